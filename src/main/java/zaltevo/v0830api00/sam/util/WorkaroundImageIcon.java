/*
 * Loads an image through ImageIcon's shared MediaTracker, blocks until loading ends, and keeps the
 * width, height and load status in its own fields, which the overridden getters return. Every
 * constructor passes straight to ImageIcon, whose image-taking constructors call the overridden
 * loadImage, so these fields are filled during super(). Loads from all instances share one static
 * request ID and run one at a time under the tracker's lock.
 */
package zaltevo.v0830api00.sam.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An ImageIcon that loads its images through the single MediaTracker shared
 * by all ImageIcons, and adds a getImageLoadStatus() method.
 */

public class WorkaroundImageIcon extends ImageIcon
{
   /**
    * Shared by every instance, and only read or changed while holding the tracker's lock.
    */
   protected static int m_ImageID = 0;
   /**
    * Left without initializers so the values loadImage stores during the superclass constructor
    * are not reset afterwards.
    */
   protected int m_Width;
   protected int m_Height;
   protected transient int m_LoadStatus;
   public WorkaroundImageIcon()
   {
      super();
   }
   public WorkaroundImageIcon(Image image)
   {
      super(image);
   }
   public WorkaroundImageIcon(Image image, String description)
   {
      super(image, description);
   }
   public WorkaroundImageIcon(String filename)
   {
      super(filename, filename);
   }
   public WorkaroundImageIcon(String filename, String description)
   {
      super(filename, description);
   }
   public WorkaroundImageIcon(URL location)
   {
      // The URL's external form becomes the description; a null location throws
      // NullPointerException here, before super runs.
      super(location, location.toExternalForm());
   }
   public WorkaroundImageIcon(URL location, String description)
   {
      super(location, description);
   }
   public WorkaroundImageIcon(byte[] imageData)
   {
      super(imageData);
   }
   public WorkaroundImageIcon(byte[] imageData, String description)
   {
      super(imageData, description);
   }
   public int getIconHeight()
   {
      return m_Height;
   }
   public int getIconWidth()
   {
      return m_Width;
   }
   public int getImageLoadStatus()
   {
      return m_LoadStatus;
   }
   protected void loadImage(Image image)
   {
      // Uses the MediaTracker shared by all ImageIcons.
      synchronized(tracker)
      {
          tracker.addImage(image, m_ImageID);
          try
          {
             tracker.waitForID(m_ImageID, 0);
          }
          catch (InterruptedException e)
          {
             // After an interrupt the status and size are still read, so they may describe an
             // unfinished load.
             System.out.println("INTERRUPTED while loading Image");
          }
          // Passing false reads the status without starting a new load.
          m_LoadStatus = tracker.statusID(m_ImageID, false);
          tracker.removeImage(image, m_ImageID);
          m_Width = image.getWidth(getImageObserver());
          m_Height = image.getHeight(getImageObserver());

          // Increment the next load request ID
          m_ImageID++;
          
          // Wrap the request ID back to 0 before it reaches Integer.MAX_VALUE.
          if (m_ImageID == Integer.MAX_VALUE)
          {
             m_ImageID = 0;
          }
       }
   }
}
