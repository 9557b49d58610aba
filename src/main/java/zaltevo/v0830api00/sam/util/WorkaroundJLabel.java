/*
 * Extends JLabel so that, when an ImageIcon is given, its disabled icon is a grayed copy held in a
 * WorkaroundImageIcon; every other constructor funnels into the three-argument one.
 */
package zaltevo.v0830api00.sam.util;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A JLabel whose disabled icon is a grayed WorkaroundImageIcon built from an
 * ImageIcon passed to the constructor.
 */

public class WorkaroundJLabel extends JLabel
{
   public WorkaroundJLabel()
   {
      this("", null, LEADING);
   }
   public WorkaroundJLabel(String text)
   {
      this(text, null, LEADING);
   }
   public WorkaroundJLabel(String text, int horizontalAlignment)
   {
      this(text, null, horizontalAlignment);
   }
   public WorkaroundJLabel(String text, Icon image, int horizontalAlignment)
   {
      super(text, image, horizontalAlignment);
      // Any other Icon type, or no icon, leaves JLabel's own disabled-icon handling in place.
      if ((image != null) && (image instanceof ImageIcon))
      {
         Image grayImage = GrayFilter.createDisabledImage(((ImageIcon)image).getImage());
         // The wrapper loads the gray image at once, so the width and height it reports come from
         // that finished load.
         setDisabledIcon(new WorkaroundImageIcon(grayImage));
      }
   }
   public WorkaroundJLabel(Icon image)
   {
      this(null, image, CENTER);
   }
   public WorkaroundJLabel(Icon image, int horizontalAlignment)
   {
      this(null, image, horizontalAlignment);
   }
}
