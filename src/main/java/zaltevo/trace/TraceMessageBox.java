package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

// ----------------------------------------------------------------
public class TraceMessageBox extends JDialog {
   // form initialization variables
   JPanel m_TextPanel;
   JTextArea m_Text;
   JPanel m_ButtonPanel;
   JButton m_OkButton;
   GridBagLayout m_TextPanelLayout = new GridBagLayout();
   Insets m_TextAreaInsets = new Insets(15,15,0,15);
   boolean m_ComponentsAdjusted = false;

   // ----------------------------------------------------------------
   public TraceMessageBox(Window parent,
                          String title,
                          String message) {
      // construct the message box
      setupMessageBox(title, message);
      // position relative to the parent window
      setLocationRelativeTo(parent);
      // modal dialog
      super.setModal(true);
      // listen for close
      this.addWindowListener(new SymWindow(this));
      // listen for escape key
      getRootPane().registerKeyboardAction(new EscapeListener(),
                                           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false),
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   // ----------------------------------------------------------------
   public void addNotify() {
      // Record the size of the window prior to calling parents addNotify.

      Dimension d = getSize();

      // The size is read before super.addNotify() because the insets are only known once the
      // native peer exists; the recorded size is treated as the client area and grown by the
      // insets below.
      super.addNotify();

      // addNotify can run again after dispose() and a later show, so this flag keeps the insets
      // from being added twice.
      if (m_ComponentsAdjusted)
         return;

      // Adjust components according to the insets
      setSize(getInsets().left + getInsets().right + d.width,
              getInsets().top + getInsets().bottom + d.height);
      // Each content pane child is shifted right and down by the left and top insets, matching the
      // growth of the window.
      Component components[] = getContentPane().getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
      m_ComponentsAdjusted = true;
   }

   // ----------------------------------------------------------------
   public void dispose() {
      // remove the escape key binding registered in the constructor
      JRootPane rootPane = getRootPane();
      if (rootPane != null) {
         // The KeyStroke must equal the one registered in the constructor, or the binding stays in
         // place.
         rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false));
      }
      super.dispose();
   }

   // ----------------------------------------------------------------
   // private methods
   // ----------------------------------------------------------------

   // ----------------------------------------------------------------
   private void setupMessageBox(String title,
                                String message) {
      // variables that need a wide enough scope
      Rectangle textAreaBounds;
      Dimension messageBoxDim;
      GridBagConstraints gridBagConstraints;
      int buttonHeightAndInsets = 0;

      // the layout manager is constant for the dialog
      BorderLayout dialogLayout = new BorderLayout(0,0);
      getContentPane().setLayout(dialogLayout);

      // the dialog is not resizeable by the user
      setResizable(false);

      // hidden initially
      setVisible(false);

      // initial size
      setSize(200,150);
      messageBoxDim = getSize();

      // the dialog contains a panel that contains the message
      m_TextPanel = new JPanel();
      m_TextPanel.setLayout(m_TextPanelLayout);
      m_TextPanel.setBounds(0,0,200,100);
      getContentPane().add("Center", m_TextPanel);

      // the text area inside the text panel shows the message
      m_Text = new JTextArea();
      m_Text.setText(""); // initialize with an empty string
      m_Text.setMargin(new Insets(0, 0, 0, 0));
      m_Text.setLineWrap(true);
      m_Text.setWrapStyleWord(true);
      // Color(0) is black. The area is disabled, so the disabled text color is the color the
      // message is drawn in.
      m_Text.setSelectionColor(new Color(0));
      m_Text.setDisabledTextColor(new Color(0));
      m_Text.setFont(new Font("SansSerif", Font.PLAIN, 12));
      m_Text.setEditable(false);
      // While disabled, the text area takes neither focus nor selection, which leaves focus for
      // the OK button.
      m_Text.setEnabled(false);
      m_Text.setBorder(null);
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      // The same Insets object is used in the height arithmetic below, so changing it moves both
      // the layout and the computed bounds.
      gridBagConstraints.insets = m_TextAreaInsets;
      m_TextPanelLayout.setConstraints(m_Text,gridBagConstraints);
      m_TextPanel.add(m_Text);

      // the button panel holds the OK button that dismisses the dialog
      m_ButtonPanel = new JPanel();
      m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
      getContentPane().add("South", m_ButtonPanel);
      m_OkButton = new JButton();
      m_OkButton.setText("OK");
      m_ButtonPanel.add(m_OkButton);
      m_OkButton.addActionListener(new ButtonListener());
      // FlowLayout's preferred height is the button height plus 12 above and 12 below. For a 26
      // pixel button the panel is 50, and adding the 15 top and 0 bottom text insets gives 65.
      buttonHeightAndInsets = m_ButtonPanel.getPreferredSize().height +
                              m_TextAreaInsets.top +
                              m_TextAreaInsets.bottom;
      textAreaBounds = m_Text.getBounds();
      textAreaBounds.height = messageBoxDim.height - buttonHeightAndInsets;
      textAreaBounds.width = messageBoxDim.width - m_TextAreaInsets.left - m_TextAreaInsets.right;
      m_Text.setBounds(textAreaBounds);

      // set the message text
      m_Text.setText(message);

      // set the title text
      setTitle(title);

      // add a listener that sets backgrounds and focus when the dialog opens
      this.addWindowListener(new DialogWindowListener(this));
   }

   // ----------------------------------------------------------------
   //                 Class DialogWindowListener
   // ----------------------------------------------------------------
   static class DialogWindowListener extends WindowAdapter {
      private final TraceMessageBox box;
      DialogWindowListener (TraceMessageBox box) {
         this.box = box;
      }

      // ----------------------------------------------------------------
      public void windowOpened(WindowEvent e)
      {
         // assign the text panel background to the dialog
         box.setBackground(box.m_TextPanel.getBackground());
         // assign the text panel background to the text area
         box.m_Text.setBackground(box.m_TextPanel.getBackground());

         // set focus to the button
         box.m_OkButton.requestFocus();
      }
   }

   // ----------------------------------------------------------------
   //                 Class SymWindow
   // ----------------------------------------------------------------
   static class SymWindow extends java.awt.event.WindowAdapter {
      private final TraceMessageBox box;
      SymWindow(TraceMessageBox box) {
         this.box = box;
      }

      // ----------------------------------------------------------------
      public void windowClosing(java.awt.event.WindowEvent event) {
         // Every close path ends here: the title bar close, OK and Escape. dispose() also removes
         // the Escape binding.
         box.setVisible(false);
         box.dispose();
      }
   }

   // ----------------------------------------------------------------
   //                 Class ButtonListener
   // ----------------------------------------------------------------
   private class ButtonListener implements java.awt.event.ActionListener {
      // ----------------------------------------------------------------
      public void actionPerformed(java.awt.event.ActionEvent event) {
         // OK sends WINDOW_CLOSING instead of hiding the dialog directly, so it shares SymWindow's
         // close path.
         dispatchEvent(new WindowEvent(TraceMessageBox.this,
                                       WindowEvent.WINDOW_CLOSING));
      }
   }
   class EscapeListener implements ActionListener {
      public void actionPerformed(ActionEvent actionEvent) {
         dispatchEvent(new WindowEvent(TraceMessageBox.this,
                                       WindowEvent.WINDOW_CLOSING));
      }
   }

}
