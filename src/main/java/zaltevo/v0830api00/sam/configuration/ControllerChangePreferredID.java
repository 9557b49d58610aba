package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * This class is used to implement the Controller Change Preferred ID window.
 */
public class ControllerChangePreferredID extends FibreHostInterfaceDialog implements ActionListener
{
    /**
     * Fixed dialog size in pixels, 440 by 240, applied once in the constructor.
     */
    private final int WIDTH = 440;
    private final int HEIGHT = 240;

    // panel level components
    private JPanel m_ButtonsPanel;
    private JButton m_ChangeIDButton;
    private JButton m_CloseButton;
    private GridBagConstraints m_Gbc;
    // sub dialogs
    ChangeLoopIdDialog m_ChangeIDDialog;

    /**
     * This is the only public constructor for this class.  It sets the dialog
     * title and dimensions and creates and adds the sub-panels to the dialog.
     *
     * @see zaltevo.v0830api00.sam.jal.ControllerInfo
     */
    public ControllerChangePreferredID( Window parent, StorageArrayFacade facade, ControllerInfo controller, HelpBroker helpBroker )
    {
        super(parent, facade, controller, helpBroker);

        // set the dialog
        setTitle( Resource.getString( "CONTROLLER_CHANGE_PREFERRED_ID_TITLE" ) );
        getContentPane().setLayout( new GridBagLayout() );
        setSize( WIDTH, HEIGHT );

        // create the sub-panels
        createGridBagConstraints();
        // The large bottom inset keeps a 50 pixel gap between the host interface panel and the
        // buttons. The shared constraints must be reset before each add.
        m_Gbc.insets = new Insets( 5, 20, 50, 20 );
        getContentPane().add( m_HostInterfacePanel, m_Gbc );
        createButtonPanel();
        m_Gbc.insets = new Insets( 5, 20, 5, 20 );
        // GridBagLayout copies the constraints on add, so later changes to m_Gbc do not move
        // panels already added.
        getContentPane().add( m_ButtonsPanel, m_Gbc );
    }

    /**
     * This method processes button presses from the user.
     * <br>
     * It performs the following tasks:<br>
     * <li><b>Close</b> - closes the dialog.
     * <li><b>Change Loop ID</b> - displays the change ID dialog.
     *
     * @see java.awt.event.ActionEvent
     */
    public void actionPerformed( ActionEvent event )
    {
        Object object;      // event object
        int newValue = 0;
        int selectedRow = 0;
        LoopID id;
        byte[] portName = null;

        object = event.getSource();
        if ( object == m_CloseButton )
        {
            // close the dialog
            this.dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
        }
        else if ( object == m_ChangeIDButton )
        {
            // display the change ID dialog
            // get the selected row's loop ID
            selectedRow = m_HostInterfaceTable.getSelectedRow();
            // Column 2 of the host table model holds the LoopID and column 4 holds the port name
            // bytes. This needs a selected row, and the Change button is only enabled while one
            // exists.
            id = ( LoopID ) m_HostTableModel.getValueAt( selectedRow, 2 );
            portName = ( byte[] ) m_HostTableModel.getValueAt( selectedRow, 4 );

            // create the dialog and add the window listener
            m_ChangeIDDialog = new ChangeLoopIdDialog(this, m_Facade, m_Controller, portName, id.getValue(), m_HelpBroker);
            // When the sub-dialog closes, the listener writes its value back to the row that is
            // selected at that moment.
            m_ChangeIDDialog.addWindowListener( new LoopIdChangeWindowListener(this) );
            m_ChangeIDDialog.setVisible( true );
        }
    }
    /**
     * This method creates the button panel and the buttons in it.
     *
     */
    private void createButtonPanel()
    {
        m_ButtonsPanel = new JPanel();

        // create the change ID button
        m_ChangeIDButton = new JButton( Resource.getString( "CHANGE_LOOP_ID_BUTTON" ) );
        m_ChangeIDButton.setMnemonic( Resource.getChar( "CHANGE_LOOP_ID_BUTTON_MNEMONIC" ) );
        // The button starts disabled and is enabled from valueChanged once a row is selected.
        m_ChangeIDButton.setEnabled( false );
        m_ChangeIDButton.addActionListener( this );
        m_ButtonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
        m_ButtonsPanel.add( m_ChangeIDButton );

        // create the close button
        m_CloseButton = new JButton();
        m_CloseButton.setText( Resource.getString( "CLOSE" ) );
        m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
        m_CloseButton.addActionListener( this );
        m_ButtonsPanel.add( m_CloseButton );

        // create the help button
        JButton helpButton;
        helpButton = new JButton();
        helpButton.setText( Resource.getString( "HELP" ) );
        helpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
        m_ButtonsPanel.add( helpButton );
        // Tab order goes from the help button to the host interface table.
        helpButton.setNextFocusableComponent( m_HostInterfaceTable );
        // context-sensitive help
        if ( m_HelpBroker != null )
        {
            // The help broker is optional. The help ID string below is set either way.
            m_HelpBroker.enableHelpOnButton( helpButton, "change_preferred_ID", null );
        }
        CSH.setHelpIDString( helpButton, "change_preferred_ID" );
    }
    /**
     * This method creates the layout contstraints used to add the panels to
     * the dialog.  It keeps it simple by using a grid constraints of 1 column
     * and centered alignment with the "weight" set at 1.0 in each direction.
     *
     */
    private void createGridBagConstraints()
    {
        m_Gbc = new GridBagConstraints();

        m_Gbc.gridx = GridBagConstraints.RELATIVE;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each added panel ends its row and
        // the panels stack vertically.
        m_Gbc.gridwidth = 0;
        m_Gbc.fill = GridBagConstraints.BOTH;
        m_Gbc.weightx = 1.0;
        m_Gbc.weighty = 1.0;
    }
    /**
     * This method sets the value of the associated component or retrieves the
     * information necessary to do so, depending on the value of the passed
     * parameter.
     * <br>
     * If the passed value is <b>true</b>, the host interface table values are set.
     * Otherwise, the parent class's setVisible method is called to hide
     * the dialog.
     *
     * @param b a boolean indicating whether the window should be made visible
     */
    public void setVisible( boolean b )
    {
        // Passing true only loads the host interfaces and allows row selection. Only showDialog
        // calls super.setVisible(true).
        if ( b )
        {
            getHostInterfaces();
            m_HostInterfaceTable.setRowSelectionAllowed( true );
        }
        else
        {
            super.setVisible( b );
        }
    }
    /**
     * This method performs the actual display of the dialog.
     *
     */
    protected void showDialog()
    {
        super.setVisible( true );
    }
    /**
     * Processes the user's selection of a row in the table.
     *
     * @param  e  the event object describing the ListSelectionEvent
     * @see    javax.swing.event.ListSelectionEvent
     */
    public void valueChanged( ListSelectionEvent e )
    {
        boolean adjusting = false;

        adjusting = e.getValueIsAdjusting();
        // Events sent while a selection is still being dragged are skipped, so the button state
        // follows only the final selection.
        if ( !adjusting )
        {
            int numSelected = 0;
            numSelected = m_HostInterfaceTable.getSelectedRowCount();
            if ( numSelected > 0 )
            {
                m_ChangeIDButton.setEnabled( true );
            }
            else
            {
                m_ChangeIDButton.setEnabled( false );
            }
        }
    }
}
