package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.versioned.sam.jal.TrayInfo;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MainFrame extends JFrame
    implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener 
{

	JTabbedPane m_TabPane = new JTabbedPane();
    
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo  m_StorageArrayInfo             = null;

    ButtonGroup            m_SegmentSizeGroup   = new ButtonGroup();
    IconFrameHelpBroker    m_MainHelpBroker     = null;

    MenuAndToolBarListener m_MenuAndToolBarListener;
    ConfigurationView      m_ConfigurationView;

    NoFocusJMenu          m_MenuSegmentSize;

    PreferenceStore  m_PreferenceStore;

    private boolean m_NoRepaint = false;
    NoFocusJMenu   m_PopupMenuVolumeSegmentSize;
    ButtonGroup    m_PopupVolumeSegmentSizeGroup;



    /**
     * Start this window with the stored preferences.
     * @param storedPreferences (Hashtable)
     * @see ManagementAppV2
     */
    public void start(Hashtable storedPreferences)
    {
	Rectangle bounds = null;
	Rectangle tenDrives = new Rectangle(50,50, 620, 400);
	Rectangle fourteenDrives = new Rectangle(50,50, 710, 400);
	m_PreferenceStore = new PreferenceStore(storedPreferences);

        StorageArrayInfo sai           = null;
        TrayInfo         tray          = null;
        TrayInfo[]       trays         = null;
        int              i             = 0;
        int              numSlots      = 0;
        int              maxSlots      = 0;


        if (m_MainHelpBroker != null) {
            m_MainHelpBroker.setPreferenceStore(m_PreferenceStore);
            m_MainHelpBroker.restorePreferences();
        }

        // Only the first start on a hidden frame loads data, sends the initial event and sets
        // bounds; a start on a visible frame changes only the help preferences.
        if (!isVisible()) {
            try {                           // We need to load the bundle for AMW.
                // A failed reload is only traced; the initial notification below is still sent.
                m_StorageArrayFacade.reloadObjectGraph();
            } catch (ManagementOperationFailedException e) {
                Trace.println(8, "MainFrame - Initial load bundle for AMW fails.");
            }
            notify( new StorageArrayEvent(0, m_StorageArrayFacade.getLastKnownConfigGeneration(),
                    "") ); // Our initial notification.

            // This key must match the one windowClosing writes, or saved bounds are never
            // restored.
            bounds = (Rectangle)m_PreferenceStore.get("zaltevo.v0830api00.sam.main.MainFrame_BOUNDS");
            if (bounds != null) {
                setBounds(bounds);
            }
            else {
                // Set the initial bounds based on trays attached
                setBounds(tenDrives);
                if (m_StorageArrayFacade != null) {
                    sai   = m_StorageArrayFacade.getStorageArrayInfo();
                }
                if (sai != null) {
                    zaltevo.v0830api00.sam.jal.TrayInfo[] trayInfos = sai.getTrayInfos();
                    if (trayInfos != null) {
                        for (i=0; i<trayInfos.length; i++) {
                            numSlots = trayInfos[i].getNumDriveSlots();
                            if (numSlots > maxSlots) {
                                maxSlots = numSlots;
                            }
                        }
                        if (maxSlots == 14) {
                            setBounds(fourteenDrives);
                        }
                    }
                }
            }

            setVisible(true);
        }
    }

    /**
     * Called by ChangeEvent.
     * @see ChangeListener
     */
    public void stateChanged(ChangeEvent evt)
    {
    	JTabbedPane tabPane = (JTabbedPane)evt.getSource();
    	// Every tab other than the configuration view shows the mapping view. With no tabs and the
    	// configuration view absent, both sides are -1 and the configuration view is shown.
    	if (tabPane.getSelectedIndex() == m_TabPane.indexOfComponent(m_ConfigurationView))
    	{
    		showConfigurationView();
    	}
    	else
    	{
    		showMappingView();
    	}
    }

    /**
     * Stop this window.
     * Note: Dispose() is called at the end of WindowEvent(WINDOW_CLOSING).
     * @see ManagementAppV2
     */
    public void stop()
    {
        // A hidden frame is left alone. The synthetic WINDOW_CLOSING takes the same path as a user
        // close, so a registered SymWindow saves the bounds and disposes the frame.
        if (isVisible()) {
            m_MenuAndToolBarListener.stop();
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Fill the popup Volume's segment size menu with what the controllers support.
     * 
     * WARNING: This routine uses a trick in that we look at how many standard
     * items exist in a menu. This means that NO OTHER automatic items can be put
     * into the menu or call this method.
     */
    private void updatePopupVolumeSegmentSizeMenuItems()
    {
        JMenuItem menuItem = null;
        Object[] oneArgument = new Object[1];
        String menuTitle = null;
        m_PopupVolumeSegmentSizeGroup = new ButtonGroup();

        // Only the first getNumStandardSegSizes entries are listed; that count must not exceed the
        // array length.
        int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Menu -- Volume -- segment size --> 64k 128k 256k ...

        // Easy optimize -- if # of items the same, then skip the replacement part.
        if (numberOfStandardSegmentSizes == m_PopupMenuVolumeSegmentSize.getItemCount()) {
            // The menu is rebuilt only when the item count changes. Changed sizes with the same
            // count keep the old labels.
            return;
        }

        // Clear the menu and group before we replace the items.
        while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0) {
            // Index 0 each time because removal shifts the remaining items down.
            m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
            m_PopupMenuVolumeSegmentSize.remove(0);
        }

        // For as many implemented segment sizes, add the display string.
        for (int i=0; i<numberOfStandardSegmentSizes; i++) {
            int ss   = segmentSizes[i];
            // Sizes are shown divided by 1024 with truncation, e.g. 65536 becomes "64" and 1536
            // becomes "1".
            ss       /= 1024;
            oneArgument[0] = Integer.toString(ss);
            menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), oneArgument);
            // The item keeps the unscaled size, not the divided label value.
            menuItem = new SegmentSizeMenuItem(this, menuTitle, segmentSizes[i]);
            menuItem.addActionListener(m_MenuAndToolBarListener);
            m_PopupMenuVolumeSegmentSize.add(menuItem);
            m_PopupVolumeSegmentSizeGroup.add(menuItem);
        }
    }



    /**
     * Fill the segment size menu with what the controllers support.
     * 
     * WARNING: This routine uses a trick in that we look at how many standard
     * items exist in a menu. This means that NO OTHER automatic items can be put
     * into the menu or call this method.
     */
     private void updateSegmentSizeMenuItems()
    {
        JMenuItem menuItem   = null;
        Object[] oneArgument = new Object[1];
        String menuTitle     = null;

        int[] segmentSizes               = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Menu -- Volume -- segment size --> 64k 128k 256k ...

        // Easy optimize -- if # of items the same, then skip the replacement part.
        if (numberOfStandardSegmentSizes == m_MenuSegmentSize.getItemCount()) {
            return;
        }

        // Clear the menu and group before we replace the items.
        while (m_MenuSegmentSize.getItemCount() > 0) {
            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);
        }

        // For as many implemented segment sizes, add the display string.
        for (int i=0; i<numberOfStandardSegmentSizes; i++) {
            int ss   = segmentSizes[i];
            // 131072 is shown as "128"; any remainder below 1024 is dropped.
            ss       /= 1024;
            oneArgument[0] = Integer.toString(ss);
            menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), oneArgument);
            menuItem = new SegmentSizeMenuItem(this, menuTitle, segmentSizes[i]);
            menuItem.addActionListener(m_MenuAndToolBarListener);
            m_MenuSegmentSize.add(menuItem);
            m_SegmentSizeGroup.add(menuItem);
        }
    }



    /**
     * Update the title.
     */
    private void updateTitle()
    {
        // Build the title text.
        Object[] arrayNameArgument = new Object[1];
        arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
        // An empty user label is replaced by the unknown-array text in the title.
        if ( ((String)arrayNameArgument[0]).length() < 1) {  // see if array is named
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), arrayNameArgument));
    }



    /**
     * This class represents a menu item in the segment size menu.
     */
    static class SegmentSizeMenuItem extends JRadioButtonMenuItem
    {
        private final MainFrame mainFrame;
        /**
         * Unscaled value from getSupportedSegSizes; the label shows it divided by 1024.
         */
        int m_Size;

        /**
         * Constructor.
         * @param mainFrame The mainFrame object container for this class
         * @param displayText The name to display in the menu
         * @param segmentSize The segment size this menu item represents.
         */
        public SegmentSizeMenuItem(final MainFrame mainFrame, final String displayText, final int segmentSize)
        {
            super(displayText);
            this.mainFrame = mainFrame;
            m_Size = segmentSize;
        }

        /**
         * Return the size this menu item represents.
         * @return int size.
         */
        public int getSegmentSize() { return m_Size; }
    }

    static class SymWindow extends WindowAdapter
    {
        private final MainFrame mainFrame;
	/**
	 * Constructor.
	 * @param mainFrame The mainFrame object container for this class
	 */
	SymWindow(final MainFrame mainFrame) {
		 this.mainFrame = mainFrame;
	}
	public void windowClosing(WindowEvent event)
        {
            Object         object = event.getSource();
            Window         window = event.getWindow();
	    Rectangle     bounds = null;

            // Only closing events from this frame are handled.
            if (object == mainFrame) {
                // Bounds are read before the frame is hidden so the saved rectangle is the last
                // visible one.
                bounds = window.getBounds();
                if (mainFrame.m_PreferenceStore != null) {
                    mainFrame.m_PreferenceStore.put("zaltevo.v0830api00.sam.main.MainFrame_BOUNDS", bounds);
                }
                mainFrame.setVisible(false);
                // Set only after hiding; once set, it is never cleared here.
                mainFrame.m_NoRepaint = true;   // never do a repaint again.
                // Now fill our offscreen buffer with a blank, so that the repaint code does not
                // cause a NullPointerException.
                RepaintManager.currentManager(mainFrame).getOffscreenBuffer(mainFrame, bounds.width, bounds.height);
                // Now that we have filled the offscreen buffer with an empty pixmap, remove ourselves
                // from the window queue, to prevent further exposures.
                window.removeWindowListener(this);
                // The listener was removed first, so a later closing event cannot run this again.
                mainFrame.dispose();
            }
        }
    }

    static class GlassMouseListener extends MouseAdapter 
    {
        private final MainFrame mainFrame;
        /**
         * Constructor.
         * @param mainFrame The mainFrame object container for this class
         */
        GlassMouseListener(final MainFrame mainFrame) {
             this.mainFrame = mainFrame;
        }
       public void mouseClicked(MouseEvent event)
        {
            // Every click is consumed; presses, releases and motion are not touched.
            event.consume();
        }
    }



    class RemoveSubmenus implements PopupMenuListener {
        public void popupMenuCanceled(PopupMenuEvent event) {}

        /**
         * When our menus become invisible, simply find their submenus and make those invisible too.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            MenuElement[] elements = null;
            JMenu theMenu = null;

            // Only direct children are checked; submenus nested deeper are not hidden here.
            elements = ((JPopupMenu)event.getSource()).getSubElements();
            for (int i=0; i<elements.length; i++) {
                if (elements[i] instanceof JMenu) {
                    theMenu = (JMenu)elements[i];
                    // Found a submenu -- make it invisible.
                    theMenu.getPopupMenu().setVisible(false);       // Get the submenu's popup menu.
                }
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}
    }



    /**
     * This class represents a menu item showing a drive channel id.
     */
    static class DriveChannelIdMenuItem extends JMenuItem
    {
        private final MainFrame mainFrame;
        int m_ChannelId;

        /**
         * Constructor.
         * @param mainFrame The mainFrame object container for this class
         * @param driveChannelId The drive channel id this menu item represents.
         */
        public DriveChannelIdMenuItem(final MainFrame mainFrame, int driveChannelId)
        {
            // The label is the decimal channel id.
            super(Integer.toString(driveChannelId));
            this.mainFrame = mainFrame;
            m_ChannelId = driveChannelId;
        }

        public int getChannelId() { return m_ChannelId; }
    }



    /**
     * This class is an animation manager for the execute button.
     */
    static class TwoStateAnimatedButton extends JButton implements ActionListener
    {
        private final MainFrame mainFrame;
        /** Define a constant for how fast our button animates. 1 Hz is easiest
         *  to observe.
         */
        static final int ANIMATION_CYCLE_TIME = 500;

        Icon   m_InitialIcon;
        Icon   m_AlternateIcon;

        Timer  m_ActionTimer;



        /*************************************************************
         * Constructor. Setup the button and register this for action
         * callbacks.
         *************************************************************/
        public TwoStateAnimatedButton(final MainFrame mainFrame, Icon initialIcon, Icon alternateIcon)
        {
            this.mainFrame = mainFrame;

            m_InitialIcon   = null;
            m_AlternateIcon = null;
            // A Swing Timer fires on the event dispatch thread, so actionPerformed may call
            // setIcon directly.
            m_ActionTimer   = new Timer(ANIMATION_CYCLE_TIME, this);
            
            m_InitialIcon   = initialIcon;
            m_AlternateIcon = alternateIcon;
            
            setIcon(m_InitialIcon);
        }



        /*************************************************************
         * Toggle between the initial and the alternate icon.
         *************************************************************/
        public void actionPerformed(ActionEvent ev)
        {
            // Identity comparison: any icon other than the initial one, including one set from
            // outside, flips back to the initial icon.
            if (getIcon() == m_InitialIcon) {
                setIcon(m_AlternateIcon);
            }
            else {
                setIcon(m_InitialIcon);
            }
        }



        /*************************************************************
         * Called to clean up the button.
         *************************************************************/
        public void dispose()
        {
            // After dispose the timer no longer toggles this button, even if startAnimation is
            // called again.
            m_ActionTimer.stop();
            m_ActionTimer.removeActionListener(this);
        }



        /*************************************************************
         * This method is called to cause our animation to begin.
         *************************************************************/
        public void startAnimation() { m_ActionTimer.start(); }



        /*************************************************************
         * This method is called to cause our animation to stop.
         *************************************************************/
        public void stopAnimation()
        {
            m_ActionTimer.stop();
            // Stopping always leaves the initial icon showing, whichever state the last tick left.
            setIcon(m_InitialIcon);
        }


    }
}
