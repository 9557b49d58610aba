/*
 * A modal dialog that changes the user-assigned label of a storage array, a volume or a snapshot
 * volume through a StorageArrayFacade. Each public constructor first runs the private layout
 * constructor, then records the facade and target, fills the text field with the current label and
 * sets m_RenameType, which later selects the facade call. OK or Enter runs doRenameObject, which
 * trims the text and either closes at once or shows a BusyWindow and starts a BackgroundTask that
 * calls the matching facade setter. The task is given this dialog as its BackgroundTaskComplete
 * target: done hides the busy window and closes the dialog, while handleException reports the
 * error and then either keeps the dialog open for another name (return code value 44) or closes
 * it. m_BusyWindow is the state these steps share; it is non-null only while a task is running.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/********************************************************************************
 * Rename panel options supported:
 * -volume
 * -storage array
 * -snapshot volume
 ********************************************************************************/
class Rename extends ParentModalDialog implements ActionListener, BackgroundTaskComplete
{
    // Constants and instance variables
    public static final int MAX_STRING_LENGTH = 30;
    /**
     * Each public constructor stores exactly one of these codes in m_RenameType, and
     * doRenameObject compares against them to pick the facade setter.
     */
    static final int RENAME_VOLUME = 4;
    static final int RENAME_ARRAY = 5;
    static final int RENAME_SNAPSHOT = 6;
    /**
     * Starts equal to the old label and is overwritten with the trimmed field text on every OK or
     * Enter; the background tasks read this field when performOp runs.
     */
    String m_NewName;
    /**
     * The label shown when the dialog opened; a trimmed entry that is equal to it (case-sensitive)
     * closes the dialog without calling the facade.
     */
    private String m_OldName;
    private JTextField        m_TextField;
    private JButton           m_OkButton;
    private JButton           m_CancelButton;
    private JButton           m_HelpButton;            
    private ActionListener    m_Listener;
    /**
     * Created in doRenameObject and disposed and reset to null by done or handleException, so a
     * later cleanup pass finds null and skips it.
     */
    private BusyWindow        m_BusyWindow = null;            
    /**
     * The placeholder text is replaced by each public constructor with a label that names the kind
     * of object being renamed.
     */
    private JLabel            m_TextFieldLabel = new WorkaroundJLabel("  ");


    StorageArrayFacade m_Facade;
    /**
     * Left at 0 by the private constructor; every public constructor overwrites it with one of the
     * three RENAME_ codes.
     */
    private int m_RenameType = 0;
    /**
     * Only the volume constructor sets this and only the snapshot constructor sets
     * m_SnapshotVolume; the field that does not apply stays null.
     */
    VolumeInfo m_Volume = null;
    SnapshotVolumeInfo m_SnapshotVolume = null;

    /**
     * Owner for the message box of exceptions that are not ManagementOperationFailedException,
     * which is shown just before this dialog is closed by done.
     */
    private Window m_Parent;
    
    //--------------------------------------------------------------------
    // Private Constructor Code, performs all screen layout
    //--------------------------------------------------------------------
    private Rename( Window parent )
    {
        super( parent );

        //----------------------------------------------------------------
        // Variable Declarations
        //----------------------------------------------------------------

        JPanel        topPanel;
        JPanel        buttonPanel;

        //----------------------------------------------------------------
        // Do layout code
        //----------------------------------------------------------------
        
        topPanel = new JPanel( new GridBagLayout() );
        setResizable( false );
        getContentPane().setLayout( new BorderLayout() );
        setVisible( false );
        // Starting size only; the end of this constructor enlarges it if the laid-out content
        // needs more room.
        setSize( 360, 130 );

        GridBagConstraints gbc = new GridBagConstraints();
        
        //----------------------------------------------------------------
        // Add the label
        //----------------------------------------------------------------
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Weighty 1.0 gives the label row all spare vertical space, while the text field below
        // uses weighty 0.0 and stays at its preferred height.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER ends the row, so the text field added next goes on its own row under the
        // label.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15, 15, 0, 15);
        ( (GridBagLayout) topPanel.getLayout()  ).setConstraints( m_TextFieldLabel, gbc );
        topPanel.add( m_TextFieldLabel );

        //----------------------------------------------------------------
        // Add the text field
        //----------------------------------------------------------------
        m_TextField = new JTextField();
        m_TextField.setMargin( new Insets( 0, 5, 0, 5 ) );
        // The document is installed before any constructor calls setText, so the current label
        // loaded into the field goes through this FixedLengthDocument built with
        // MAX_STRING_LENGTH.
        m_TextField.setDocument( new FixedLengthDocument( MAX_STRING_LENGTH ) );
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 0, 15, 0, 15 );
        ( (GridBagLayout) topPanel.getLayout()  ).setConstraints( m_TextField, gbc );
        topPanel.add( m_TextField );
        getContentPane().add( "Center", topPanel );

        //----------------------------------------------------------------
        // Add buttons
        //----------------------------------------------------------------
        buttonPanel = new JPanel();
        // Centres the buttons with 20 pixel gaps between them and 12 pixel gaps above and below.
        buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
        getContentPane().add( "South", buttonPanel );
        m_OkButton = new JButton();
        m_OkButton.setText( SamResource.getGlobalString( "OK" ) );
        buttonPanel.add( m_OkButton );
        m_CancelButton = new JButton();
        m_CancelButton.setText( SamResource.getGlobalString( "CANCEL" ) );
        buttonPanel.add( m_CancelButton );
        // The help button is not registered with actionPerformed; it works through the HelpBroker
        // and CSH calls in the public constructors.
        m_HelpButton = new JButton();
        m_HelpButton.setText( SamResource.getGlobalString( "HELP" ) );
        m_HelpButton.setMnemonic( SamResource.getGlobalChar( "HELP_MNEMONIC" ) );
        buttonPanel.add( m_HelpButton );
        
        //----------------------------------------------------------------
        // Did layout now add listeners
        //----------------------------------------------------------------
        m_OkButton.addActionListener( this );
        m_CancelButton.addActionListener( this );
        // SymWindow gives the text field the focus and selects its text once the dialog opens.
        addWindowListener( new Rename.SymWindow(this) );
        // Enter runs the same path as OK and Escape the same as Cancel.
        m_TextField.addKeyListener( new EnterKeyListener(this) );

        // The preferred size reflects the laid-out labels and buttons, which may need more than
        // the fixed 360 by 130.
        Dimension dialogPreferredSize = getPreferredSize();
        Dimension dialogCurrentSize   = getSize();

        // Each dimension grows independently to preferred plus 10; with preferred 400 by 110 the
        // width becomes 410 and the height stays 130.
        if ( dialogCurrentSize.width < dialogPreferredSize.width )
        {
            dialogCurrentSize.width = dialogPreferredSize.width + 10;
        }
        if ( dialogCurrentSize.height < dialogPreferredSize.height )
        {
            dialogCurrentSize.height = dialogPreferredSize.height + 10;
        } 

        setSize( dialogCurrentSize );
    }
    
    
    //--------------------------------------------------------------------
    // Constructor to rename a snapshot volume
    //--------------------------------------------------------------------
    public Rename(
                 Window parent,
                 SnapshotVolumeInfo snapshotVolume,
                 StorageArrayFacade facade,
                 HelpBroker helpBroker )
    {
        // Layout has to run first so that m_TextField and m_TextFieldLabel exist before the code
        // below sets their text.
        this( parent );
        m_Parent = parent;
        m_Facade = facade;
        m_SnapshotVolume = snapshotVolume;
        setTitle( Resource.getString( "RENAME_SNAPSHOT_VOLUME_DIALOG_TITLE" ) );
        m_TextFieldLabel.setText( Resource.getString( "RENAME_SNAPSHOT_VOLUME_LABEL" ) );
        // Reads the label from the snapshot argument, so a null snapshotVolume fails here while
        // the dialog is being built.
        m_OldName = m_SnapshotVolume.getUserAssignedLabel();
        m_TextField.setText( m_OldName );
        m_NewName = m_OldName;
        
        m_RenameType = RENAME_SNAPSHOT;

        // With no HelpBroker only the CSH help ID is set; the help key and the help button are not
        // enabled.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey( getRootPane(), "volume_rename", null );
            helpBroker.enableHelpOnButton( m_HelpButton, "volume_rename", null );
        }
        CSH.setHelpIDString( m_HelpButton, "volume_rename" );

    }
    //--------------------------------------------------------------------
    // Constructor to rename a storage-array
    //--------------------------------------------------------------------
    public Rename(
                 Window parent,
                 StorageArrayFacade facade,
                 HelpBroker helpBroker )
    {
        this( parent );
        m_Parent = parent;
        m_Facade = facade;
        setTitle( Resource.getString( "RENAME_ARRAY_DIALOG_TITLE" ) );
        m_TextFieldLabel.setText( Resource.getString( "RENAME_ARRAY_LABEL" ) );
        // The current array label comes from the facade's storage array info, read once while the
        // dialog is built.
        m_OldName = facade.getStorageArrayInfo().getUserAssignedLabel();
        m_TextField.setText( m_OldName );
        m_NewName = m_OldName;
        
        m_RenameType = RENAME_ARRAY;

        if (helpBroker != null)
        {
            helpBroker.enableHelpKey( getRootPane(), "sarray_rename", null );
            helpBroker.enableHelpOnButton( m_HelpButton, "sarray_rename", null );
        }
        CSH.setHelpIDString( m_HelpButton, "sarray_rename" );

    }


    //--------------------------------------------------------------------
    // Constructor to rename a volume
    //--------------------------------------------------------------------
    public Rename(
                 Window parent,
                 VolumeInfo volume,
                 StorageArrayFacade facade,
                 HelpBroker helpBroker )
    {
        this( parent );
        m_Parent = parent;
        m_Facade = facade;
        m_Volume = volume;
        setTitle( Resource.getString( "RENAME_VOLUME_DIALOG_TITLE" ) );
        m_TextFieldLabel.setText( Resource.getString( "RENAME_VOLUME_LABEL" ) );
        // Reads the label from the volume argument; m_NewName starts equal to it so an untouched
        // field means no change.
        m_OldName = volume.getUserAssignedLabel();
        m_TextField.setText( m_OldName );
        m_NewName = m_OldName;
        
        m_RenameType = RENAME_VOLUME;

        if (helpBroker != null)
        {
            helpBroker.enableHelpKey( getRootPane(), "volume_rename", null );
            helpBroker.enableHelpOnButton( m_HelpButton, "volume_rename", null );
        }
        CSH.setHelpIDString( m_HelpButton, "volume_rename" );

    }

    
    //--------------------------------------------------------------------
    // Action Listener: handle the defined actions
    //--------------------------------------------------------------------
    public void actionPerformed( ActionEvent event )
    {
        Object object = event.getSource();
        // Events from any other source fall through both tests and are ignored.
        if( object == m_OkButton )
            doRenameObject();
        else if( object == m_CancelButton )
            closeWindow();
    }


    //-------------------------------------------------------------------
    // Handle user clicking the Close button or windows close icon
    //-------------------------------------------------------------------
    protected void closeWindow()
    {
        // Cancel, Escape, done and the unchanged-name case all close through this one method.
        super.closeWindow();
    }

    //-------------------------------------------------------------------
    // Start the rename in a background task
    //-------------------------------------------------------------------
    private void doRenameObject()
    {
    	// Leading and trailing spaces are dropped, so "  vol1 " becomes "vol1"; if the old label
    	// is "vol1" this counts as unchanged.
    	m_NewName = m_TextField.getText().trim();
        
        //----------------------------------------------------------------
        // If the rename string does not change, or is empty, bag out
        //----------------------------------------------------------------
        if ( m_NewName.equals( m_OldName ) || m_NewName.length() == 0 )
        {
            // An unchanged or blank name closes the dialog without a busy window or a facade call,
            // so neither done nor handleException runs.
            closeWindow();
            return;
        }

        // Show busy progress window
        m_BusyWindow = new BusyWindow( this ); 
        // The busy window is shown before the task starts, so it is on screen before the task can
        // finish and call done or handleException.
        m_BusyWindow.setVisible( true );

        //----------------------------------------------------------------
        // Rename a storage array
        //----------------------------------------------------------------
        if (m_RenameType == RENAME_ARRAY)
        {
            // Storage array rename needs only the new name, because the facade itself identifies
            // the array.
            new BackgroundTask(this) 
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    // Rename storage array
                    m_Facade.setSAUserLabel( m_NewName );
                }
            }.start();
        }
        //----------------------------------------------------------------
        // Rename a volume
        //----------------------------------------------------------------
        else if (m_RenameType == RENAME_VOLUME )
        {
            // The volume captured by the constructor is passed with the name, so the facade knows
            // which volume to relabel.
            new BackgroundTask(this)
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    // change volume label
                    m_Facade.setVolumeUserLabel( m_Volume, m_NewName );
                }
            }.start();
        }
        //----------------------------------------------------------------
        // Rename a snapshot volume
        //----------------------------------------------------------------
        else if (m_RenameType == RENAME_SNAPSHOT )
        {
            // The snapshot captured by the constructor is passed with the new name to the snapshot
            // setter.
            new BackgroundTask(this)
            {
                public void performOp() throws ManagementOperationFailedException
                {
                    // change snapshot volume label
                    m_Facade.setSnapshotUserLabel( m_SnapshotVolume, m_NewName );
                }
            }.start();
        }
    }


    //----------------------------------------------------------------
    // Background Task is done
    //----------------------------------------------------------------
    public void done()
    {                                                                                           
        // Make busy window go away
        if ( m_BusyWindow != null )
        {
            // Hiding, disposing and nulling the window means that any later cleanup of
            // m_BusyWindow finds null and does nothing.
            m_BusyWindow.setVisible( false );
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
        
        // Close the Rename window
        closeWindow();
    }


    //----------------------------------------------------------------
    // Exception occurred while trying to complete
    //----------------------------------------------------------------
    public void handleException( Exception exception )
    {
        // Make busy window go away
        if ( m_BusyWindow != null )
        {
            // The busy window is removed before any message box opens, so only the error dialog is
            // shown to the user.
            m_BusyWindow.setVisible( false );
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }

        // Show message dialog with the error
        if( exception instanceof ManagementOperationFailedException )
        {
            // The cast is guarded by the instanceof test above, so it cannot fail; the return code
            // chooses both the text and the branch below.
            ManagementOperationFailedException checked = (ManagementOperationFailedException)exception;
            
            // Owned by this dialog because the dialog may stay open; the message comes from
            // SamResource for the return code.
            new MessageBox(
                            this,
                            SamResource.getGlobalString( "ERROR" ),
                            SamResource.getErrorString(checked.getJALReturnCode() ),
                            18,
                            4,
                            10,
                            true
                          ).setVisible(true);

            // If the name is in use re-request a valid name
            if ( checked.getJALReturnCode().getValue() == 44 )
            {
                // Make sure the busy window is not shown
                if ( m_BusyWindow != null )
                {
                    // The cleanup is repeated here so that no busy window is left on screen while
                    // the user edits the name again.
                    m_BusyWindow.setVisible( false );
                    m_BusyWindow.dispose();
                    m_BusyWindow = null;
                }
             
                //-----------------------------------------------------
                //-----------------------------------------------------
                // Important below: (Order cannot be changed since making
                //  window visible does not return until it is closed)
                //-----------------------------------------------------
                //-----------------------------------------------------
                m_TextField.requestFocus();
                m_TextField.selectAll();
                toFront();
                // Returning skips done, so the dialog stays open with the failed name selected;
                // m_OldName is unchanged, so submitting that name again starts a new task.
                return;
            }
        }
        else
        {
            // Handle Exception in Exception message Dialog
            new MessageBox(
                            m_Parent,
                            SamResource.getGlobalString( "ERROR" ),
                            exception.toString(),
                            18,
                            4,
                            10,
                            true
                          ).setVisible(true);
        }
        
        // Close the Rename window
        done();
    }
    

    //--------------------------------------------------------------------
    // EnterKeyListener Class
    //--------------------------------------------------------------------
    private static class EnterKeyListener extends KeyAdapter
    {
        /**
         * Being nested lets this listener call the private doRenameObject of the dialog it holds.
         */
        private final Rename rename;
        
        EnterKeyListener( Rename rename )
        {
            this.rename = rename;
        }
        
        public void keyPressed( KeyEvent event )
        {
            // Enter goes through the same unchanged-or-blank check as OK, so pressing it on an
            // unedited field just closes the dialog.
            if( event.getKeyCode() == KeyEvent.VK_ENTER )
                rename.doRenameObject();
            else if ( event.getKeyCode() == KeyEvent.VK_ESCAPE )
                rename.closeWindow();
        }
    }

    
    //--------------------------------------------------------------------
    // SymWindow class
    //--------------------------------------------------------------------
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        /**
         * Reference to the dialog whose text field gets the focus when its window opens.
         */
        private final Rename rename;
        
        SymWindow( Rename rename )
        {
            this.rename = rename;
        }

        /**
         * Once the window is opened, gives the text field the focus and
         * selects the text already in it.
         */
        public void windowOpened( WindowEvent event )
        {
            // With the old label selected, the first keystroke replaces it rather than appending
            // to it.
            rename.m_TextField.requestFocus();
            rename.m_TextField.selectAll();
        }
    }
}
