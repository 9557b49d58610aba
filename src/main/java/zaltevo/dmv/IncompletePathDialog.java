/*
 * A modal dialog that lists the points of an incomplete path in a read-only table and offers Add
 * More, Close and Help. Both constructors delegate to createIncompletePathDialog. After the dialog
 * closes, the caller reads getResult: ID_ADDMORE for Add More, and ID_EXIT for Close, Escape or
 * closing the window. FocusRecoder records which button last gained focus while m_Lock is zero.
 * Each time the window is activated, focus is restored to that button, with m_Lock moved off zero
 * so the focus moves made along the way are not recorded. Help by button and by F1 is wired only
 * when a help broker is supplied.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This dialog allows a user to add more hosts or storage arrays to a path that
 * is marked incomplete.
 */
public class IncompletePathDialog extends ParentModalDialog implements ActionListener{

	/**
	 * Stays ID_UNKNOWN unless a button, Escape or a window close sets it.
	 */
	private int m_Result = 0;
	
	// Constants to represent result of dialog.
	public static final int ID_UNKNOWN = 0;
	public static final int ID_ADDMORE  = 1;
	public static final int ID_EXIT = 2;
	
	JButton m_AddMoreButton;
	JButton m_CloseButton;
	JButton m_HelpButton;

	private ModalSupportHelpBroker m_HelpBroker = null;

	HelpActionListener m_HelpListener;
	private EscapeKeyListener m_EscapeKeyListener = new EscapeKeyListener();
	/**
	 * Starts as Add More and is the button that gets focus back on window activation.
	 */
	JButton m_CurrentFocusButton = null;

	private FocusRecoder m_FocusListener =  new FocusRecoder(this);

	/**
	 * Focus changes are recorded only while this is zero. The activation runnable decrements it
	 * before its focus requests and increments it afterwards.
	 */
	int m_Lock = 0; 

	private static class FocusRecoder extends FocusAdapter {
	   private final IncompletePathDialog dialog;
	   
	   FocusRecoder(IncompletePathDialog dialog) {
	      this.dialog = dialog;
	   }
	   
		/**
		 * Only the three buttons are tracked. Focus on any other component leaves the recorded
		 * button unchanged.
		 */
		public void focusGained(FocusEvent e) {
		   if (dialog.m_Lock == 0) {
			if (e.getComponent().equals(dialog.m_AddMoreButton))  {
				dialog.m_CurrentFocusButton = dialog.m_AddMoreButton;
			}
			else if (e.getComponent().equals(dialog.m_CloseButton)) {
				dialog.m_CurrentFocusButton = dialog.m_CloseButton;
			}
			else if (e.getComponent().equals(dialog.m_HelpButton)) {
				dialog.m_CurrentFocusButton = dialog.m_HelpButton;
			}
		   }
	  }
	}

	/**
	 * Constructor for the window's incomplete path dialog. This dialog displays
	 * a list of all the points along a partial path and instructs the user to add
	 * more hosts to the path.
	 */
	public IncompletePathDialog(ModalSupportHelpBroker theBroker, Window parent, SAPathInfo[] pathInfo)  {
		// Windows always get a modal dialog. The applet constructor lets the caller choose.
		super(parent, true);
		createIncompletePathDialog(theBroker, pathInfo);
	}	

	/**
	 * Constructor for the Applet's incomplete path dialog. This dialog displays
	 * a list of all the points along a partial path and instructs the user to add
	 * more hosts to the path.
	 */
	public IncompletePathDialog(ModalSupportHelpBroker theBroker, JApplet parent, SAPathInfo[] pathInfo, boolean isSystemModal)  {
		super(parent, isSystemModal);
		createIncompletePathDialog(theBroker, pathInfo);
	}	
		
	
	/**
	 * Help is not handled here because it has its own listener.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_CloseButton) {
			mExitButton_Action();
		}
		else if (event.getSource() == m_AddMoreButton) {
			// The result is set before closeWindow, so it is ready when the caller reads
			// getResult.
			m_Result = ID_ADDMORE;
			super.closeWindow();
		}
	}
	
	/**
	 * Builds the contents of the IncompletePathDialog
	 */
   private void createIncompletePathDialog(ModalSupportHelpBroker theBroker, SAPathInfo[] pathInfo) {
      m_HelpBroker  = theBroker;
      int sideMargin = 15;

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout(5, 5));
      
      // Create warning icon and String for upper panel
      String osName = System.getProperty("os.name");
      
      // HP-UX needs a larger fixed size for the dialog to lay out properly.
      if (osName.indexOf("HP-UX") != -1) 
         setSize(485, 460);
      else         
         setSize(445, 360);
      // Resizing is turned off to keep the fixed sizes chosen above.
      setResizable(false);
      
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new BorderLayout(10, 10));
      topPanel.setBorder(new EmptyBorder(10, sideMargin, 5, sideMargin));
      JLabel incompletePathIcon =  
      new JLabel(SalsaResource.getIcon(this.getClass(), "ICON_INCOMPLETE_PATH"));
      incompletePathIcon.setText(""); // No text for this label.
      incompletePathIcon.setBounds(20, 30, 32, 32);
      topPanel.add(incompletePathIcon, BorderLayout.WEST);
            
      JTextArea infoTextArea = new JTextArea(
               SalsaResource.getString("LABEL_INCOMPLETE_PATH_DIALOG")) {
         // Turning off request focus keeps a click on the text from pulling focus away from the
         // buttons. The table below does the same.
         public boolean isRequestFocusEnabled() {
            return false;
         }
      };
      
      // Matching the control colour, with editing and highlighting turned off, makes the text read
      // like a label.
      infoTextArea.setBackground(UIManager.getColor("control"));
      infoTextArea.setBounds(65, 0, 360, 145);
      infoTextArea.setFont(topPanel.getFont());
      infoTextArea.setEditable(false);
      infoTextArea.setHighlighter(null);
      infoTextArea.setLineWrap(true);
      infoTextArea.setWrapStyleWord(true);
      topPanel.add(infoTextArea, BorderLayout.CENTER);

      contentPane.add(topPanel, BorderLayout.NORTH);
      
      // Add host or controller and partial path table in the
      // center of the IncompletePathDialog.
                  
      IncompletePathTableModel pathList = new IncompletePathTableModel(pathInfo);
         JTable pathTable = new JTable(pathList) {
            public boolean isRequestFocusEnabled() {
               return false;
          }
      };
      
      pathTable.setBackground(Color.white);  
      pathTable.setShowGrid(false);           
      // The table is for display only, so rows cannot be selected.
      pathTable.setRowSelectionAllowed(false);                                         
      pathTable.setDefaultRenderer(String.class, new IncompletePathTableCellRenderer());
                  
      JScrollPane pathTablePane = new JScrollPane(pathTable);
      pathTablePane.setBackground(Color.white);
               
      JPanel tableBackground = new JPanel();
      tableBackground.setLayout(new BorderLayout(0, 0));
      tableBackground.setBounds(20, 155, 400, 115);
      tableBackground.setBackground(Color.white);
      tableBackground.add(pathTablePane, BorderLayout.CENTER);

      JPanel centerPanel = new JPanel();
      centerPanel.setLayout((new BorderLayout(0, 0)));
      centerPanel.setBorder(new EmptyBorder(5, sideMargin, 0, sideMargin));
      centerPanel.add(tableBackground, BorderLayout.CENTER);
            
      contentPane.add(centerPanel, BorderLayout.CENTER);
      
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
      buttonPanel.setBorder(new EmptyBorder(10, sideMargin, 15, sideMargin));
	      
      m_AddMoreButton = new JButton(SalsaResource.getString("BUTTON_ADD_MORE"));
      m_AddMoreButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MORE_MNEMONIC"));
      buttonPanel.add(m_AddMoreButton);      
      
      m_CurrentFocusButton = m_AddMoreButton;
      
      m_CloseButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
      m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
      buttonPanel.add(m_CloseButton);
      
      m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP")); 
      m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
      // Tabbing from the Help button wraps around to the Add More button.
      m_HelpButton.setNextFocusableComponent(m_AddMoreButton);
                  
      if (theBroker != null) {
         m_HelpListener = new HelpActionListener();
         m_HelpButton.addActionListener(m_HelpListener);
         // Registered on the root pane for WHEN_IN_FOCUSED_WINDOW, so F1 opens help wherever focus
         // is inside the dialog.
         this.getRootPane().registerKeyboardAction(m_HelpListener, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
      }
      
      buttonPanel.add(m_HelpButton);
      
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      
      setTitle(SalsaResource.getString("TITLE_INCOMPLETE_PATH_DIALOG"));
            
      removeAllListeners();
           
      // Install the escape key listener.
      this.getRootPane().registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE , 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

      this.addWindowListener(new WindowAdapter() {
         public void windowActivated(WindowEvent e) {
            // Deferred until the activation has been handled. Focus first goes to a button other
            // than the recorded one and then back to it, so the recorded button really receives
            // focus. For example, if Close is recorded, focus moves to Help and then to Close.
            // Because m_Lock is non-zero during these moves, they do not overwrite the record.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  m_Lock--;
                  if (m_CurrentFocusButton == m_CloseButton) {
                     m_HelpButton.requestFocus();
                  }
                  else {
                     m_CloseButton.requestFocus();
                  }
                  
                  m_CurrentFocusButton.requestFocus();
                  m_Lock++;
               }
            });
         }
      
         // Closing the window counts as Close and yields ID_EXIT.
         public void windowClosing(WindowEvent event) {
            Trace.println(35, "Incomplete path dialog closing event");
            mExitButton_Action();
         }

         public void windowOpened(WindowEvent e) {
            m_AddMoreButton.requestFocus();
         }
      });
                  
      m_AddMoreButton.addActionListener(this);
      m_CloseButton.addActionListener(this);
      
      m_AddMoreButton.addFocusListener(m_FocusListener);
      m_CloseButton.addFocusListener(m_FocusListener);
      m_HelpButton.addFocusListener(m_FocusListener);

      /* Make the Add More Button have the initial focus */
      super.setInitialFocusTo(m_AddMoreButton);
   }	
		
	/**
	 * The Escape and F1 bindings registered on the root pane are removed before the window is
	 * disposed.
	 */
	public void dispose() {
		JRootPane rootPane = this.getRootPane();
		if (rootPane != null) {
			rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
			rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
		}
		
		super.dispose();
	}

	/**
	 * Meant to be read after the dialog has closed. It returns one of the ID_ constants.
	 */
	public int getResult() {
		return m_Result;
	}

	/**
	 * This handles the action that happens when we click on the exit button
	 * or use the escape key.
	 */
	final void mExitButton_Action() {
		m_Result = ID_EXIT;
		super.closeWindow();
	}
	
	/**
	 * This listener is only created when a broker exists, so m_HelpBroker is non-null here. It
	 * shows the help topic, attached to the Help button.
	 */
	private class HelpActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_HelpBroker.setCurrentID("incomplete_path");
			m_HelpBroker.initForDialog(m_HelpButton);
			m_HelpBroker.setDisplayed(true);
		}
	}
	
	/**
	 * Escape gives the same result as Close, which is ID_EXIT.
	 */
	private class EscapeKeyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			mExitButton_Action();
		}
	}
}
