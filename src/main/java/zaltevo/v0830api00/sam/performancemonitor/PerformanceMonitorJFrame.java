package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.sam.jal.JALReturnCode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PerformanceMonitorJFrame
    extends JFrame
    implements StorageArrayListener
{
    // PRIVATE DATA MEMBERS:
    //
    private static final int [] COL_WIDTHS = {170, 50, 60, 60, 60, 60, 60, 60};
    private static final int DEFAULT_POLL_INTERVAL = 5;

    private static final int TIME_COUNTER_BASE_INTERVALS = 1;
    private static final int MS_PER_SECOND = 1000;

    private MonitorThread           m_MonitorThread = null;
    private Timer                   m_MonitorPoller = null;
    private RowData []              m_CurrentSelection = null;
    private int                     m_PollingInterval = DEFAULT_POLL_INTERVAL;    
    PerfMonTableModel         m_DataTableModel;

    private ControllerSpecifier []  m_Specifiers = null;
    private PerfMonSettingsJDialog  m_SettingsDialog = null;
    private SortablePerfMonTableModel m_Sorter;

    private PreferenceStoreProvider m_PreferenceStoreProvider;
    private StorageArrayFacade m_Facade = null;
    private HelpBroker         m_MainHelpBroker;
    private ButtonListener     m_ButtonListener;
    // GUI Widgets:
    private SortableJTable m_DataTable;
    private JScrollPane             m_DataJScrollPane;
    private Box                     m_BottomBox;
    private JPanel                  m_ButtonJPanel;
    JButton                         m_StartButton;
    private JButton                 m_UpdateButton;
    private JButton                 m_SettingsButton;
    private JButton                 m_SaveButton;
    private JButton                 m_HelpButton;
    private JButton                 m_CloseButton;
        
    private JPanel                  m_StatusJPanel;

    private JLabel                  m_StartTimeLabel;
    private JLabel                  m_StartTime;
    private JLabel                  m_StopTimeLabel;
    private JLabel                  m_StopTime;
    private JLabel                  m_TotalTimeLabel;

    private Counter                 m_TimeCounter;

    private DateFormat              m_DateFormat;

    // PUBLIC CONSTRUCTORS:
    //
    public PerformanceMonitorJFrame(PreferenceStoreProvider psProvider,
                                    StorageArrayFacade parentsFacade,
                                    HelpBroker helpBroker)
    {
        // Initialize private data members:
        //
        Object [] arrayNameArgument = new Object[1];

        m_Facade = parentsFacade;
        m_PreferenceStoreProvider = psProvider;

        m_MainHelpBroker = helpBroker;

        // Short date with medium time in the local zone, used for the start and stop labels.
        m_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        m_DateFormat.setTimeZone( Calendar.getInstance().getTimeZone() );
        
        // Initialize listeners:
        EscapeListener escapeListener = new EscapeListener();
        PerfMonWindowListener windowListener = new PerfMonWindowListener(this);
        m_ButtonListener = new ButtonListener();

        // Initialize window:
        Icon titleIcon = SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR");
        if(titleIcon != null)
        {
            // The global icon is assumed to be an ImageIcon.
            setIconImage( ((ImageIcon)titleIcon ).getImage() );
        }

        // A label shorter than one character is replaced with the UNKNOWN_ARRAY_NAME text in the
        // title.
        arrayNameArgument[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        if( ((String)arrayNameArgument[0]).length() < 1 )
        {
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(
            Resource.getString("PERFMON_WINDOW_TITLE"), arrayNameArgument) );

        // ESC anywhere in the window sends a closing event, so it goes through the same
        // confirmation as the title-bar close.
        getRootPane().registerKeyboardAction(escapeListener,
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
          JComponent.WHEN_IN_FOCUSED_WINDOW);

        setSize(675, 400);
        getContentPane().setLayout( new BorderLayout() );

        // Closing is left to PerfMonWindowListener so it can ask before stopping an active
        // monitor.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(windowListener);

        /*********************************************************
                    Build the lower components
        *********************************************************/        
        m_BottomBox = Box.createVerticalBox();
        m_BottomBox.add( Box.createVerticalStrut(10) );

        // Create all the buttons:
        GridBagConstraints gbc = null;

        m_ButtonJPanel = new JPanel();
        m_ButtonJPanel.setLayout( new GridBagLayout() );

        if (m_MainHelpBroker != null)
        {
            m_MainHelpBroker.enableHelpKey(getRootPane(), "perfmon_main", null);
        }
        gbc  = new GridBagConstraints();
        gbc.insets.right = 10;

        m_StartButton = new JButton( Resource.getString("START_BUTTON_TEXT") );
        m_StartButton.setMnemonic( Resource.getChar("START_BUTTON_MNEMONIC") );
        m_StartButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_StartButton, gbc);

        m_UpdateButton = new JButton( Resource.getString("UPDATE_BUTTON_TEXT") );
        m_UpdateButton.setMnemonic( Resource.getChar("UPDATE_BUTTON_MNEMONIC") );
        m_UpdateButton.addActionListener(m_ButtonListener);
        m_UpdateButton.setEnabled(false);
        m_ButtonJPanel.add(m_UpdateButton, gbc);

        m_SettingsButton = new JButton( Resource.getString("SETTINGS_BUTTON_TEXT") );
        m_SettingsButton.setMnemonic( Resource.getChar("SETTINGS_BUTTON_MNEMONIC") );
        m_SettingsButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_SettingsButton, gbc);

        m_SaveButton = new JButton( SamResource.getGlobalString("SAVE_AS") );
        m_SaveButton.setMnemonic( SamResource.getGlobalChar("SAVE_AS_MNEMONIC") );
        m_SaveButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_SaveButton, gbc);

        m_CloseButton = new JButton( SamResource.getGlobalString("CLOSE") );
        m_CloseButton.setMnemonic( SamResource.getGlobalChar("CLOSE_MNEMONIC") );
        m_CloseButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_CloseButton, gbc);
  
        m_HelpButton = new JButton( SamResource.getGlobalString("HELP") );
        m_HelpButton.setMnemonic( SamResource.getGlobalChar("HELP_MNEMONIC") );
        m_HelpButton.addActionListener(m_ButtonListener);
        m_ButtonJPanel.add(m_HelpButton);
        //
        // Enable help on the Help Button.
            if (m_MainHelpBroker != null)
            {
                m_MainHelpBroker.enableHelpOnButton(m_HelpButton, "perfmon_main", null);
            }
            CSH.setHelpIDString( m_HelpButton, "perfmon_main");
        //

        m_BottomBox.add( m_ButtonJPanel );

        m_BottomBox.add( Box.createVerticalStrut(10) );

        // Create the status panel:
        m_StatusJPanel = new JPanel();
        m_StatusJPanel.setLayout(new BoxLayout( m_StatusJPanel, BoxLayout.X_AXIS) );

        m_StartTimeLabel   = new JLabel( Resource.getString("START_LABEL_TEXT"),
                                         JLabel.LEFT );
        m_StartTimeLabel.setBorder( new EmptyBorder(0, 10, 0, 5) );
        m_StatusJPanel.add(m_StartTimeLabel);

        m_StartTime = new JLabel();
        m_StatusJPanel.add(m_StartTime);

        m_StatusJPanel.add( Box.createGlue() );

        m_StopTimeLabel    = new JLabel( Resource.getString("STOP_LABEL_TEXT"),
                                         JLabel.RIGHT );
        m_StopTimeLabel.setBorder( new EmptyBorder(0, 0, 0, 5) );
        m_StatusJPanel.add(m_StopTimeLabel);

        m_StopTime = new JLabel();
        m_StatusJPanel.add( m_StopTime );
        
        m_StatusJPanel.add( Box.createGlue() );

        m_TotalTimeLabel = new JLabel( Resource.getString("TIME_MONITORED_LABEL_TEXT"),
                                     JLabel.RIGHT );
        m_TotalTimeLabel.setBorder( new EmptyBorder(0, 5, 0, 10) );
        m_StatusJPanel.add(m_TotalTimeLabel);
        
        m_TimeCounter = new Counter(1);
        m_StatusJPanel.add(m_TimeCounter);
        m_StatusJPanel.add(Box.createHorizontalStrut(10));

        // Add the status panel:
        m_BottomBox.add( m_StatusJPanel );

        // Add the whole lower portion to the main panel
        getContentPane().add( m_BottomBox, BorderLayout.SOUTH );
        getContentPane().add( Box.createHorizontalStrut(10), BorderLayout.EAST);
        getContentPane().add( Box.createHorizontalStrut(10), BorderLayout.WEST);
        getContentPane().add( Box.createVerticalStrut(10),   BorderLayout.NORTH);
        // The struts act as 10-pixel margins. The background matches the status panel so the
        // margins blend in.
        getContentPane().setBackground( m_StatusJPanel.getBackground() );

        /*********************************************************
                    Build the table
        *********************************************************/
        // Build the specifiers with all controllers and volumes:
        m_Specifiers = ControllerSpecifier.buildFullArray(m_Facade);

        displaySpecifierTraceData();

        // Build the default current selection array:
        m_CurrentSelection =
            RowData.buildDefaultRowData(m_Specifiers);

        displayDeviceSelectionTraceData();

        // Build the table model based on current selection:
        m_ESCKeyListener = new ESCKeyListener(this);
        m_DataTableModel = new PerfMonTableModel(m_CurrentSelection);

        // Create the table and give it the model we created:
        m_DataTable = new SortableJTable();
        m_DataTable.setRowSelectionAllowed(false);
        m_DataTable.setShowGrid(false);
        m_DataTable.addKeyListener(m_ESCKeyListener);

        // The table shows the sorting wrapper. Row data changes go through m_DataTableModel, which
        // the wrapper wraps.
        m_Sorter = new SortablePerfMonTableModel(m_DataTableModel);
        m_DataTable.setModel(m_Sorter);
        
        // Make the size of the columns non-static:
        m_DataTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Set column widths of data table:
        TableColumnModel dataTableColumnModel = m_DataTable.getColumnModel();
        Enumeration tableColumns = dataTableColumnModel.getColumns();
        TableColumn currentColumn;
        int columnIndex = 0;

        PerfTableHeaderRenderer headerRenderer = new PerfTableHeaderRenderer();
        PerfTableCellRenderer cellRenderer = new PerfTableCellRenderer();

        // COL_WIDTHS is indexed by column position. The model must have no more than eight
        // columns, or this loop runs past the array. All columns share one header renderer and one
        // cell renderer.
        while (tableColumns.hasMoreElements())
        {
            // Size the column and add a cell renderer:
            currentColumn = (TableColumn) tableColumns.nextElement();

            currentColumn.setPreferredWidth( COL_WIDTHS[columnIndex] );
            currentColumn.sizeWidthToFit();
            currentColumn.setHeaderRenderer(headerRenderer);
            currentColumn.setCellRenderer(cellRenderer);

            columnIndex ++;
        }

        m_DataJScrollPane = new JScrollPane(m_DataTable);

        m_DataJScrollPane.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        getContentPane().add(m_DataJScrollPane, BorderLayout.CENTER);
        
        // Register as a storage array listener:
        m_Facade.addStorageArrayListener(this);

        // The Timer takes milliseconds, so the interval in seconds is scaled, for example the
        // default 5 gives 5000 ms. It repeats until stopped.
        m_MonitorPoller = new Timer( (m_PollingInterval * MS_PER_SECOND),
                                     new MonitorActionListener() );
        m_MonitorPoller.setRepeats(true);

    } // PerformanceMonitorJFrame 

    /**
     * Close is enabled only while monitoring is stopped, so no confirmation is needed here.
     */
    private void closeButtonPressed()
    {
        // Unregister storage array listener:
        m_Facade.removeStorageArrayListener(this);

        setVisible(false);
        dispose();
    } // closeButtonPressed


    private void displayDeviceSelectionTraceData()
    {
        // Display the resulting contents for tracing:
        Trace.println(12, "Contents of RowData array: ");
        for (int index = 0; index < m_CurrentSelection.length; index++)
        {
            Trace.println( 12, "  " + m_CurrentSelection[index].getDeviceName() );
        }
    } // displayDeviceSelectionTraceData

    /**
     * Trace output only. For each controller it lists the slot and raw reference, followed by each
     * volume's label and raw reference.
     */
    private void displaySpecifierTraceData()
    {
        int volIndex = 0, ctlrIndex = 0;

        // Display the resulting contents for tracing:
        Trace.println(12, "Specifier array built as follows:");
        for (ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex ++)
        {
            Trace.println( 12, "  Controller in slot " + 
                           m_Specifiers[ctlrIndex].getControllerInfo().getPhysicalLocation().getSlot() );
            Trace.println( 12, "    " +
              Trace.bytesToString(
                m_Specifiers[ctlrIndex].getControllerInfo().getReference().getRawRef() ));

            for(volIndex = 0; volIndex < m_Specifiers[ctlrIndex].getVolumeInfoCount(); volIndex ++)
            {
                Trace.println( 12, "  Volume " + m_Specifiers[ctlrIndex].getVolumeInfoAtIndex(volIndex).getUserAssignedLabel() );
                Trace.println( 12, "    " +
                  Trace.bytesToString(
                    m_Specifiers[ctlrIndex].getVolumeInfoAtIndex(volIndex).getReference().getRawRef() ));
            }
        }
    } // displaySpecifierTraceData
    
    
    /**
     * Removes the ESC bindings added in the constructor. The null check makes a second dispose
     * skip the table cleanup.
     */
    public void  dispose()
    {
        // Make sure no memory leaks, etc: 
        JRootPane rootPane = getRootPane();
        if( rootPane != null )
        {
            rootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, false) );
        }
        if(m_DataTable != null)
        {
            m_DataTable.removeKeyListener(m_ESCKeyListener);
            m_ESCKeyListener = null;
            m_DataTable = null;
        }
        super.dispose();
    } // dispose
    
    
    private void helpButtonPressed()
    {
    } // helpButtonPressed
    
    
    
    /**
     * Called from SettingsWindowListener when the dialog reports state 1. Both the initial delay
     * and the repeat delay are set, so the next Start and later ticks use the new interval in
     * seconds, for example 10 gives 10000 ms.
     */
    private void monitorSettingsChanged()
    {
        int index = 0;        
        m_PollingInterval = m_SettingsDialog.getPollingInterval();

        // Change the Timer parms:
        m_MonitorPoller.setInitialDelay( m_PollingInterval * MS_PER_SECOND );
        m_MonitorPoller.setDelay( m_PollingInterval * MS_PER_SECOND );

        // Set the new monitor selection based on the settings dialog contents:
        m_CurrentSelection = m_SettingsDialog.getRowData();
        // Specifiers and rows come from the same dialog, so the controllers being polled match the
        // rows being shown.
        m_Specifiers       = m_SettingsDialog.getControllerSpecifiers();

        // Bind the table model to the new row data:
        m_DataTableModel.setNewRowData(m_CurrentSelection);
        
        // Get rid of the temp dialog box:
        m_SettingsDialog.dispose();
        
        Trace.println(12, "Monitor settings changed:");
        Trace.println(12, "New poll interval set to " + m_PollingInterval);
        displayDeviceSelectionTraceData();
    } // monitorSettingsChanged


    /**
     * Callbacks may arrive off the event thread, so the title change is queued. The array info is
     * read again when the runnable runs. Only event type 0 causes a refresh.
     */
    public void  notify(StorageArrayEvent event)
    {
        if( event.getEventType() == 0)
        {
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void  run()
                    {
                        updateWindowTitle(m_Facade.getStorageArrayInfo());
                    } 
                } );
        }
    } // notify

    private void saveButtonPressed()
    {
        // Write everything into a report file:
        SavePerformanceData data = new SavePerformanceData
            (
            m_DataTableModel,
            this,
            m_PreferenceStoreProvider
            );

        repaint();

        // Save is enabled only while stopped, so the stop time is set unless monitoring never
        // started. In that case both times are empty. The interval is written in seconds.
        data.writeDataToFile( m_StartTime.getText(),
                              m_StopTime.getText(),
                              m_TimeCounter.getText(),
                              Integer.toString(m_PollingInterval),
                m_Facade.getStorageArrayInfo().getUserAssignedLabel() );
    } // saveButtonPressed

    private void settingsButtonPressed()
    {
        // Show a wait cursor:
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Open up the settings dialog and pass in the full selection array and
        // the current monitor selection array:
        m_SettingsDialog = new PerfMonSettingsJDialog(this, m_MainHelpBroker);
        // This listener applies the changed settings on windowClosing. The repaint adapter below
        // is registered on the same event.
        m_SettingsDialog.addWindowListener(new SettingsWindowListener(this));
        displaySpecifierTraceData();
        
        // Repaint this frame when the dialog closes:
        m_SettingsDialog.addWindowListener( new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                repaint();
            }
        } );
        
        // The dialog gets a freshly built full specifier list rather than m_Specifiers, so
        // controllers or volumes left out earlier can be selected again. The cursor is restored
        // once this call returns.
        m_SettingsDialog.showDialog( m_CurrentSelection,
                            ControllerSpecifier.buildFullArray(m_Facade),
                            m_PollingInterval );

        // Restore the default cursor:
        setCursor(Cursor.getDefaultCursor());
    } // settingsButtonPressed


    private void startButtonPressed()
    {
        // Get and set times:
        Calendar currentDateTime = null;
        int index = 0;
        
        // Monitoring state is kept only in the button label. Start and Stop share this button and
        // this handler, and doClick() from the error paths relies on that.
        if( m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT") ))
        {
            Trace.println(12, "Start button pressed. Starting MonitorPoller and MonitorThread...");

            
            // Rows are zeroed and the table is redrawn before the new thread starts, so values
            // from an earlier run never show under the new start time.
            for (index = 0; index < m_CurrentSelection.length; index++)
            {
                m_CurrentSelection[index].zeroData();
            }
    
            m_DataTableModel.fireTableDataChanged();

            // Setup and start the timing job:
            m_StartButton.setText( Resource.getString("STOP_BUTTON_TEXT") );
            // Settings, Save and Close stay disabled while monitoring. That is what lets
            // monitorSettingsChanged replace the specifiers and rows while no fetch is running,
            // and lets Close skip the confirmation.
            m_SettingsButton.setEnabled(false);
            m_SaveButton.setEnabled(false);
            m_CloseButton.setEnabled(false);
            m_UpdateButton.setEnabled(true);

            m_TimeCounter.reset();
            m_TimeCounter.start();
            
            currentDateTime = Calendar.getInstance();
            m_StartTime.setText( m_DateFormat.format( currentDateTime.getTime() ));
            m_StopTime.setText("");

            // Start the monitor thread and the poller timer:
            m_MonitorThread = new MonitorThread(this);
            m_MonitorThread.start();
            
            // Update may have left the initial delay at 0 or 3000 ms, so it is reset here. The
            // thread refreshes once right after its initial fetch, so the first timer tick comes a
            // full interval later, for example 5 s with the default.
            m_MonitorPoller.setInitialDelay( m_PollingInterval * MS_PER_SECOND );
            m_MonitorPoller.start();
        }
        else
        {
            // Stop the timing job:
            Trace.println(12, "Stop button pressed.");
            currentDateTime = Calendar.getInstance();
            m_StopTime.setText( m_DateFormat.format( currentDateTime.getTime() ));
            
            m_TimeCounter.stop();
            
            m_StartButton.setText( Resource.getString("START_BUTTON_TEXT") );
            m_SettingsButton.setEnabled(true);
            m_SaveButton.setEnabled(true);
            m_CloseButton.setEnabled(true);
            m_UpdateButton.setEnabled(false);
            
            m_MonitorPoller.setInitialDelay( m_PollingInterval * MS_PER_SECOND );
            m_MonitorPoller.stop();

            // Stop the monitor thread
            // without waiting for it if it is currently
            // grinding on devices: 
            if(m_MonitorThread != null)
            {
                // Sets the shutdown flag and interrupts the thread, which ends after its current
                // fetch. A new thread is created on every Start.
                m_MonitorThread.requestStop();
            }
        }
    } // startButtonPressed


    private synchronized void updateButtonPressed()
    {
        // Potentially wake up the Monitor thread and set the poller event
        // to be periodic. This action will set the timer into repeating
        // mode only after the first call:
        Trace.println(12, "Update button pressed. Restarting the Monitor Poller ...");

        // Update is enabled only while monitoring is active, so m_MonitorThread is set here. A 0
        // ms initial delay gives an immediate refresh. The 3000 ms delay gives a busy thread time
        // to reach wait() first; otherwise the first tick would find it busy and stop monitoring.
        if (m_MonitorThread.isWaiting())
        {
            // If the thread is waiting: This is the normal case. Immediately
            // update the first time and then set to periodic.
            m_MonitorPoller.setInitialDelay(0);
        } 
        else
        {
            // If the thread is busy: Delay the first update to make sure the
            // thread gets over its current loop and gets to its wait state
            // before Timer update starts.
            Trace.println(12, "MonitorThread currently busy. Wait min delay before initial Timer update.");
            m_MonitorPoller.setInitialDelay(3000);
        }
        
        // Reconfigure the Timer to send a repeating event:
        m_MonitorPoller.restart();
    } // updateButtonPressed
    
    
    private void updateWindowTitle(StorageArrayInfo arrayInfo)
    {
        Object [] arrayNameArgument = new Object[1];

        arrayNameArgument[0] = arrayInfo.getUserAssignedLabel();
        if( ((String)arrayNameArgument[0]).length() < 1 )
        {
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(
            Resource.getString("PERFMON_WINDOW_TITLE"), arrayNameArgument) );
    } // updateWindowTitle
    
    /**
     * A static nested class holding the frame explicitly, so it can read private monitor state.
     */
    static class PerfMonWindowListener
        extends WindowAdapter
    {
        private final PerformanceMonitorJFrame frame;

        PerfMonWindowListener(PerformanceMonitorJFrame frame) {
            this.frame = frame;
        }
        /**
         * The frame uses DO_NOTHING_ON_CLOSE, so closing happens only here. While the poller runs,
         * the user is asked first. Response 14 stops the timer and the thread, and any other
         * answer leaves the window open and monitoring active.
         */
        public void windowClosing(WindowEvent e)
        {
            boolean okToCloseWindow = false;
            MessageBox box;

            // Here we cannot call the regular close button proc. since we
            // want to close the window below only if the user
            // actually wants to close the window:
            if (frame.m_MonitorPoller.isRunning())
            {
                box = new MessageBox(
                    frame,
                    Resource.getString("TITLE_PERFMON_ACTIVE"),
                    Resource.getString("MESSAGE_PERFMON_ACTIVE"),
                    3,
                    8,
                    10,
                    true);
                
                box.setVisible(true);
                
                if ( box.getResponse() == 14 )
                {
                    // Stop the Timer & delete it:
                    frame.m_MonitorPoller.stop();
                    // The poller is dropped only when the window is about to be disposed. Nothing
                    // uses the frame after that.
                    frame.m_MonitorPoller = null;

                    // Stop the Thread & delete it:
                    if (frame.m_MonitorThread != null)
                    {
                        frame.m_MonitorThread.requestStop();
                        frame.m_MonitorThread = null;
                    }
                    okToCloseWindow = true;
                }
            }
            else
            {
                okToCloseWindow = true;
            }

            // If we're to close the window (either because we didn't need to
            // worry about stopping the timer thread or user's choice to close
            // anyway has us closing it):
            if ( okToCloseWindow )
            {
                // Get the window being closed:
                Window window = e.getWindow();
                
                // Unregister storage array listener:
                frame.m_Facade.removeStorageArrayListener(frame);
                
                // Hide it and release system resources:
                window.setVisible(false);
                window.dispose();
            }
        } // windowClosing

    }
    class EscapeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Fire off a close event since ESC has been hit:
            dispatchEvent( new WindowEvent(PerformanceMonitorJFrame.this, 
                WindowEvent.WINDOW_CLOSING) );
        } // actionPerformed
    }


    static class SettingsWindowListener
        extends WindowAdapter
    {
        private final PerformanceMonitorJFrame frame;
        private int m_Response;

        SettingsWindowListener(PerformanceMonitorJFrame frame) {
            this.frame = frame;
        }
        public void windowClosing(WindowEvent e)
        {
            if ( frame.m_SettingsDialog != null )
            {
                m_Response = frame.m_SettingsDialog.getSettingsChangedState();
                if ( m_Response == 1 )
                {
                    frame.monitorSettingsChanged();
                }
            }
        }
    }


    class ButtonListener
      implements ActionListener
    {
        public void  actionPerformed(ActionEvent event)
        {
            Object actionObject = event.getSource();

            // Buttons are matched by source object, and each button has exactly one handler.
            if (actionObject.equals(m_StartButton))
            {
                startButtonPressed();
            }
            
            else if (actionObject.equals(m_UpdateButton))
            {
                updateButtonPressed();
            }
            
            else if (actionObject.equals(m_SettingsButton))
            {
                settingsButtonPressed();
            } 
            else if (actionObject.equals(m_SaveButton))
            {
                saveButtonPressed();
            } 

            else if (actionObject.equals(m_HelpButton))
            {
                helpButtonPressed();
            }
            else if (actionObject.equals(m_CloseButton))
                {
                    closeButtonPressed();
                } 
        }

    }


    class MonitorActionListener
        implements ActionListener
    {
        public void  actionPerformed(ActionEvent event)
        {
            Trace.println(12, "Polling timer event");

            if (m_MonitorThread != null)
            {
                // The thread is still working on the previous tick, so the polling interval is
                // shorter than one fetch. Clicking the start button, whose label reads Stop while
                // monitoring, runs the normal stop path before the message box appears.
                if (!m_MonitorThread.isWaiting())
                {
                    // If the thread is busy and the timer event occurs, the
                    // thread is still trying to read data form the last Timer
                    // event. So stop it and display an error box. This means
                    // that the user has set the polling interval too short
                    // and should consider changing it to a longer time.

                    Trace.println(12, "MonitorThread not waiting (getting data from prev poll). Display error.");
                    repaint();

                    Trace.println(12, "Monitor Thread to update table not completed before poll time expired.");
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void  run()
                        {
                            // Press the stop button and make a dlg:
                            m_StartButton.doClick();
                        
                            (new MessageBox
                            (
                                PerformanceMonitorJFrame.this,
                                Resource.getString("PERFMON_ERROR_POLL_TOO_SHORT_TITLE"),
                                Resource.getString("PERFMON_ERROR_POLL_TOO_SHORT_DESC"),
                                18,
                                4,
                                10
                            )).setVisible(true);
                        }
                    }); // invokeLater
                }
                else
                {
                    // The thread is waiting. Wake it up to get more data.
                    synchronized(m_MonitorThread)
                    {
                        Trace.println(12, "Timer Listener sending notify to MonitorThread...");
                        // Wakes the thread blocked in run(). This runs only when isWaiting() is
                        // true, so the synchronized block does not stall the event thread behind a
                        // fetch in progress.
                        m_MonitorThread.notify();
                    }
                }
            }
        } // actionPerformed
    }

    /**
     * Runs one fetch-and-compute pass, then blocks until a timer tick wakes it.
     */
    static class MonitorThread
        extends Thread
    {
        final PerformanceMonitorJFrame frame;

        boolean             m_shutdownRequested;
        boolean             m_Waiting;
    
        // CONSTRUCTOR:

        public MonitorThread(PerformanceMonitorJFrame frame)
        {
            this.frame = frame;
            m_shutdownRequested = false;
            m_Waiting = false;
        } // MonitorThread Constructor


        /**
         * Sets starting values for each controller before the first refresh. Any failure stops
         * monitoring.
         */
        private void fetchInitialValues()
        {
            zaltevo.v0830api00.sam.MessageBox messageBox = null;
            JALReturnCode lastError = null;
            
            for (int index = 0; index < frame.m_Specifiers.length; index++)
            {
                if (m_shutdownRequested)
                {
                    break;
                }

                Trace.println(12, "Initializing values for controller in slot " +
                              frame.m_Specifiers[index].getControllerInfo().getPhysicalLocation().getSlot() ); 
                int initializeSuccess = frame.m_Specifiers[index].
                    initializeStartingValues(frame.m_Facade);

                // Monitoring is stopped at the first controller that cannot be initialized. The
                // flag ends the thread before its first refresh. A failure after a stop request
                // (the interrupt can cut a connection attempt short) is not reported.
                if(initializeSuccess != 0 && !m_shutdownRequested)
                {
                    // Show the error and stop monitoring:
                    zaltevo.v0830api00.sam.jal.JALReturnCode lastExceptionsReturnCode =
                       frame.m_Specifiers[index].getLastExceptionsReturnCode();

                    // Create error dialog box:
                    (new MessageBox
                                    (frame,
                                     Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                     SamResource.getErrorString(
                                         lastExceptionsReturnCode),
                                     18,
                                     4,
                                     10)).setVisible(true);
                    frame.repaint();

                    // Activate the stop button:
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void  run()
                        {
                            frame.m_StartButton.doClick();
                        }
                    }); // invokeLater.
                    m_shutdownRequested = true;
                    break;
                }
            }
        } // fetchInitialValues
        
        
        public boolean isWaiting()
        {
            return m_Waiting;
        }

        /**
         * Refreshes every controller, handles return codes 1 to 3, then recomputes each selected
         * row.
         */
        private void performTableUpdate()
        {
            zaltevo.v0830api00.sam.MessageBox messageBox = null;
            JALReturnCode lastErrorCode = null;

            Object [] twoArgs = new Object[2];
            Object [] oneArg = new Object[1];

            for (int index = 0; index < frame.m_Specifiers.length; index++)
            {
                if (m_shutdownRequested)
                {
                    break;
                }
                
                Trace.println(12, "Refreshing statistics for controller in slot " +
                              frame.m_Specifiers[index].getControllerInfo().getPhysicalLocation().getSlot() );
                
                int refreshSuccess = frame.m_Specifiers[index].refreshStatistics(frame.m_Facade);

                // A failure after a stop request (the interrupt can cut a connection attempt short)
                // is not reported; the loop then ends at the check above.
                if ( refreshSuccess != 0 && !m_shutdownRequested)
                {
                    // The label lets case 1 leave the switch with "break onError" and move on to
                    // the next controller. Return codes other than 1, 2 and 3 fall through with no
                    // message, and the loop continues.
                    onError: {
                    switch (refreshSuccess)
                    {
                        case 2:
                        {
                            // Create error dialog box and display it:
                            (new MessageBox(
                                frame,
                                Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                Resource.getString("MISMATCHED_BOOT_TIMES_TEXT"),
                                18,
                                4,
                                10,
                                false)
                            ).setVisible(true);
                            frame.repaint();
                            
                            // Stop button behavior:
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void  run()
                                {
                                    frame.m_StartButton.doClick();
                                }
                            }); // invokeLater
                        
                            // Returning skips computeData for every row, so the table keeps the
                            // values of the last good pass.
                            return;
                        }
                        case 3:
                        {
                            // Create error dialog box and display it:
                            ParentModalDialog dialog = new MessageBox
                                                            (frame,
                                                             Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                                             Resource.getString("MISMATCHED_OWNERSHIPS_TEXT"),
                                                             18,
                                                             4,
                                                             10,
                                                             false);
                            // The time counter is stopped before the modal box, so the monitored
                            // time does not keep growing while the box is open.
                            frame.m_TimeCounter.stop();
                            dialog.setVisible(true);

                            // Stop button behavior:
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void  run()
                                {
                                    frame.m_StartButton.doClick();
                                    // Unlike the other errors, this one also disables Start after
                                    // stopping. Monitoring cannot be restarted from this window.
                                    frame.m_StartButton.setEnabled(false);
                                }
                            }); // invokeLater

                            return;
                        }
                        case 1:
                        {
                             
                             // Stop polling and show an error box asking
                             // the user for permission to continue:
                             frame.m_MonitorPoller.stop();
                             
                             ReturnCode lastExceptionsReturnCode =
                                frame.m_Specifiers[index].getLastExceptionsReturnCode();

                             // The numeric return code is format argument 0 and the array label is
                             // argument 1. An empty label is replaced with UNKNOWN_ARRAY_NAME, as
                             // in the window title.
                             twoArgs[0] = Integer.toString(lastExceptionsReturnCode.getValue());
                             twoArgs[1] = frame.m_Facade.getStorageArrayInfo().getUserAssignedLabel();

                             if( ((String)twoArgs[1]).length() < 1 )
                             {
                                 twoArgs[1] = Resource.getString("UNKNOWN_ARRAY_NAME");
                             }
                                                    
                             String errorMessage = null;
                             // Codes 1007 and 1008 select the CTLRA and CTLRB resource messages.
                             // Any other code is turned into its error string and placed in the
                             // continue question as its only argument.
                             switch (lastExceptionsReturnCode.getValue())
                             {
                                 case 1007:
                                 {
                                     errorMessage = MessageFormat.format(
                                         Resource.getString("PERFMON_ERROR_CTLRA_UNREACHABLE"), twoArgs);
                                     break;
                                 }
                                 case 1008:
                                 {
                                     errorMessage = MessageFormat.format(
                                         Resource.getString("PERFMON_ERROR_CTLRB_UNREACHABLE"), twoArgs);
                                     break;
                                 }
                                 default:
                                 {
                                     oneArg[0] = SamResource.getErrorString(lastExceptionsReturnCode);
                                     errorMessage = MessageFormat.format(
                                         Resource.getString("ERROR_WISH_TO_CONTINUE"), oneArg);
                                 }
                             }
                             
                             // Create error dialog box:
                            MessageBox box = new MessageBox
                                                   (frame,
                                                    Resource.getString("ERROR_RETRIEVING_DATA_TITLE"),
                                                    errorMessage,
                                                    3,
                                                    8,
                                                    10,
                                                    true);
                            box.setVisible(true);
                            frame.repaint();

                             // Response 16 stops monitoring. Any other response resumes polling,
                             // with the next tick a full interval away: an Update press may have
                             // left the initial delay at 0 or 3000 ms, too short for the rest of
                             // this pass.
                             if ( box.getResponse() == 16 )
                             {
                                 // Stop button behavior:
                                 SwingUtilities.invokeLater(new Runnable()
                                 {
                                     public void  run()
                                     {
                                         frame.m_StartButton.doClick();
                                     }
                                 }); // invokeLater
                                 return;
                             }
                             else
                             {
                                 // Restart the monitor poller:
                                 frame.m_MonitorPoller.setInitialDelay( frame.m_PollingInterval * MS_PER_SECOND );
                                 frame.m_MonitorPoller.start();
                             }
                             
                             break onError;
                        } // case 1
                    } // switch
                    } // onError
                } // if
            } // for
            
            // Now get the array set up to compute data:
            if (frame.m_CurrentSelection != null)
            {
                for (int index = 0; index < frame.m_CurrentSelection.length; index++)
                {
                    Trace.println(12, "Computing data for device " + frame.m_CurrentSelection[index].getDeviceName() );
                    frame.m_CurrentSelection[index].computeData();
                    // Yields between rows so other threads get time during long selections.
                    Thread.yield();
                }
            }
        } // performTableUpdate

        
        public void  requestStop()
        {
            m_shutdownRequested = true;

            // Wake this thread; it ends after its current pass:
            interrupt();
        } // requestStop


        /**
         * The method is synchronized so that wait() below owns the monitor. The loop ends once
         * requestStop() has set m_shutdownRequested; its interrupt cuts the controller loops
         * short and ends the wait().
         */
        public synchronized void  run()
        {
            Trace.println(12, "Starting the MonitorThread...");
            
            // Set initial values
            fetchInitialValues();

            // Loop until the thread is stopped:
            while(!m_shutdownRequested)
            {
                // First, get statistics, compute the data and update the
                // controllers:
                performTableUpdate();

                // After receiving data and processing it, tell the table to
                // repaint itself on the event thread. Make sure that it is not
                // the end of the program as indicated by the shutdown request.
                if (!m_shutdownRequested)
                {
                    // The model is redrawn on the event thread because the Swing table reads it.
                    // After a shutdown request no redraw is queued.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void  run()
                        {
                            frame.m_DataTableModel.fireTableDataChanged();
                        }
                    }); // invokeLater
                }

                // Wait until we are notified. That notify will normally come
                // from the timer that is waiting to send out an event 
                try
                {
                    Trace.println(12, "MonitorThread done getting/processing data. Waiting for polling event...");
                    // The flag is raised while this thread still holds its own monitor. The timer
                    // notifies only when isWaiting() is true, and it does so inside a block
                    // synchronized on this thread. That notify cannot run until wait() releases
                    // the monitor, so it is never lost between setting the flag and waiting.
                    m_Waiting = true;
                    // A stop request whose interrupt was already used up (a retry sleep in the
                    // fetch) is seen here; a later one interrupts the wait.
                    if (!m_shutdownRequested)
                    {
                        wait();
                    }
                }
                catch (InterruptedException e)
                {
                    // Interrupted by requestStop(): the loop test ends the thread.
                }
                // Cleared as soon as the thread wakes. A timer tick that arrives before this pass
                // finishes sees a busy thread and ends monitoring with the poll-too-short message.
                m_Waiting = false;
                Trace.println(12, "Notify received from Timer. Begin performance data processing for this interval.");
            }
        } // run
    }


    /***
     *
     *  Keyboard listener definition (to fire close event when ESC is hit):
     *
     ***/

    private static class ESCKeyListener
        extends KeyAdapter
    {
        private final PerformanceMonitorJFrame frame;

        ESCKeyListener(PerformanceMonitorJFrame frame) {
            this.frame = frame;
        }
        /**
         * Keyboard focus in the table can consume keys, so ESC there also sends a closing event
         * through the confirmation path.
         */
        public void keyReleased(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                frame.dispatchEvent(
                    new WindowEvent(frame, WindowEvent.WINDOW_CLOSING) );
            }
        }
    }
    private ESCKeyListener m_ESCKeyListener;
}
