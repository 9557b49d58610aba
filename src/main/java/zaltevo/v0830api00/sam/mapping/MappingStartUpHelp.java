/*
 * Builds a standalone frame that shows a block of help text in a read-only, word-wrapped text area
 * with a white background, an etched border and padding. The constructor leaves the frame hidden.
 * The caller positions it with centerOverWindow against a window that is showing, then makes it
 * visible. dispose empties the container tree before releasing the frame.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MappingStartUpHelp extends JFrame
{
   public MappingStartUpHelp(ImageIcon frameIcon, String title,
      String displayText)
   {
      Insets textAreaInsets = new Insets(25, 25, 25, 25);
      GridBagLayout textPanelLayout = new GridBagLayout();
      getContentPane().setLayout(new BorderLayout());
      setResizable(true);
      setVisible(false);
      // frameIcon must be non-null, because its image is read here.
      setIconImage(frameIcon.getImage());
      setSize(400,405);
      JPanel textPanel = new JPanel();
      textPanel.setLayout(textPanelLayout);
      getContentPane().add(textPanel, BorderLayout.CENTER);
      Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
      Border etchedBorder = BorderFactory.createEtchedBorder();
      TextAreaNoFocus textArea = new TextAreaNoFocus();
      textArea.setText(displayText);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      // The area is both non-editable and disabled, and black disabled-text and selection colors
      // keep the text dark rather than the disabled grey.
      textArea.setSelectionColor(Color.black);
      textArea.setDisabledTextColor(Color.black);
      Object feat = UIManager.get("Label.font");
      textArea.setFont((Font)feat);
      textArea.setEditable(false);
      textArea.setEnabled(false);
      // The preferred 350x355 plus the 25-pixel insets on each side add up to 400x405, the frame
      // size set above.
      textArea.setPreferredSize(new Dimension(350, 355));
      textArea.setBorder(BorderFactory.createCompoundBorder(etchedBorder,
         emptyBorder));
      textArea.setBackground(Color.white);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      // BOTH fill with weights of 1.0 lets the text area take all extra space when the frame is
      // resized.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = textAreaInsets;
      textPanelLayout.setConstraints(textArea, gbc);
      textPanel.add(textArea);
      getContentPane().add(textPanel, BorderLayout.CENTER);
      setBackground(textPanel.getBackground());
      setTitle(title);
   }

   public void centerOverWindow(Window window)
   {
      Dimension invokerSize = window.getSize();
      // getLocationOnScreen throws IllegalComponentStateException if the window is not showing, so
      // this must be called on a visible window.
      Point invokerScreenLocation = window.getLocationOnScreen();
      Rectangle dialogBounds = this.getBounds();

      //center the dialog in the window
      int dx = invokerScreenLocation.x
         + ((invokerSize.width - dialogBounds.width) >> 1);
      int dy = invokerScreenLocation.y
         + ((invokerSize.height - dialogBounds.height) >> 1);

      // Example: a window at (100,100) sized 800x600 and a 400x405 frame give dx = 100 + (400 >>
      // 1) = 300 and dy = 100 + (195 >> 1) = 197; on a 1024x768 screen, 197 + 405 = 602 fits, so
      // nothing is adjusted.
      Dimension ss = window.getToolkit().getScreenSize();
      // If the bottom edge would leave the screen, the frame is pinned to the screen bottom and
      // moved beside the window instead: to its right when the window's left edge is in the left
      // half of the screen, otherwise to its left.
      if (dy + dialogBounds.height > ss.height)
      {
         dy = ss.height - dialogBounds.height;
         if (invokerScreenLocation.x < ss.width >> 1)
         {
            dx = invokerScreenLocation.x + invokerSize.width;
         }
         else
         {
            dx = invokerScreenLocation.x - dialogBounds.width;
         }
      }
      // The right-edge clamp runs after that sideways move, and the final clamps to 0 take
      // precedence when the frame is larger than the screen.
      if (dx + dialogBounds.width > ss.width)
      {
         dx = ss.width - dialogBounds.width;
      }
      if (dx < 0) dx = 0;
      if (dy < 0) dy = 0;
      setLocation(dx, dy);
   }

   public void dispose()
   {
      Container contentPane = this.getContentPane();
      if (contentPane != null)
      {
         // Components are removed recursively before the frame itself is released.
         removeComponents(contentPane);
      }
      super.dispose();
   }

   private void removeComponents(Container cont)
   {
      Component[] components = cont.getComponents();
      Component comp = null;
      for (int i=0; i<components.length; i++)
      {
         comp = components[i];
         if (comp != null)
         {
            // Each child is detached from its parent and then emptied in turn, depth first.
            cont.remove(comp);
            if (comp instanceof Container)
            {
               removeComponents((Container)comp);
            }
         }
      }
   }
}
