package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.SamResource;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

  /**
   * The <code>HelpBroker</code> for the AMW help frame.
   * Inheritance tree:<br>
   * <pre>
   * Object
   *   Broker (javax.help)
   *     DefaultHelpBroker (javax.help)
   * </pre>
   * This broker puts the icon from the resource files on the help
   * <code>Frame</code> and keeps the location and size of the frame
   * in a <code>PreferenceStore</code>. <p>
   * A listener on the <code>Frame</code> closes the Frame using the
   * <code>dispose()</code> method.
   */

public class IconFrameHelpBroker extends DefaultHelpBroker
{
  /**
  *  Simply call super().
  */
  public IconFrameHelpBroker()
  {
    super();
  }

  /**
  *  Simply call super(HelpSet hs).
  */
  public IconFrameHelpBroker(HelpSet hs)
  {
    super(hs);
  }
  /**
  * Store the window preferences if the frame is visible, then hide and
  * dispose the frame and drop the listener and the preference store.
  *
  */
  public void dispose()
  {
    // With no frame yet, nothing is saved or disposed, but the preference store is still dropped
    // below.
    if(frame() != null)
    {
      // Only a showing frame has its bounds saved, so a hidden frame does not overwrite the last
      // saved location and size.
      if(frame().isVisible())
      {
        storeWindowPreferences(frame());
      }
      frame().setVisible(false);
      // Detach the listener before disposing so the released frame keeps no path back into this
      // broker.
      frame().removeWindowListener(m_FrameListener);
      m_FrameListener = null;
      frame().dispose();
    }
    // From here on, restorePreferences and storeWindowPreferences do nothing until
    // setPreferenceStore is called again.
    m_Preferences = null;
  }
  /**
  *   Insert an icon into top of the JFrame. <br>
  *   Ask JavaHelp to set up the frame itself. <br>
  *   Add a <code>WindowListener</code> to the Frame,
  *   which disposes this broker when the frame is closed.
  */
  public void initPresentation()
  {
    // Set up the JavaHelp frame with internal components and menu.
    super.initPresentation();
    //Override the default icon with one provided by the resource files (customizable)
    javax.swing.Icon theIcon = 
      SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE");
    // If the resource has no icon, the frame keeps its default one. The cast requires that the
    // resource icon is an ImageIcon.
    if(theIcon!=null)
    {
      frame().setIconImage(((javax.swing.ImageIcon)theIcon).getImage());
    }
    // WindowAdapter has no dispose(), so the call resolves to this broker's dispose(). Closing the
    // frame therefore saves its bounds and disposes it.
    m_FrameListener = 
                new WindowAdapter()
                {
                  public void windowClosing(WindowEvent we)
                  {
                    dispose();
                  }
                };
    frame().addWindowListener(m_FrameListener);
  }
  /**
   * The help window JavaHelp made in initPresentation, or null before that.
   */
  private Window frame()
  {
    return getWindowPresentation().getHelpWindow();
  }
  /**
   * Reload the saved preferences.
   *
   */
  public void restorePreferences()
  {
    // Location and size are applied independently, so a store holding only one of them still
    // restores that one.
    if (m_Preferences != null)
    {
      java.awt.Point theLocation =
           (java.awt.Point)m_Preferences.get(HELP_WINDOW_LOCATION_KEY);
      java.awt.Dimension theSize = 
           (java.awt.Dimension)m_Preferences.get(HELP_WINDOW_SIZE_KEY);
      if ( (theLocation != null) ||(theSize != null) )
      {
        if (theLocation != null)
        {
          frame().setLocation(theLocation);
        }
        if (theSize != null)
        {
          frame().setSize(theSize);
        }
      }
     
    }
  }

  /**
  * Change the <code>PreferenceStore</code> associated with this class.
  *
  * @param preferenceStore
  */
  public void setPreferenceStore(PreferenceStore preferenceStore)
  {
    m_Preferences=preferenceStore;
  }

  /**
  * Call this method to store this object's preference information.
  *
  * @param theWindow The <code>Window</code> to store preferences for
  * (the window's location and size).
  */
  private void storeWindowPreferences(Window theWindow)
  {
    java.awt.Point theLocation = theWindow.getLocation();
    java.awt.Dimension theSize   = theWindow.getSize();

    // The bounds are read even when there is no store. They are simply discarded in that case.
    if ( m_Preferences != null )
    {
      // The keys are fixed strings, so every broker that shares a store reads and writes the same
      // two entries.
      m_Preferences.put(HELP_WINDOW_LOCATION_KEY, theLocation);
      m_Preferences.put(HELP_WINDOW_SIZE_KEY, theSize);
    }
  }

//===============================================
// Instance Variables
//===============================================
 /** The key used to store window size preferences.
 */
 private String  HELP_WINDOW_SIZE_KEY = 
                       "zaltevo.v0830api00.sam.util.IconFrameHelpBroker_SIZE";

 /** The key used to store window location preferences.
  */
 private String  HELP_WINDOW_LOCATION_KEY = 
                       "zaltevo.v0830api00.sam.util.IconFrameHelpBroker_LOCATION";

//== Position and Size preferences===
/** Reference to the <code>PreferenceStore</code> object.
 */
private PreferenceStore m_Preferences;

/**  Listener for the <code>Frame</code> component of the broker.
 */
private WindowListener   m_FrameListener;
  
} // end class IconFrameHelpBroker
