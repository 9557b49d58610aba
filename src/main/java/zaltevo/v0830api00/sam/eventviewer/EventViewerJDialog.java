/*
 * Shows a storage array's event log in a window: a sortable table of recent entries, an optional
 * detail pane for the selected entry, and controls to choose how many entries to fetch, to show
 * only critical ones, and to refresh, save, select all, clear or close. Entries come from a facade
 * into two caches, one for all events and one for critical events, and m_CriticalOnly decides
 * which cache the table model reads. Calling setVisible(true) fills both caches on a background
 * task with a busy window showing; InitializeCacheComplete then wires the table and listeners and
 * shows the frame. Later refreshes, clears and saves also run off the event thread, and their
 * completion classes update the table, the status line and the button states. Closing unregisters
 * every listener this class added to the facade and the parent window, then disposes the frame.
 */
package zaltevo.v0830api00.sam.eventviewer;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.EventResource;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundImageIcon;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.MelEntry;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A top-level frame that is also a StorageArrayListener, so the facade can notify it of array
 * changes; the constructor registers it with the facade and EventViewerJDialog_WindowClosing
 * removes it.
 */
public class EventViewerJDialog
    extends JFrame
    implements StorageArrayListener
{
    // The total number of events to keep in ALL Events cache.
    private static final int    DEFAULT_NUM_ENTRIES             = 200;

    // The total critical events to keep in Crit Events cache.
    private static final int    DEFAULT_CRITICAL_NUM_ENTRIES    = 50;

    /**
     * Spin box step sizes: 25 in all-events mode and 5 in critical-only mode, switched together
     * with the starting position when the critical-only check box is toggled.
     */
    private static final int    SPINNER_INCREMENT               = 25;
    private static final int    CRITICAL_SPINNER_INCREMENT      = 5;
    /**
     * Bounds for the spin box; updateDisplay also checks them and refreshes nothing when the value
     * falls outside 1 to 8192.
     */
    private static final int    SPINNER_MIN_NUMBER              = 1;
    private static final int    SPINNER_MAX_NUMBER              = 8192;
    /**
     * Four characters are enough to type the largest allowed count, 8192.
     */
    private static final int    SPINNER_MAX_CHARS               = 4;

    /**
     * Preferred column widths, read by the same index as m_ColumnHeadings in
     * showEventViewerJDialog, so both arrays must have the same length, five here.
     */
    private static final int    COL_WIDTHS[] = 
    {
      140,
      55,
      145,
      145,
      250
    };

    // This is used to store whether or not only critical
    // items are viewed.
    private boolean             m_CriticalOnly                  = true;

    private static EventViewerJDialog m_EventViewer             = null;

    // The number of events last requested in the spin box.
    private int                 m_NumEventsRequested            = 0;

    // These are the number of that type of events to cache.
    int                         m_NumCriticalEventsRequested    = DEFAULT_CRITICAL_NUM_ENTRIES;
    /**
     * Per-mode counts read by the background refresh and clear tasks; updateDisplay writes the
     * spin box value into whichever one matches the current mode, so the other mode keeps its last
     * value.
     */
    int                         m_NumAllEventsRequested         = DEFAULT_NUM_ENTRIES;


    /**
     * Set only in showEventViewerJDialog; getValueAt and the selection listener call it, so the
     * table must not be painted or selected before that method runs.
     */
    protected  EventDecoder     m_Decoder                       = null;
    
    /**
     * Must implement PreferenceStoreProvider, because saveFile casts it to read and store the last
     * save directory; it also gets a SymWindow listener so that closing it closes this viewer too.
     */
    private JFrame         m_ParentWindow;

    private JSplitPane          m_DisplayJSplitPane             = null;
    /**
     * Package-visible so the nested listener and model classes can reach it; the all-events cache
     * is updated first on every refresh because its newest sequence number is handed to the
     * critical cache.
     */
    EventCache                  m_EventCache                    = null;
    CriticalEventCache          m_CriticalEventCache            = null;
    private  ListSelectionModel m_SelectionModel                = null;
    /**
     * Created in showEventViewerJDialog around m_DataModel; EventTableModel.getRow uses it to turn
     * a view row into a cache index.
     */
    private  SortableTableModel m_Sorter                        = null;
    StorageArrayFacade          m_Facade                        = null;
    private  String             m_StorageArrayName              = null;
    /**
     * The table model reads this dialog's caches directly, so it needs no copy of the data; it is
     * built during field initialisation, before the constructor body runs.
     */
    private  EventTableModel    m_DataModel                     = new EventTableModel ( this );

    private  TableListener      m_TableListener                 = new TableListener( this );
    private  ButtonListener     m_ButtonListener                = new ButtonListener();
    private  EventViewerKeyListener m_EventViewerKeyListener    = new EventViewerKeyListener ( this );
    /**
     * Installed on the summary table in showEventViewerJDialog; TableListener.tableChanged resets
     * it to row 0 after every model change.
     */
    private  DefaultListSelectionModel m_ListSelectionModel     = new DefaultListSelectionModel();
    private  boolean            m_FComponentsAdjusted           = false;
    /**
     * Tracks the progress window of the latest background task; each completion class closes it by
     * dispatching WINDOW_CLOSING, and closing the viewer also disposes it.
     */
    private  BusyWindow         m_BusyWindow                    = null;
    private JPanel         m_OptionsJPanel;
    private JCheckBox           m_ViewDetailsJCheckBox;
    private JCheckBox           m_ViewOnlyCritEventsJCheckBox;
    private JLabel              m_RecentEventsJLabel;
    private SpinBox             m_RecentEventsjCSpinBox;
    private JPanel              m_DisplayJPanel;
    private JScrollPane         m_SummaryViewJScrollPane;
    private SortableJTable      m_SummaryJTable;
    private JScrollPane         m_DetailViewJScrollPane;
    private JTextPane           m_DetailJTextPane;
    private JPanel              m_ButtonsJPanel;
    private JButton             m_SaveAsJButton;
    private JButton             m_CloseJButton;
    private JButton             m_ClearAllJButton;
    private JButton             m_SelectAllJButton;
    private JButton             m_UpdateJButton;
    private JButton             m_HelpJButton;
    private JPanel              m_StatusJPanel;
    private JLabel              m_StatusJLabel;

    /**
     * Rebuilt on each Clear All press; ClearAllConfirmListener compares event sources against it,
     * so only the newest dialog's actions are handled.
     */
    private ConfirmationDialog  m_ClearAllConfirmDialog;

    /**
     * Shown in column 1 by EventTableModel.getValueAt according to each entry's priority.
     */
    private ImageIcon           m_PriorityCriticalIcon          = new WorkaroundImageIcon( 
                                                                    getClass().getResource( EventResource.getString( "EV_ICON_PRIORITY_CRITICAL" ) ) );
    private ImageIcon           m_PriorityInfoIcon              = new WorkaroundImageIcon( 
                                                                    getClass().getResource( EventResource.getString( "EV_ICON_PRIORITY_INFO" ) ) );

    /**
     * Used both as header text and as column identifiers: showEventViewerJDialog looks columns up
     * by these strings, so they must be distinct and in the same order as COL_WIDTHS.
     */
    private final String        m_ColumnHeadings[] =
    {
      EventResource.getString( "EV_COL_HEADING_DATE_TIME" ),
      EventResource.getString( "EV_COL_HEADING_PRIORITY" ),
      EventResource.getString( "EV_COL_HEADING_COMPONENT_TYPE" ),
      EventResource.getString( "EV_COL_HEADING_COMPONENT_LOCATION" ),
      EventResource.getString( "EV_COL_HEADING_DESCRIPTION" )
    };

    /**
     * Both listeners are SymWindow instances; they are kept in fields so
     * EventViewerJDialog_WindowClosing can remove them from this frame and from the parent.
     */
    private SymWindow           m_ParentWindowListener          = null;
    private SymWindow           m_EventViewerWindowListener     = null;
    /**
     * ButtonListener clears this on every action and sets it again only for the Update button, so
     * updateDisplay fetches from the array only after Update and otherwise just redraws from the
     * caches.
     */
    boolean                     m_UpdateButtonIsSet             = true;

  /**
   *
   * This creates the dialog in the unshown state.
   *
   * @param parent   
   * @param facade
   */
  public EventViewerJDialog( JFrame parent, StorageArrayFacade facade, String arrayName, HelpBroker helpBroker )
  {
    // Builds the frame hidden: an options row, a vertical split of summary table and detail text,
    // a button row and a status line, all in one GridBagLayout column. Only the two check boxes
    // get action listeners here; the buttons are wired in showEventViewerJDialog, after the first
    // cache load. arrayName must not be null, because its length is read for the title.
    Trace.println ( 11, "Creating EventViewerJDialog." );

    m_ParentWindow = parent;
    m_Facade = facade;
    m_StorageArrayName = arrayName;

    ImageIcon titleIcon = null;

    GridBagLayout layout = new GridBagLayout ();
    getContentPane().setLayout ( layout );
    
    // Goes through the overridden setVisible, whose false branch only passes the call to the
    // superclass, so no loading starts here.
    setVisible( false );
    setSize( 735, 444 );

    m_OptionsJPanel = new JPanel ();

    m_OptionsJPanel.setLayout( new GridBagLayout () );

    GridBagConstraints optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = 0;
    optionsConstraints.gridy = 0;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.weighty = 0.0;
    optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
    ((GridBagLayout)this.getContentPane().getLayout()).setConstraints ( m_OptionsJPanel, optionsConstraints );
    getContentPane().add ( m_OptionsJPanel );
    
    // F1 on the root pane opens the event_log_view help topic, but only when a help broker was
    // supplied.
    if( helpBroker != null )
      helpBroker.enableHelpKey(getRootPane(), "event_log_view", null);
    
    //This is the View only Critical events option.
    m_ViewOnlyCritEventsJCheckBox = new JCheckBox (); 
    // Starts checked to match m_CriticalOnly being true, which is also why the spin box below
    // starts at the critical default and step.
    m_ViewOnlyCritEventsJCheckBox.setSelected( true );
    m_ViewOnlyCritEventsJCheckBox.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_VIEW_ONLY_CRIT_EVENTS" ) );
    
    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = GridBagConstraints.RELATIVE;
    optionsConstraints.gridy = 1;
    optionsConstraints.gridwidth = 2;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
    optionsConstraints.insets = new Insets( 0, 10, 0, 0 );

    ((GridBagLayout)m_OptionsJPanel.getLayout()).setConstraints( m_ViewOnlyCritEventsJCheckBox, optionsConstraints );
    m_OptionsJPanel.add ( m_ViewOnlyCritEventsJCheckBox );

    //This is the view details checkbox.
    m_ViewDetailsJCheckBox = new JCheckBox ();
    m_ViewDetailsJCheckBox.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_VIEW_DETAILS" ) );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = 0;
    optionsConstraints.gridy = GridBagConstraints.RELATIVE;
    optionsConstraints.gridwidth = 2;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
    optionsConstraints.insets = new Insets( 0, 10, 0, 0 );

    ((GridBagLayout)m_OptionsJPanel.getLayout()).setConstraints( m_ViewDetailsJCheckBox, optionsConstraints );
    m_OptionsJPanel.add ( m_ViewDetailsJCheckBox );

    //This is the text "recent events"
    m_RecentEventsJLabel = new WorkaroundJLabel();
    m_RecentEventsJLabel.setHorizontalAlignment( SwingConstants.RIGHT );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = GridBagConstraints.RELATIVE;
    optionsConstraints.gridwidth = 3;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
    optionsConstraints.anchor = GridBagConstraints.EAST;

    ((GridBagLayout)m_OptionsJPanel.getLayout()).setConstraints( m_RecentEventsJLabel, optionsConstraints );
    m_OptionsJPanel.add ( m_RecentEventsJLabel );

    m_RecentEventsjCSpinBox = new SpinBox ();
    m_RecentEventsjCSpinBox.setMinimum( SPINNER_MIN_NUMBER );
    m_RecentEventsjCSpinBox.setMaximum( SPINNER_MAX_NUMBER );
    m_RecentEventsjCSpinBox.setPosition( DEFAULT_CRITICAL_NUM_ENTRIES );
    m_RecentEventsjCSpinBox.setIncrement( CRITICAL_SPINNER_INCREMENT );
    m_RecentEventsjCSpinBox.setMaximumLength( SPINNER_MAX_CHARS );
    m_RecentEventsjCSpinBox.setMinimumSize(new Dimension(60, 26));
    m_RecentEventsjCSpinBox.setMaximumSize(new Dimension(60, 26));
    // The spin box sits in a GridBagLayout, so these fixed bounds are overridden by the layout;
    // the minimum and maximum sizes are what keep it 60 pixels wide.
    m_RecentEventsjCSpinBox.setBounds(300, 7, 60, 28);
    m_RecentEventsjCSpinBox.setBackground( new java.awt.Color( 16777215 ) );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = GridBagConstraints.RELATIVE;
    optionsConstraints.gridwidth = 1;
    optionsConstraints.weightx = 0.0;
    optionsConstraints.fill = GridBagConstraints.NONE;
    optionsConstraints.anchor = GridBagConstraints.EAST;
    optionsConstraints.insets = new Insets( 7, 5, 7, 5 );

    ((GridBagLayout)m_OptionsJPanel.getLayout()).setConstraints( m_RecentEventsjCSpinBox, optionsConstraints );
    m_OptionsJPanel.add ( m_RecentEventsjCSpinBox );

    //This is the Update button.
    m_UpdateJButton = new JButton ();
    m_UpdateJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_UPDATE" ) );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = GridBagConstraints.RELATIVE;
    optionsConstraints.gridwidth = GridBagConstraints.REMAINDER;
    optionsConstraints.weightx = 0.0;
    optionsConstraints.fill = GridBagConstraints.NONE;
    optionsConstraints.anchor = GridBagConstraints.EAST;
    optionsConstraints.insets = new Insets( 7, 5, 5, 10 );

    ((GridBagLayout)m_OptionsJPanel.getLayout()).setConstraints( m_UpdateJButton, optionsConstraints );
    m_OptionsJPanel.add ( m_UpdateJButton );

    m_SummaryViewJScrollPane = new JScrollPane ();
    m_SummaryViewJScrollPane.setOpaque( true );

    m_SummaryJTable = new SortableJTable ();
    m_SummaryViewJScrollPane.getViewport().add( m_SummaryJTable );
    m_SummaryJTable.setShowGrid( false );

    m_DetailViewJScrollPane = new JScrollPane ();
    m_DetailViewJScrollPane.setOpaque( true );

    // Returning true from getScrollableTracksViewportWidth makes the text pane as wide as the
    // viewport, so long detail lines wrap instead of scrolling sideways.
    m_DetailJTextPane = new JTextPane ()
    {
      // Returns true so that word wrapping is done.
      public boolean getScrollableTracksViewportWidth()
      {
        return true;
      }
    };

    m_DetailJTextPane.setMargin( new Insets ( 3, 3, 3, 3 ) );
    m_DetailJTextPane.setFont( new java.awt.Font( "SansSerif", 0, 12 ) );
    m_DetailViewJScrollPane.getViewport().add( m_DetailJTextPane );
    m_DetailJTextPane.setEditable( false );

    // Table above, details below; setSplitEnabled moves the divider to 0.5 or to the bottom to
    // show or hide the detail pane.
    m_DisplayJSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, m_SummaryViewJScrollPane, m_DetailViewJScrollPane );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = 0;
    optionsConstraints.gridy = 1;
    optionsConstraints.weightx = 1.0;
    // The large vertical weight hands almost all extra height to the split pane when the frame is
    // resized; the other rows keep weighty 0.
    optionsConstraints.weighty = 40.0;
    optionsConstraints.fill = GridBagConstraints.BOTH;
    optionsConstraints.insets = new Insets( 0, 10, 0, 10 );

    ((GridBagLayout)this.getContentPane().getLayout()).setConstraints ( m_DisplayJSplitPane, optionsConstraints );
    getContentPane().add ( m_DisplayJSplitPane );

    m_ButtonsJPanel = new JPanel ();

    m_ButtonsJPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20,  10 ) );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = 0;
    optionsConstraints.gridy = 2;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.fill = GridBagConstraints.BOTH;

    ((GridBagLayout)this.getContentPane().getLayout()).setConstraints ( m_ButtonsJPanel, optionsConstraints );
    getContentPane().add ( m_ButtonsJPanel );

    //This is the Select All button
    m_SelectAllJButton = new JButton ();
    m_SelectAllJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_SELECT_ALL" ) );

    m_ButtonsJPanel.add (m_SelectAllJButton);
    
    //This is the Save As... button
    m_SaveAsJButton = new JButton ();
    m_SaveAsJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_SAVE_AS" ) );

    m_ButtonsJPanel.add( m_SaveAsJButton);

    //This is the Close button
    m_CloseJButton = new JButton ();
    m_CloseJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_CLOSE" ) );

    m_ButtonsJPanel.add( m_CloseJButton);

    //This is the Clear All... button
    m_ClearAllJButton = new JButton ();
    m_ClearAllJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_CLEAR_ALL" ) );
    
    m_ButtonsJPanel.add(m_ClearAllJButton);

    //This is the help button
    m_HelpJButton = new JButton ();
    m_HelpJButton.setMnemonic( EventResource.getChar( "EV_BUTTON_MNEUMONIC_HELP" ) );

    m_ButtonsJPanel.add( m_HelpJButton);

    //add help key stuff
    if( helpBroker != null )
      helpBroker.enableHelpOnButton( m_HelpJButton, "event_log_view", null );
    CSH.setHelpIDString( m_HelpJButton, "event_log_view" );

    m_StatusJPanel = new JPanel ();
    // A null layout places the status label by its bounds alone; ipady on this row gives the panel
    // its height, since a null-layout panel has no preferred size of its own.
    m_StatusJPanel.setLayout ( null );

    optionsConstraints = new GridBagConstraints();
    optionsConstraints.gridx = 0;
    optionsConstraints.gridy = 3;
    optionsConstraints.weightx = 1.0;
    optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
    optionsConstraints.insets = new Insets( 0, 0, 0, 0 );
    optionsConstraints.ipady = 20;

    ((GridBagLayout)this.getContentPane().getLayout()).setConstraints ( m_StatusJPanel, optionsConstraints );
    getContentPane().add ( m_StatusJPanel );

    m_StatusJLabel = new WorkaroundJLabel ();
    m_StatusJLabel.setBounds( 0, 0, 600, 21 );
    m_StatusJPanel.add( m_StatusJLabel );


    //
    // Add any window listeners
    //
    m_EventViewerWindowListener = new SymWindow( this );
    // The same listener class watches both this frame and the parent, and windowClosing from
    // either one closes the viewer.
    addWindowListener( m_EventViewerWindowListener );

    m_ParentWindowListener = new SymWindow( this );
    m_ParentWindow.addWindowListener( m_ParentWindowListener );

    //
    // Add any action listeners.
    //
    m_ViewDetailsJCheckBox.addActionListener( m_ButtonListener );
    m_ViewOnlyCritEventsJCheckBox.addActionListener( m_ButtonListener );
    m_DisplayJSplitPane.addComponentListener( new DisplaySplitPaneComponentListener(this) );

    //
    // Set all the labels.
    //
    m_SaveAsJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_SAVE_AS" ) );
    m_CloseJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_CLOSE" ) );
    m_ClearAllJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_CLEAR_ALL" ) );
    m_SelectAllJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_SELECT_ALL" ) );
    m_UpdateJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_UPDATE" ) );
    m_HelpJButton.setText( EventResource.getString( "EV_BUTTON_LABEL_HELP" ) );

    m_ViewDetailsJCheckBox.setText( EventResource.getString( "EV_CHECK_BOX_LABEL_VIEW_DETAILS" ) );
    m_ViewOnlyCritEventsJCheckBox.setText( EventResource.getString( "EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS" ) );
    m_RecentEventsJLabel.setText( EventResource.getString( "EV_RECENT_CRIT_EVENTS_LABEL" ) );

    titleIcon = (ImageIcon)SamResource.getGlobalIcon( "ICON_VIEW_EVENT_LOG" );

    //
    // Set the icon, if one was found.
    //
    if ( titleIcon != null )
    {
      setIconImage( titleIcon.getImage() );
    }

    // An empty name is replaced by the EV_UNKNOWN_ARRAY_NAME text before being put into the
    // EV_MAIN_TITLE pattern; updateWindowTitle applies the same rule later.
    Object[] arrayNameArgument = new Object[1];
    arrayNameArgument[0] = m_StorageArrayName;
    if ( ((String)arrayNameArgument[0]).length() < 1 )
    {
      arrayNameArgument[0] = EventResource.getString( "EV_UNKNOWN_ARRAY_NAME" );
    }

    setTitle( MessageFormat.format( EventResource.getString( "EV_MAIN_TITLE" ),  arrayNameArgument ) );

    Trace.println( 11, "Creating EventCache object." );

    // Both caches share the facade; the viewer registers for facade notifications last, once the
    // caches that notify and later refreshes rely on exist.
    m_EventCache = new EventCache ( m_Facade );
    m_CriticalEventCache = new CriticalEventCache ( m_Facade );
    m_Facade.addStorageArrayListener( this );

  }

  /**
   * Shared shutdown path for the Close button, the Escape key and a closing event on this frame or
   * the parent. It closes any open busy window, detaches from the facade and both windows, nulls
   * the listener fields and disposes the frame.
   */
  void EventViewerJDialog_WindowClosing()
  {
    if ( m_BusyWindow != null )
    {
      // Dispatching WINDOW_CLOSING lets the busy window run its own closing handling before it is
      // disposed.
      m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      m_BusyWindow.dispose();
      m_BusyWindow = null;
    }

    m_Facade.removeStorageArrayListener( this );
    removeWindowListener( m_EventViewerWindowListener );
    m_ParentWindow.removeWindowListener( m_ParentWindowListener );
    m_EventViewerWindowListener = null;
    m_ParentWindowListener = null;
    setVisible( false );
    dispose();
  }

  /**
   * Lazily filled caches for the Class objects used as column classes and renderer keys;
   * classForName fills each one on first use.
   */
  static Class dateClass, imageIconClass, stringClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the lookup
   * can sit inside expressions such as getColumnClass.
   */
  static Class classForName( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch ( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }


  /**
   * Shows the Clear All confirmation and then disables the button; ClearAllConfirmListener enables
   * it again when the dialog reports "Closed", and updateStatusLine enables it whenever the array
   * reports a positive extent size.
   */
  private void clearAllEvents()
  {
    m_ClearAllJButton.setEnabled( true );
    m_ClearAllConfirmDialog = new ConfirmationDialog( this, 
                                                      EventResource.getString( "EV_CLEARALL_CONFIRMATION_TITLE" ), 
                                                      EventResource.getString( "EV_CLEARALL_CONFIRMATION_CAUTION_MSG" ), 
                                                      EventResource.getString( "EV_CLEARALL_CONFIRMATION_CONFIRM_MSG" ), 
                                                      UIManager.getIcon( "OptionPane.warningIcon" ) );
    m_ClearAllConfirmDialog.setActionListener ( new ClearAllConfirmListener () );

    m_ClearAllConfirmDialog.setVisible( true );
    m_ClearAllJButton.setEnabled( false );
  }


  //******************************************
  // StorageArrayListener interface methods. *
  //******************************************

  /**
   * Invoked by the facility when
   * certain events have occurred.
   */
  public void notify( StorageArrayEvent event )
  {
    //
    // For event type 0, refresh the array name
    // in the main window title.
    //
    if ( event.getEventType() == 0 )
    {
      // The title change is queued on the Swing event thread with invokeLater, so notify can be
      // called from any thread without touching Swing directly.
      SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            updateWindowTitle( m_Facade.getStorageArrayInfo() );
          }
        } );
    }
  }

  /**
   * Saves the selected table rows. The chooser opens in the last used directory and offers log and
   * comma-delimited formats. While the user approves, the matching extension is added; an existing
   * file needs overwrite confirmation or the chooser opens again. Once accepted, the rows are
   * resolved to entries here and written by SaveMELWorkerThread. The wait cursor is restored when
   * the loop ends, before the worker thread has necessarily finished writing.
   */
  public void saveFile()
  {
    MessageBox                msgDlg;
    boolean                   selectAgain = true;
    boolean                   fileExists = false;
    Cursor                    saveCursor = getCursor();
    String                    logExt = EventResource.getString( "EV_FILE_FILTER_EXT" );
    String                    logDesc = EventResource.getString( "EV_FILE_FILTER_DESC" );
    String                    commaExt = EventResource.getString( "EV_FILE_COMMADELIMIT_FILTER_EXT" );
    String                    commaDesc = EventResource.getString( "EV_FILE_COMMADELIMIT_FILTER_DESC" );
    int[]                     selRows = null;
    MelEntry[]                eventArray = null;

    msgDlg = null;

    setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
    // The last save directory is stored in the parent's preference store; a null result lets
    // JFileChooser start in its default directory.
    File dir = (File) ((PreferenceStoreProvider)m_ParentWindow).
                         getPreferenceStore().
                           getApplicationPreference( "zaltevo.v0830api00.sam.eventviewer.EventViewerJDialogSave_DIR" );

    JFileChooser chooser = new JFileChooser( dir );
    chooser.setDialogTitle ( EventResource.getString( "EV_FILE_CHOOSER_TITLE" ) );

    ExtensionFileFilter logFilter = new ExtensionFileFilter( logExt, logDesc );
    ExtensionFileFilter commaFilter = new ExtensionFileFilter( commaExt, commaDesc );

    chooser.setDialogType( JFileChooser.SAVE_DIALOG );

    /* Offer both formats, with the log format selected by default.
     */
    chooser.addChoosableFileFilter( logFilter );
    chooser.addChoosableFileFilter( commaFilter );
    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
    chooser.setFileFilter( logFilter );

    int retval = chooser.showSaveDialog ( this );

    // Repeats until a file is accepted (selectAgain false) or the user cancels, which makes retval
    // something other than APPROVE_OPTION.
    while ( selectAgain == true && retval == JFileChooser.APPROVE_OPTION )
    {
      File theFile = chooser.getSelectedFile();

      // Save the directory location for the next time the FileChooser is shown
      ((PreferenceStoreProvider)m_ParentWindow).
                         getPreferenceStore().
                           putApplicationPreference( "zaltevo.v0830api00.sam.eventviewer.EventViewerJDialogSave_DIR",
                                                     chooser.getCurrentDirectory() );

      if ( theFile == null )
      {
        msgDlg = new MessageBox( this, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ), 
                                 SamResource.getGlobalString( "ERROR_OPENING_FILE" ), 
                                 2, 4, 10, true );
        msgDlg.setVisible( true );
      }
      else
      {
        String fileExt = logExt;
        // The extension follows the filter chosen at approval time; SaveMELWorkerThread checks the
        // chooser's filter in the same way to pick the output format.
        if ( chooser.getFileFilter() == commaFilter )
        {
          fileExt = commaExt;
        }

        theFile = new File ( SamUtilities.addExtensionIfNeeded( theFile.getAbsolutePath(), fileExt ) );

        //Check to see if file exists.
        fileExists = theFile.exists();
        if ( fileExists == true )
        {
          msgDlg = new MessageBox( this, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ), 
                                   SamResource.getGlobalString( "FILE_OVERWRITE_CONFIRM" ), 
                                   3, 8, 10, true );
          msgDlg.setVisible( true );
        }

        // Writes when the file is new, or when the overwrite prompt returned response 14; any
        // other response reopens the chooser for another name.
        if ( fileExists != true || msgDlg.getResponse() == 14 )
        {
          selectAgain = false;
          // Selected rows are view indices in the sorted table, so each one goes through
          // m_DataModel.getRow, which maps it through the sorter to a cache index.
          selRows = m_SummaryJTable.getSelectedRows();

          eventArray = new MelEntry[selRows.length];
          for ( int index = 0; index < selRows.length; index++ )
          {
            eventArray[index] = ((MelEntry)m_DataModel.getRow ( selRows[index] ));
          }

          // The file is written on a separate thread so the event thread is not blocked by disk
          // output; the array of entries is built here, before the thread starts.
          new SaveMELWorkerThread ( this, theFile, chooser, logFilter, eventArray ).start();
        }
        else
        {
          retval = chooser.showSaveDialog ( this );
        }
      }
    }
    setCursor( saveCursor );
  }

  /**
   * A proportional location of 0.5 splits the height evenly; 1.0 moves the divider to the bottom,
   * hiding the detail pane. Disabling the split pane when hiding stops the user from dragging the
   * divider back.
   */
  private void setSplitEnabled( boolean split )
  {
    if ( split == true )
    {
      m_DisplayJSplitPane.setDividerLocation( 0.5 );
    }
    else
    {
      m_DisplayJSplitPane.setDividerLocation( 1.0 );
    }

    m_DisplayJSplitPane.setEnabled( split );
  }


  /**
   * Showing is deferred: true opens a busy window over the parent and loads both caches on a
   * BackgroundTask, and InitializeCacheComplete then shows the frame through
   * showEventViewerJDialog. False goes straight to the superclass.
   */
  public void setVisible( boolean visible )
  {
    if ( visible == true )
    {
      m_BusyWindow = new BusyWindow( m_ParentWindow );
      m_BusyWindow.setVisible( true );
      m_BusyWindow.toFront();

      new BackgroundTask( new InitializeCacheComplete ()  )
      {
        public void performOp()
            throws Exception
        {
          Trace.println( 11, "In show() method, updating EventCache." );

          // The first load uses the fixed defaults, 200 entries and 50 critical entries. The
          // all-events cache is loaded first because the critical cache is given its newest
          // sequence number before its own update.
          m_EventCache.update( DEFAULT_NUM_ENTRIES );
          m_CriticalEventCache.setAllEventsMostRecentSeqNum( m_EventCache.getMostRecentSeqNum() );
          m_CriticalEventCache.update( DEFAULT_CRITICAL_NUM_ENTRIES );
        }
      }.start();
    }
    else
    {
      super.setVisible( visible );
    }
  }

  /**
   * Runs on completion of the first load. It installs the sorter, selection model and listeners,
   * creates the decoder, sets column widths and renderers, selects the first row when there is
   * one, and then shows the frame through super.setVisible so the overridden loading path is not
   * entered again.
   */
  private void showEventViewerJDialog()
  {
    TableColumn column = null;

    m_Sorter = new SortableTableModel( m_DataModel );
    m_SummaryJTable.setModel( m_Sorter );
    m_SummaryJTable.addMouseListener( m_TableListener );

    m_SummaryJTable.setSelectionModel( m_ListSelectionModel );
    m_SummaryJTable.addKeyListener( m_EventViewerKeyListener );
    m_ViewDetailsJCheckBox.addKeyListener( m_EventViewerKeyListener );
    m_ViewOnlyCritEventsJCheckBox.addKeyListener( m_EventViewerKeyListener );
    m_RecentEventsjCSpinBox.addKeyListener( m_EventViewerKeyListener );
    m_SummaryJTable.addKeyListener( m_EventViewerKeyListener );
    m_SaveAsJButton.addKeyListener( m_EventViewerKeyListener );
    m_CloseJButton.addKeyListener( m_EventViewerKeyListener );
    m_ClearAllJButton.addKeyListener( m_EventViewerKeyListener );
    m_SelectAllJButton.addKeyListener( m_EventViewerKeyListener );
    m_UpdateJButton.addKeyListener( m_EventViewerKeyListener );
    m_DetailJTextPane.addKeyListener( m_EventViewerKeyListener );

    // The decoder must exist before the selection listener is added below, because selecting row 0
    // sends it the first entry.
    m_Decoder = new EventDecoder( m_DetailJTextPane );

    m_SummaryJTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

    for ( int col = 0; col < m_ColumnHeadings.length; ++col )
    {
      // Columns are found by their heading text, which getColumnName returns as the identifier, so
      // a missing or duplicated heading breaks this lookup.
      column = m_SummaryJTable.getColumn( m_ColumnHeadings[col] );

      column.setPreferredWidth( COL_WIDTHS[col] );

      column.sizeWidthToFit();
    }

    // A plain DefaultTableCellRenderer for Date replaces JTable's built-in date renderer, so the
    // date column shows each value's toString text.
    m_SummaryJTable.setDefaultRenderer( (dateClass != null ? dateClass : (dateClass = classForName( "java.util.Date" )) ), 
                                        new DefaultTableCellRenderer() );

    m_SummaryJTable.setToolTipText( null );

    // Zero minimum sizes let the divider travel fully to either end, which setSplitEnabled(false)
    // needs in order to hide the detail pane.
    m_DetailViewJScrollPane.setMinimumSize( new Dimension () );
    m_SummaryViewJScrollPane.setMinimumSize( new Dimension () );

    m_SaveAsJButton.addActionListener( m_ButtonListener );
    m_UpdateJButton.addActionListener( m_ButtonListener );
    m_HelpJButton.addActionListener( m_ButtonListener );
    m_CloseJButton.addActionListener( m_ButtonListener );
    m_ClearAllJButton.addActionListener( m_ButtonListener );
    m_SelectAllJButton.addActionListener( m_ButtonListener );

    m_SelectionModel = m_SummaryJTable.getSelectionModel();
    m_SelectionModel.addListSelectionListener( m_TableListener );

    m_Sorter.addTableModelListener ( m_TableListener );

    if ( m_SummaryJTable.getRowCount() > 0 )
    {
      // Selecting row 0 fires the selection listener, which fills the detail pane with that entry.
      m_SummaryJTable.setRowSelectionInterval ( 0, 0 );
      m_SaveAsJButton.setEnabled( true );
    }
    else
    {
      m_SaveAsJButton.setEnabled( false );
    }

    updateStatusLine();

    // Runs after updateStatusLine, so an empty cache disables Clear All even if the status update
    // just enabled it.
    if ( m_EventCache.size() == 0 )
    {
      m_ClearAllJButton.setEnabled( false );
    }

    super.setVisible( true );

    m_ViewDetailsJCheckBox.requestFocus();
  }


  /**
   * Applies the spin box value and either fetches or only redraws. Example: in critical-only mode
   * with the spin box at 20, m_NumCriticalEventsRequested becomes 20 and the all-events count
   * stays as it was. If Update was pressed, both caches are reloaded in the background and
   * UpdateCacheComplete redraws; otherwise the table redraws from the current caches.
   */
  private void updateDisplay()
  {
    m_NumEventsRequested = ((SpinBox)m_RecentEventsjCSpinBox).getValue();

    if ( m_ViewOnlyCritEventsJCheckBox.isSelected() == true )
    {
      m_NumCriticalEventsRequested = m_NumEventsRequested;
    }
    else
    {
      m_NumAllEventsRequested = m_NumEventsRequested;
    }

    //
    // Only act when the spin box value is within its range.
    //
    if ( m_NumEventsRequested >= SPINNER_MIN_NUMBER && m_NumEventsRequested <= SPINNER_MAX_NUMBER )
    {
      if ( m_UpdateButtonIsSet == true )
      {

        m_BusyWindow = new BusyWindow( this );
        m_BusyWindow.setVisible( true );
        m_BusyWindow.toFront();

        new BackgroundTask( new UpdateCacheComplete ()  )
        {
          public void performOp()
              throws Exception
          {
            Trace.println( 11, "In updateDisplay() method, updating EventCache." );

            // Checked again in the background because any later button or check box action clears
            // the flag before this runs, and then the fetch is skipped.
            if ( m_UpdateButtonIsSet == true )
            {
              m_EventCache.update( m_NumAllEventsRequested );
              m_CriticalEventCache.setAllEventsMostRecentSeqNum( m_EventCache.getMostRecentSeqNum() );
              m_CriticalEventCache.update( m_NumCriticalEventsRequested );
            }
          }
        }.start();
      }
      else
      {
        m_DataModel.fireTableDataChanged();
        updateStatusLine();
        m_ViewDetailsJCheckBox.requestFocus();
      }
    }

    // Runs at once, even while a background fetch is still in progress, so it reflects the rows
    // present now; UpdateCacheComplete repeats the same step after the fetch.
    if ( m_SummaryJTable.getRowCount() > 0 )
    {
      m_SummaryJTable.setRowSelectionInterval ( 0, 0 );
      m_SaveAsJButton.setEnabled( true );
    }
    else
    {
      m_SaveAsJButton.setEnabled( false );
    }

  }


  /**
   * Builds the status text from the array's extent size. A size of zero or more shows counts
   * against that size: for example, in all-events mode with 200 cached entries and an extent of
   * 1500, the arguments are {200, 1500}. In critical mode the critical total is shown as well. A
   * negative size falls back to a pattern with only the shown count.
   */
  private void updateStatusLine ()
  {
    int size = 0;
    Object oneArgs[] = new Object [1];
    Object twoArgs[] = new Object [2];
    Object threeArgs[] = new Object [3];

    size = m_EventCache.getExtentSize();

    // A positive extent means there is something to clear, so Clear All is enabled here; nothing
    // in this method disables it.
    if ( size > 0 )
    {
      m_ClearAllJButton.setEnabled( true );
    }

    if ( size >= 0 )
    {
      if ( m_CriticalOnly == false )
      {
        twoArgs[0] = new Integer ( m_EventCache.size() );
        twoArgs[1] = new Integer ( size );

        m_StatusJLabel.setText( MessageFormat.format(
                                EventResource.getString( "EV_STATUS_LINE_DISPLAYING1" ), twoArgs ) );
      }
      else
      {
        threeArgs[0] = new Integer ( m_CriticalEventCache.size() );
        threeArgs[1] = new Integer ( m_CriticalEventCache.getTotalCriticalEntries() );
        threeArgs[2] = new Integer ( size );

        m_StatusJLabel.setText( MessageFormat.format(
                                EventResource.getString( "EV_STATUS_LINE_DISPLAYING3" ), threeArgs ) );
      }
    }
    else
    {
      if ( m_CriticalOnly == false )
      {
        oneArgs[0] = new Integer ( m_EventCache.size() );
        m_StatusJLabel.setText( MessageFormat.format(
                                EventResource.getString( "EV_STATUS_LINE_DISPLAYING2" ), oneArgs ) );
      }
      else
      {
        oneArgs[0] = new Integer ( m_CriticalEventCache.size() );
        m_StatusJLabel.setText( MessageFormat.format(
                                EventResource.getString( "EV_STATUS_LINE_DISPLAYING2" ), oneArgs ) );
      }
    }
  }

  /**
   * Rebuilds the title from the array's user-assigned label, using the same empty-name fallback as
   * the constructor; the label must not be null.
   */
  private void updateWindowTitle( StorageArrayInfo inInfo )
  {
    Object[] arrayNameArgument = new Object[1];
    arrayNameArgument[0] = inInfo.getUserAssignedLabel();
    if ( ((String)arrayNameArgument[0]).length() < 1 )
    {
      arrayNameArgument[0] = EventResource.getString( "EV_UNKNOWN_ARRAY_NAME" );
    }

    //
    // Set the window title.
    //
    this.setTitle( MessageFormat.format( EventResource.getString( "EV_MAIN_TITLE" ), arrayNameArgument ) );
  }


//
// L I S T E N E R S
//
  class ButtonListener implements ActionListener
  {
    /**
     * Dispatches by event source to the check boxes and buttons. m_UpdateButtonIsSet is cleared
     * first, so only the Update branch, which sets it again, makes updateDisplay fetch from the
     * array.
     */
    public void actionPerformed( ActionEvent e )
    {
      Object object = e.getSource();
      MessageBox msgDlg = null;
      m_UpdateButtonIsSet = false;

      if ( object.equals( m_ViewDetailsJCheckBox ) )
      {
        // isSelected already reflects the new state when the action event arrives, so the split
        // follows the check box directly.
        setSplitEnabled( m_ViewDetailsJCheckBox.isSelected() );
      }
      else if ( object.equals( m_ViewOnlyCritEventsJCheckBox ) )
      {
        // Toggling the mode resets the spin box to that mode's default and step, then redraws from
        // the other cache without fetching. Example: switching to all events sets the spin box to
        // 200, stores 200 in m_NumAllEventsRequested, and the table re-reads m_EventCache.
        m_CriticalOnly = m_ViewOnlyCritEventsJCheckBox.isSelected();
        if ( m_CriticalOnly == true )
        {
          m_RecentEventsjCSpinBox.setPosition( DEFAULT_CRITICAL_NUM_ENTRIES );
          m_RecentEventsjCSpinBox.setIncrement( CRITICAL_SPINNER_INCREMENT );
          m_RecentEventsJLabel.setText( EventResource.getString( "EV_RECENT_CRIT_EVENTS_LABEL" ) );
        }
        else
        {
          ((SpinBox)m_RecentEventsjCSpinBox).setPosition( DEFAULT_NUM_ENTRIES );
          ((SpinBox)m_RecentEventsjCSpinBox).setIncrement( SPINNER_INCREMENT );
          m_RecentEventsJLabel.setText( EventResource.getString( "EV_RECENT_EVENTS_LABEL" ) );
        }
        updateDisplay();
      }
      else if ( object.equals( m_SaveAsJButton ) )
      {
        // An empty table gets a message box instead of the file chooser, so saveFile is never
        // reached with nothing to save.
        if ( m_SummaryJTable.getRowCount() == 0 )
        {
          msgDlg = new MessageBox( EventViewerJDialog.this, EventResource.getString("EV_DEFAULT_WINDOW_TITLE"), 
                                   SamResource.getGlobalString("EMPTY_EVENT_LOG"), 
                                   2, 
                                   4, 
                                   10, 
                                   true );
          msgDlg.setVisible( true );
        }
        else
        {
          saveFile();
        }
      }
      else if ( object.equals( m_SelectAllJButton ) )
      {
        if( m_SummaryJTable.getRowCount() > 0 )
        {
          m_SummaryJTable.selectAll();
        }
      }
      else if ( object.equals( m_UpdateJButton ) )
      {
        m_UpdateButtonIsSet = true;
        updateDisplay();
      }
      else if ( object.equals( m_HelpJButton ) )
      {
        // Only traced here; the help topic itself is opened by the listener that
        // enableHelpOnButton attaches to this button.
        Trace.println( 11, "Help selected" );
      }
      else if ( object.equals( m_CloseJButton ) )
      {
        EventViewerJDialog_WindowClosing();
      }
      else if ( object.equals( m_ClearAllJButton ) )
      {
        clearAllEvents();
      }
    }
  }
  /**
   * Keeps the detail pane hidden across resizes: a proportional divider location is applied
   * against the size at that moment, so it is set to 1.0 again each time the split pane changes
   * size while details are off.
   */
  static class DisplaySplitPaneComponentListener extends ComponentAdapter
  {
    private final EventViewerJDialog dialog;
    
    DisplaySplitPaneComponentListener(EventViewerJDialog dialog)
    {
      this.dialog = dialog;
    }

    public void componentResized(ComponentEvent e)
    {
      if ( dialog.m_ViewDetailsJCheckBox.isSelected() == false )
      {
        dialog.m_DisplayJSplitPane.setDividerLocation( 1.0 );
      }
    }
  }
  /**
   * Presents whichever cache m_CriticalOnly selects as five columns; it holds no rows of its own,
   * so a table data change event makes the table re-read the current cache.
   */
  static class EventTableModel extends AbstractTableModel
  {
    private final EventViewerJDialog dialog;
    int rowInSorter;

    EventTableModel(EventViewerJDialog dialog)
    {
      this.dialog = dialog;
      rowInSorter = 0;
    }

    public void fireTableDataChanged()
    {
      super.fireTableDataChanged();
    }

    public Class getColumnClass( int col )
    {

      // Column 0 is reported as Date and column 1 as ImageIcon, so JTable picks a date renderer
      // and an icon renderer for them; every other column is String.
      return col == 0 
            ? (dateClass != null ? dateClass : (dateClass = classForName( "java.util.Date" )) ) :
               col == 1 
                     ? (imageIconClass != null ? imageIconClass : (imageIconClass = classForName( "javax.swing.ImageIcon" )) ) :
                       (stringClass != null ? stringClass : (stringClass = classForName( "java.lang.String" )) );
    }

    public int getColumnCount()
    {
        return dialog.m_ColumnHeadings.length;
    }

    public String getColumnName( int col )
    {
      return dialog.m_ColumnHeadings[col];
    }

    /**
     * Maps a view row to a cache index through the sorter, keeping the result in rowInSorter; when
     * the sorter returns -1 the result is null rather than an entry.
     */
    public MelEntry getRow( int row )
    {
      rowInSorter = dialog.m_Sorter.getTrueRowIndex( row );

      if ( rowInSorter != -1 )
      {
        if ( dialog.m_CriticalOnly == false )
        {
          return (MelEntry)dialog.m_EventCache.elementAt( rowInSorter );
        }
        else
        {
          return (MelEntry)dialog.m_CriticalEventCache.elementAt( rowInSorter );
        }
      }
      else
      {
        return null;
      }
    }

    /**
     * The row count follows m_CriticalOnly, so toggling the mode changes the number of rows
     * without changing the model object.
     */
    public int getRowCount()
    {
      if ( dialog.m_CriticalOnly == false )
      {
        return dialog.m_EventCache.size();
      }
      else
      {
        return dialog.m_CriticalEventCache.size();
      }
    }

    /**
     * Reads from the cache for the current mode at the given row. Column 1 is resolved here to an
     * icon; every other column is passed to the decoder, which must already have been created.
     */
    public Object getValueAt(int row, int col)
    {
      MelEntry someEvent = new MelEntry();

      if ( dialog.m_CriticalOnly == false )
      {
        someEvent = (MelEntry)dialog.m_EventCache.elementAt( row );
      }
      else
      {
        someEvent = (MelEntry)dialog.m_CriticalEventCache.elementAt( row );
      }

      if ( col == 1 )
      {
        // Priority value 0 is shown with the critical icon.
        if ( someEvent.getPriority().getValue() == 0 )
        {
          return dialog.m_PriorityCriticalIcon;
        }
        else
        {
          return dialog.m_PriorityInfoIcon;
        }
      }
      else
      {
        return dialog.m_Decoder.getColumnObject ( someEvent, col );
      }
    }

  }

  /**
   * Listens for double clicks on the table, selection changes and model changes, and keeps the
   * detail pane showing the selected entry.
   */
  static class TableListener extends MouseAdapter implements ListSelectionListener, TableModelListener
  {
    private final EventViewerJDialog dialog;
    
    TableListener(EventViewerJDialog dialog)
    {
      this.dialog = dialog;
    }

    public void mouseClicked ( MouseEvent e )
    {
      // A double click only opens the details when they are hidden; setSelected on a check box
      // fires no action event, so the split is enabled here directly.
      if  ( e.getClickCount() == 2 && dialog.m_ViewDetailsJCheckBox.isSelected() == false )
      {
        dialog.setSplitEnabled( true );
        dialog.m_ViewDetailsJCheckBox.setSelected( true );
      }
    }

    /**
     * After any model change the selection is reset to the first row, and a selection event is
     * built by hand so valueChanged refreshes the detail pane even if the selection index did not
     * change.
     */
    public void tableChanged( TableModelEvent e ) 
    {
      dialog.m_ListSelectionModel.setSelectionInterval ( 0, 0 );

      valueChanged( new ListSelectionEvent( dialog.m_SelectionModel, 0, 0, true ) );
    }

    public void valueChanged( ListSelectionEvent e)
    {
      MelEntry entry = null;

      // Only events from the table's installed selection model are handled, including the one
      // built in tableChanged.
      if (    e.getSource() == dialog.m_SelectionModel ) 
      {
        int selectedRow[] = dialog.m_SummaryJTable.getSelectedRows();

        // Details are shown only for exactly one selected row; none or several, as after Select
        // All, clears the pane by passing null.
        if ( selectedRow.length != 1 )
        {
          entry = null;
          dialog.m_Decoder.displayDetails( entry );
        }
        else
        {
          entry = (MelEntry)dialog.m_DataModel.getRow( selectedRow[0] );
          dialog.m_Decoder.displayDetails( entry );
        }

        dialog.m_SummaryJTable.requestFocus();
      }
    }
  }

  /**
   * Added to the table, the text pane, the check boxes, the spin box and the buttons, so Escape
   * and F1 work whichever of them has focus.
   */
  public static class EventViewerKeyListener extends KeyAdapter
  {
    private final EventViewerJDialog dialog;
    
    public EventViewerKeyListener(EventViewerJDialog dialog)
    {
      this.dialog = dialog;
    }

    public void keyReleased ( KeyEvent keyevent )
    {
      // Escape runs the full close path, the same one the Close button uses.
      if( keyevent.getKeyCode() == KeyEvent.VK_ESCAPE )
      {
        dialog.EventViewerJDialog_WindowClosing();
      }
      if( keyevent.getKeyCode() == KeyEvent.VK_F1 )
      {
        dialog.m_HelpJButton.requestFocus();
        // doClick fires the help button's action listeners, including the one the help broker
        // added, so F1 opens help as a click would.
        dialog.m_HelpJButton.doClick();
      }
    }

  }
  /**
   * One class serves both windows: closing either the viewer or its parent runs the viewer's close
   * path, and only the viewer's own opening hides the detail pane.
   */
  static class SymWindow extends WindowAdapter
  {
    private final EventViewerJDialog dialog;
        
    SymWindow(EventViewerJDialog dialog)
    {
      this.dialog = dialog;
    }

    public void windowClosing( WindowEvent event )
    {
      Object object = event.getSource();
      if (object == dialog || object == dialog.m_ParentWindow)
        dialog.EventViewerJDialog_WindowClosing();
    }

    public void windowOpened( WindowEvent event )
    {
      Object object = event.getSource();
      // The detail pane starts hidden the first time the frame opens, matching the unchecked View
      // Details box.
      if (object == dialog)
        dialog.setSplitEnabled( false );
    }

  }



//
// BackgroundTaskComplete things
//

  private class InitializeCacheComplete
      implements BackgroundTaskComplete
  {
    /**
     * Completion handler for the first cache load started by setVisible(true); both the success
     * and the failure path close the busy window and show the frame.
     */
    InitializeCacheComplete ()
    {
    }

    public void done()
    {
      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      showEventViewerJDialog();
    }

    public void handleException( Exception e )
    {
      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      if ( e instanceof ManagementOperationFailedException )
      {
        ManagementOperationFailedException t = (ManagementOperationFailedException) e;

        MessageBox msgDlg = new MessageBox( EventViewerJDialog.this, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ),
                                            SamResource.getErrorString( t.getJALReturnCode() ),
                                            2,
                                            4, 10, true );
        // Management failures are reported by their return code; other exceptions pass silently.
        msgDlg.setVisible( true );
      }

      //
      // Proceed to show this window, updates to follow.
      //
      showEventViewerJDialog();
    }
  }


  private class UpdateCacheComplete
      implements BackgroundTaskComplete
  {

    /**
     * Completion handler for the Update fetch started in updateDisplay; done redraws the table,
     * the status line and the selection from the refreshed caches.
     */
    UpdateCacheComplete ()
    {
    }

    public void done()
    {
      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      Trace.println ( 11, "Firing table data changed event." );
      // This event reaches the sorter through its model listener and then
      // TableListener.tableChanged, which reselects row 0 and refreshes the detail pane.
      m_DataModel.fireTableDataChanged();
      updateStatusLine ();
      m_ViewDetailsJCheckBox.requestFocus();
      // Always repaint the display.
      repaint();

      if ( m_SummaryJTable.getRowCount() > 0 )
      {
        m_SummaryJTable.setRowSelectionInterval ( 0, 0 );
        m_SaveAsJButton.setEnabled( true );
      }
      else
      {
        m_SaveAsJButton.setEnabled( false );
      }
    }

    public void handleException( Exception e )
    {
      ManagementOperationFailedException t = null;
      MessageBox msgDlg = null;

      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      // A management failure is traced with its numeric return code and shown in a message box;
      // any other exception only repaints the frame.
      if ( e instanceof ManagementOperationFailedException )
      {
        t = (ManagementOperationFailedException) e;
        Trace.printf( 11, 
                      "In BackgroundTask, ManagementOperationFailedException updating EventCache,error %d", 
                      new Integer( t.getJALReturnCode().getValue() ) );

        msgDlg = new MessageBox( EventViewerJDialog.this, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ),
                                 SamResource.getErrorString( t.getJALReturnCode() ),
                                 2,
                                 4, 10 );
        msgDlg.setVisible( true );
      }
      else
      {
        // Always repaint the display.
        repaint();
      }
    }
  }


  /**
   * Handles the Clear All confirmation dialog. A "Confirmed" command with wasConfirmed true resets
   * the array's event log in the background and then reloads both caches with the current per-mode
   * counts; a "Closed" command re-enables the Clear All button.
   */
  class ClearAllConfirmListener implements ActionListener
   {
     public void actionPerformed( ActionEvent event )
     {
       Object object = event.getSource();
       if ( object == m_ClearAllConfirmDialog )
       {
         requestFocus();
         if ( "Confirmed".equals( event.getActionCommand() ) )
         {
           if ( m_ClearAllConfirmDialog.wasConfirmed() == true )
           {
             m_BusyWindow = new BusyWindow( EventViewerJDialog.this );
             m_BusyWindow.setVisible( true );
             m_BusyWindow.toFront();

             new BackgroundTask( new ClearAllEventsComplete () )
             {
               public void performOp()
                   throws Exception
               {
                 Trace.println( 11, "Sending resetMEL command." );
                 // The reset runs before the cache updates so the reloaded caches reflect the
                 // emptied log; the all-events cache again goes first to pass its newest sequence
                 // number to the critical cache.
                 m_Facade.resetMel();
                 m_EventCache.update( m_NumAllEventsRequested );
                 m_CriticalEventCache.setAllEventsMostRecentSeqNum( m_EventCache.getMostRecentSeqNum() );
                 m_CriticalEventCache.update( m_NumCriticalEventsRequested );
               }
             }.start();
           }
         }
         else if ( "Closed".equals( event.getActionCommand() ) )
         {
           m_ClearAllJButton.setEnabled( true );
         }

       }
     }
   }


  private class ClearAllEventsComplete
      implements BackgroundTaskComplete
  {

    /**
     * Completion handler for Clear All. Its updateDisplay call only redraws: the Clear All press
     * cleared m_UpdateButtonIsSet, so no second fetch starts.
     */
    ClearAllEventsComplete ()
    {
    }

    public void done()
    {
      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      updateDisplay();
      m_ViewDetailsJCheckBox.requestFocus();
    }

    public void handleException( Exception e )
    {
      ManagementOperationFailedException t = null;
      MessageBox msgDlg = null;

      if ( m_BusyWindow != null )
      {
        m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
      }

      // Only management failures are reported, with their numeric return code traced first; other
      // exceptions just close the busy window.
      if ( e instanceof ManagementOperationFailedException )
      {
        t = (ManagementOperationFailedException) e;
        Trace.printf( 11, "In BackgroundTask, ManagementOperationFailedException reset MEL, error %d",
                                      new Integer( t.getJALReturnCode().getValue() ) );

        msgDlg = new MessageBox( EventViewerJDialog.this, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ),
                                 SamResource.getErrorString( t.getJALReturnCode() ),
                                 2,
                                 4, 10 );
        msgDlg.setVisible( true );
      }
    }
  }

  /**
   * Writes the entries picked in saveFile to the chosen file on its own thread. The log format
   * writes one printed entry per event; the comma-delimited format writes a header line first and
   * then one line per event. The format comes from the chooser's filter at the moment of writing.
   */
  static class SaveMELWorkerThread extends Thread
  {
    final EventViewerJDialog dialog;

    private File                m_TheFile;
    private JFileChooser        m_Chooser;
    private ExtensionFileFilter m_LogFilter;
    private MelEntry[]          m_EventArray;

    SaveMELWorkerThread (EventViewerJDialog dialog, File theFile, JFileChooser chooser, ExtensionFileFilter filter, MelEntry[] eventArray )
    {
      this.dialog = dialog;
      m_TheFile = theFile;
      m_Chooser = chooser;
      m_LogFilter = filter;
      m_EventArray = eventArray;
    }

    public void run()
    {
      // now we can save data
      try
      {
        FileWriter fw = new FileWriter( m_TheFile );
        BufferedWriter   bw = new BufferedWriter( fw );
        // The PrintWriter wraps a BufferedWriter over the FileWriter; with auto-flush enabled,
        // each println call flushes the output.
        PrintWriter pw = new PrintWriter( bw, true );
        if ( m_Chooser.getFileFilter() == m_LogFilter )
        {
          for ( int index = 0; index < m_EventArray.length; index++ )
          {
            EventDecoder.print( m_EventArray[index], pw );
          }
        }
        else
        {
          EventDecoder.print_header( pw );
          for ( int index = 0; index < m_EventArray.length; index++ )
          {
            EventDecoder.PrintCommaDelimit( m_EventArray[index], pw );
          }
        }
        fw.close();
      }
      catch ( IOException e )
      {
        // Write errors are reported through invokeLater so the message box is created on the Swing
        // event thread rather than this worker thread.
        SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                MessageBox msgDlg = new MessageBox( dialog, EventResource.getString( "EV_DEFAULT_WINDOW_TITLE" ),
                                                          SamResource.getGlobalString( "ERROR_WRITING_FILE" ),
                                                          2,
                                                          4, 10 );
                msgDlg.setVisible( true );
              }
            } );
      }
    }
  }
}
