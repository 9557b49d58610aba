package zaltevo.dmv;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

///////////////////////////////////////////////////////////////////////////
//
// Class:  ModalSupportHelpBroker
//
public class ModalSupportHelpBroker extends DefaultHelpBroker
{
    /**
     * Default help window size in pixels (645 x 495). It is used whenever the preference store
     * holds no saved size.
     */
    private static int HELP_WIDTH  = 645;
    private static int HELP_HEIGHT = 495;
    /**
     * True while help is shown in m_ModalDialogContainer instead of the broker's own frame.
     * getLocation, isDisplayed, setCurrentID, setDisplayed and setLocation all branch on it, so it
     * must change only together with m_ModalDialogContainer.
     */
    private boolean m_Temporary = false;
    /**
     * Current position of Help Dialog
     */
    Point m_LastLocation = new Point();

    /**
     * The Dialog container for the help frame when help is used from a 
     * modal context.
     */
    protected JDialog m_ModalDialogContainer;

    /**
     * The help component of the presentation, kept from initPresentation so that it can be moved
     * between the help window and the modal dialog.
     */
    private JHelp m_JHelp = null;
    
    /**
     * Stays null until initPresentation runs. Until then no location or size is read or saved.
     */
    private PreferenceStore m_Preferences = null;
    /**
     * The frame and the dialog share both keys, so whichever window closes last decides where help
     * opens next time.
     */
    private static final String MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY = "zaltevo.dmv.ModalSupportHelpBroker_LOCATION";
    private static final String MODAL_SUPPORT_HELP_BROKER_SIZE_KEY = "zaltevo.dmv.ModalSupportHelpBroker_SIZE";

    ///////////////////////////////////////////////////////////////////////// 

    /**
     * ModalSupportHelpBroker <br>
     *
     */
    public ModalSupportHelpBroker()
    {
        super();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * ModalSupportHelpBroker <br>
     *
     */
    public ModalSupportHelpBroker(HelpSet hs)
    {
        super(hs);
    } // ModalSupportHelpBroker

    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * closeFrame <br>
     */
    public void closeFrame()
    {
        // Saves the location and size of whichever window is showing help, so the next frame or
        // dialog reopens there. The dialog branch also disposes the dialog and returns to frame
        // mode.
        Dimension theSize = null;
        Point theLocation = null;
        if (m_ModalDialogContainer != null)
        {
            m_LastLocation = m_ModalDialogContainer.getLocation();
            theLocation = m_LastLocation;
            theSize = m_ModalDialogContainer.getSize();
            
            // Lets toggle the visible and make every one happy.
            m_ModalDialogContainer.setVisible(false);
            m_ModalDialogContainer.dispose();
            // Cleared together with m_Temporary. While the flag is still true, the overridden
            // methods dereference this field.
            m_ModalDialogContainer = null;
            m_Temporary = false;
        }
        else
        {
            // In frame mode, getLocation throws IllegalComponentStateException when m_JHelp is null,
            // so this path relies on initPresentation having run.
            theLocation = getLocation();
            theSize =  getHelpWindow().getSize();
        }
        
        if (m_Preferences != null)
        {
            m_Preferences.put(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY, theLocation);
            m_Preferences.put(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_SIZE_KEY, theSize);
        }
    } // closeFrame
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * createModalHelpFrame <br>
     *
     * <br>
     */
    private synchronized void createModalHelpFrame(JComponent c)
    {
        // The JHelp component is created on first use. initPresentation also loads the preference
        // store read below.
        if (m_JHelp == null)
        {
            initPresentation();
        }
        
        String helpTitle = getHelpSet().getTitle();
        
        // this code is used to initiate using a modal container dialog
        m_ModalDialogContainer = new JDialog(JOptionPane.getFrameForComponent(c), false);
        
        // Without a stored location the dialog keeps its default position. Without a stored size
        // it falls back to HELP_WIDTH x HELP_HEIGHT.
        if (m_Preferences != null)
        {
            // Location & Size:
            Point theLocation = (Point)m_Preferences.get(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY);
            Dimension theSize = (Dimension)m_Preferences.get(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_SIZE_KEY);
            
            if (theLocation != null)
            {
                m_ModalDialogContainer.setLocation(theLocation);
                m_LastLocation = theLocation;
            }
            
            if (theSize != null)
            {
                m_ModalDialogContainer.setSize(theSize);
            }
            else
            {
                m_ModalDialogContainer.setSize(HELP_WIDTH, HELP_HEIGHT);
            }
        }
        // we don't have a preference store lets take the defaults!
        else
        {
            m_ModalDialogContainer.setSize(HELP_WIDTH, HELP_HEIGHT);
        }

        WindowListener l = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                closeFrame();
            }

            public void windowDeactivated( WindowEvent e )
            {        
                // Deactivation can be reported after closeFrame has already cleared the dialog
                // field, hence the null check.
                if (m_ModalDialogContainer != null)
                    m_LastLocation = m_ModalDialogContainer.getLocation(); 
            }
        };
        m_ModalDialogContainer.addWindowListener(l);
        
        // Moves the shared JHelp component into the dialog. A Swing component has only one parent,
        // which is why setDisplayed in frame mode adds it back to the frame.
        m_ModalDialogContainer.getContentPane().add(m_JHelp);
        m_ModalDialogContainer.setTitle(helpTitle);
        
    } // createModalHelpFrame

    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Gets the location property of HelpBroker
     *
     * @return      The current Point that represents the upper lefthand 
     *              corner of the frame.
     */
    
    public Point getLocation() throws javax.help.UnsupportedOperationException {
    // Thrown before any presentation exists, so callers must initialize it first.
    if (m_JHelp == null)
        throw new IllegalComponentStateException("presentation not displayed");
    
        if (!m_Temporary)
        {
            return super.getLocation();
        }
        else
        {
            return m_ModalDialogContainer.getLocation();
        }
    }
 
    // initForDialog ---------------------------------------------------
    /**
     * Creates help with out displaying it.
     */
    public void initForDialog(JComponent c)
    {
        // Hides the frame first, so the same help content is never shown in the frame and the
        // dialog at once.
        if (isDisplayed())
        {
            setDisplayed(false);
        }
        // From here on every display call goes to the dialog, until closeFrame clears the flag.
        m_Temporary = true;
        if (m_ModalDialogContainer != null)
        {
            m_ModalDialogContainer.dispose();
        }
        // Acquire the mutex lock
        createModalHelpFrame(c);
    }
    
    
    // initPresentation ---------------------------------------------------
    /**
     * Initializes the presentation of the HelpSet.
     */
    public void initPresentation() {
        super.initPresentation();
        m_JHelp = (JHelp)((RootPaneContainer)getHelpWindow()).getContentPane().getComponent(0);
    
        // The cast assumes the resource is an ImageIcon. A null icon leaves the frame's default
        // image.
        Icon theIcon = SalsaResource.getIcon(getClass(), "ICON_MINIMIZED_DMV_HELP_IMAGE");
        if (theIcon != null)
        {
            getHelpWindow().setIconImage(((ImageIcon)theIcon).getImage());
        }
        
        // Initialize the location of the help Frame
        m_Preferences = PreferenceStore.getInstance();
    
        // Restores the frame's last saved location and size. createModalHelpFrame reads the same
        // keys for the dialog.
        Point theLocation = (Point)m_Preferences.get(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY);
        Dimension theSize = (Dimension)m_Preferences.get(ModalSupportHelpBroker.MODAL_SUPPORT_HELP_BROKER_SIZE_KEY);
    
        if (theLocation != null)
        {
            getHelpWindow().setLocation(theLocation);
            m_LastLocation = theLocation;
        }

        if (theSize != null)
        {
            getHelpWindow().setSize(theSize);
        }
        else
        {
            getHelpWindow().setSize(HELP_WIDTH, HELP_HEIGHT);
        }
    
        getHelpWindow().addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    closeFrame();
                }
                
                public void windowDeactivated( WindowEvent e )
                {        
                    // While m_Temporary is true, getLocation returns the dialog's position, so
                    // that is what gets recorded here.
                    m_LastLocation = getLocation();
                }
            } );
    } // initPresentation

    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * isDisplayed <br>
     */
    public boolean isDisplayed()
    {
        if (!m_Temporary)
        {
            return super.isDisplayed();
        }
        else
        {
            return m_ModalDialogContainer.isVisible();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    
  /**
   * Sets current document in the help presentation to the document specified
   * by the ID
   *
   * @param id      The ID of the topic to display
   *
   * @exception BadIDException    Thrown if the ID referred to by <CODE>id</CODE>
   * was not found in the current HelpSet.
   */
    public void setCurrentID(String id) throws BadIDException {
        try {
            setCurrentID(Map.ID.create(id, getHelpSet()));
        } catch (InvalidHelpSetContextException e) {
            new Error("internal error");
        }
    }
  
 ////////////////////////////////////////////////////////////////////////////
 
  /**
   * Sets current document in the help presentation to the document specified
   * by the ID
   *
   * @param id      The ID of the topic to display
   *
   * @exception InvalidHelpSetContextException    Thrown if the ID referred to 
   * by <CODE>id</CODE> was not found in the current HelpSet.
   */
    public void setCurrentID(Map.ID id) throws InvalidHelpSetContextException {
        // In dialog mode the topic is set directly on the shared JHelp model rather than through
        // DefaultHelpBroker.
        if (!m_Temporary)
        {
            super.setCurrentID(id);
        }
        else
        {
            ((HelpModel)m_JHelp.getModel()).setCurrentID(id);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Shows or hides the presentation.
     *
     * @param b Indicates whether or not the presentation is visible.
     */
    public void setDisplayed(boolean b)
    {
        if (!m_Temporary)
        {
            if (m_JHelp == null)
                initPresentation();
            // Reclaims m_JHelp, which createModalHelpFrame may have moved into a dialog.
            ((RootPaneContainer)getHelpWindow()).getContentPane().add(m_JHelp);
            // Reopens at m_LastLocation, which is updated on deactivation and on close.
            if (b) 
                getHelpWindow().setLocation(m_LastLocation);
            super.setDisplayed(b);
        }
        else
        {
            // This code is used for modal dialog
            if (b)
            {
                // The dialog reopens at the same remembered position the frame would use.
                m_ModalDialogContainer.setLocation(m_LastLocation);
            }
            m_ModalDialogContainer.setVisible(b);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
   
  /**
   * Sets the location of Help.
   *
   * @param p    The Point that represents the upper lefthand corner
   * of the frame.
   */
  public void setLocation(Point p)
      throws
      javax.help.UnsupportedOperationException {
          if (!m_Temporary)
          {
              super.setLocation(p);
          }
          else
          {
              m_ModalDialogContainer.setLocation(p);
          }
  }
    
    ///////////////////////////////////////////////////////////////////////// 

    /**
     * @return the window of the help presentation (javahelp 2 keeps it in the presentation).
     */
    private Window getHelpWindow()
    {
        return getWindowPresentation().getHelpWindow();
    }

} // class ModalSupportHelpBroker


///////////////////////////////////////////////////////////////////////////

// End of File
