package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Displays the Change Mapping dialog. One combo box contains the default group, the clusters and
 * the hosts. Another combo box contains the LUN values available for the selected host or cluster.
 * If no LUN value is available for the selected host or cluster, the 'Ok' button is disabled.
 */
class ChangeMappingDialog
    extends MappingModalDialog
    implements ActionListener
{
    static final int COMBOBOX_MAX_ROWS = 5;
    StorageArrayFacade m_Facade;
    private StorageArrayInfo m_SaInfo;
    JComboBox m_LunComboBox, m_HostsCombo;
    private JButton m_OkButton, m_CancelButton;
    LunMappingInfo m_SelectedMapping;
    ClusterInfo m_DefaultCluster;
    JTree m_OwningTree;
    private Object[] m_HostsArray;
    private Vector m_HostsVector;
    private Window m_ParentWindow;
    private Object m_SelectedClient, m_ClientOnEntry;
    private int m_LunComboCount = 0, m_HostsComboIndex = 0;
    private boolean m_HostsComboAdded = false, m_FirstComeIn = false, m_NoLuns = false, m_HostsComboDeleted = false;
    private ManagementObjectReference m_VolumeRef;
    MessageBox m_LunErrorMessageBox = null;


    public ChangeMappingDialog(Window parentWindow, StorageArrayFacade facade, StorageArrayInfo saInfo,
        JTree owningTree, LunMappingInfo map, HelpBroker broker)
    {
        super( parentWindow, saInfo);

        int dialogWidth = 400, dialogHeight = 285;
        Object[] args = new Object[1];

        m_Facade = facade;
        m_SaInfo = saInfo;
        m_SelectedMapping = map;
        m_ParentWindow = parentWindow;
        m_OwningTree = owningTree;

            // Get the sorted list of hosts, clusters, etc.
        populateHostList();

            // Set up the dialog layout.
        this.setTitle( Resource.getString("CHANGE_MAPPING_DIALOG_TITLE"));
        this.getContentPane().setLayout( new BoxLayout( this.getContentPane(), BoxLayout.X_AXIS));
        this.getContentPane().add( Box.createHorizontalStrut(20));
        // Add the help key if a help broker is provided.
        if( broker != null)
        {
            broker.enableHelpKey( this.getRootPane(), "spool_change_mapping", null);
        }

        Box verticalBox = Box.createVerticalBox();
        verticalBox.add( Box.createVerticalStrut(10));

        // Add volume name.
        Box horizTempBox = Box.createHorizontalBox();
        // The volume, access volume and snapshot are checked in this order. If none is set,
        // m_VolumeRef stays null and removeVolumesMappedLuns never removes anything.
        if ( map.getVolumeInfo() != null)
        {
            args[0] = map.getVolumeInfo().getUserAssignedLabel();
            m_VolumeRef = map.getVolumeInfo().getReference();
        }
        else
        if ( map.getAccessVolumeInfo() != null)
        {
            args[0] = Resource.getString("ACCESS_VOLUME");
            m_VolumeRef = map.getAccessVolumeInfo().getReference();
        }
        else
        if ( map.getSnapshotVolumeInfo() != null)
        {
            args[0] = map.getSnapshotVolumeInfo().getUserAssignedLabel();
            m_VolumeRef = map.getSnapshotVolumeInfo().getReference();
        }

        JLabel tempLabel = new JLabel( MessageFormat.format( Resource.getString("CHANGE_MAPPING_VOLUME_LABEL"), args));
        horizTempBox.add( tempLabel);
        horizTempBox.add( Box.createHorizontalGlue());
        verticalBox.add( horizTempBox);

        verticalBox.add( Box.createVerticalStrut(10));

        // Add the volume ident.
        horizTempBox = Box.createHorizontalBox();
        if ( map.getVolumeInfo() != null)
        {
            // The ident is the world wide name in hex; the access volume shows its resource string
            // instead.
            args[0] = Convert.toHexNoSpaces( map.getVolumeInfo().getWorldWideName());
        }
        else
        if( map.getAccessVolumeInfo() != null)
        {
            args[0] = Resource.getString( "ACCESS_VOLUME");
        }
        else
        if ( map.getSnapshotVolumeInfo() != null)
        {
            args[0] = Convert.toHexNoSpaces( map.getSnapshotVolumeInfo().getWorldWideName());
        }

        tempLabel = new JLabel( MessageFormat.format( Resource.getString("CHANGE_MAPPING_IDENT_LABEL"), args));
        horizTempBox.add( tempLabel);
        horizTempBox.add( Box.createHorizontalGlue());
        verticalBox.add( horizTempBox);

        verticalBox.add( Box.createVerticalStrut(10));

        // Add the host combo box.
        horizTempBox = Box.createHorizontalBox();
        JLabel clientComboLabel = new JLabel( Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));
        horizTempBox.add( clientComboLabel);
        horizTempBox.add( Box.createHorizontalGlue());
        verticalBox.add( horizTempBox);

        horizTempBox = Box.createHorizontalBox();
        JPanel innerTempPanel = new JPanel();
            // Add the list of clusters and hosts.
        m_HostsCombo = new JComboBox<>( m_HostsVector);
        innerTempPanel.add( m_HostsCombo);
            // Add the renderer.
        ClientComboRenderer clientRenderer = new ClientComboRenderer( this);
        m_HostsCombo.setRenderer( clientRenderer);
        // Show at most 3 clients before scrolling.
        m_HostsCombo.setMaximumRowCount( 3);
            // Set the combo to the correct cluster or host, and set the focus on this.
        if ( map.getTopologyElement() == null)
        {
            m_HostsCombo.setSelectedItem( m_DefaultCluster);
            m_ClientOnEntry = m_DefaultCluster;
        }
        else
        {
            m_HostsCombo.setSelectedItem( map.getTopologyElement());
            m_ClientOnEntry = map.getTopologyElement();
        }
        // The listener is added only after the initial selection is set. If it were added earlier,
        // setting the selection would call setLunComboBoxValue before the LUN combo and OK button
        // exist.
        m_HostsCombo.addItemListener( new ComboBoxListener());
        setInitialFocus( m_HostsCombo);

        ((FlowLayout)innerTempPanel.getLayout()).setAlignment( FlowLayout.LEFT);
        ((FlowLayout)innerTempPanel.getLayout()).setHgap( 0);
        horizTempBox.add( innerTempPanel);
        horizTempBox.add( Box.createHorizontalGlue());
        horizTempBox.add( Box.createHorizontalStrut(150));
        verticalBox.add( horizTempBox);

        // Add the LUNs combo box.
        horizTempBox = Box.createHorizontalBox();
        // LUN values run from 0 to count - 1, so the label shows the highest one. For example, a
        // count of 256 shows 255.
        args[0] = String.valueOf(saInfo.getFeatureParameters().getMappableLUNCount() - 1);
        tempLabel = new JLabel( MessageFormat.format( Resource.getString("CHANGE_MAPPING_LUN_LABEL"), args));

        horizTempBox.add( tempLabel);
        horizTempBox.add( Box.createHorizontalGlue());
        verticalBox.add( horizTempBox);

        horizTempBox = Box.createHorizontalBox();
        innerTempPanel = new JPanel();

            // Add the list of LUN values.
        m_LunComboBox = new JComboBox();
        // The combo is filled with the full range first so the preferred width measured below fits
        // the widest value. setLunComboBoxValue refills it later.
        for( int j = 0; j < saInfo.getFeatureParameters().getMappableLUNCount(); j++)
        {
            m_LunComboBox.addItem( new Integer(j));
        }
        m_LunComboBox.setEditable( false);
        m_LunComboBox.setMaximumRowCount( COMBOBOX_MAX_ROWS);
        m_LunComboBox.addKeyListener( new EnterKeyListener( this));
            // Add the renderer, which justifies the entries to the right.
        m_LunComboBox.setRenderer( new LunComboBoxListCellRenderer( this));
        Dimension d = new Dimension();
        // Add 40 pixels to the width measured with every LUN present, so the box does not shrink
        // once values are removed.
        d.width = m_LunComboBox.getPreferredSize().width + 40;
        d.height = m_LunComboBox.getPreferredSize().height;
        m_LunComboBox.setPreferredSize(d);
        // Set the next component to get focus to be the LUN combo box
        m_HostsCombo.setNextFocusableComponent( m_LunComboBox);

        // This must be read before setLunComboBoxValue runs, since that method filters the LUNs
        // for m_SelectedClient.
        m_SelectedClient = m_HostsVector.elementAt( m_HostsCombo.getSelectedIndex());
        // The lookup goes through Integer.equals, so a new Integer with the same value finds the
        // existing item.
        m_LunComboBox.setSelectedItem( new Integer( m_SelectedMapping.getLun()));


        innerTempPanel.add( m_LunComboBox);

        ((FlowLayout)innerTempPanel.getLayout()).setAlignment( FlowLayout.LEFT);
        ((FlowLayout)innerTempPanel.getLayout()).setHgap( 0);
        horizTempBox.add( innerTempPanel);
        horizTempBox.add( Box.createHorizontalGlue());
        verticalBox.add( horizTempBox);

        verticalBox.add( Box.createVerticalStrut(10));

        // Add the OK and Cancel buttons.
        horizTempBox = Box.createHorizontalBox();
        m_OkButton = new JButton( Resource.getString("OK"));
        m_OkButton.addActionListener( this);
        horizTempBox.add( m_OkButton);
        horizTempBox.add( Box.createHorizontalStrut(10));
        m_CancelButton = new JButton( Resource.getString("CANCEL"));
        m_CancelButton.addActionListener( this);
        horizTempBox.add( m_CancelButton, null);

            // Create and add the help button, enabling it if a help broker is provided.
        horizTempBox.add( Box.createHorizontalStrut(10));
        JButton helpButton = new JButton( Resource.getString("HELP"));
        helpButton.setMnemonic( Resource.getChar("HELP_MNEMONIC"));
        horizTempBox.add( helpButton);
        if ( broker != null)
        {
            broker.enableHelpOnButton( helpButton, "spool_change_mapping", null);
        }
        // Set the context-sensitive help ID for the help button.
        CSH.setHelpIDString( helpButton, "spool_change_mapping");

        verticalBox.add( horizTempBox);

        verticalBox.add( Box.createVerticalStrut(10));

        getContentPane().add( verticalBox);
        getContentPane().add( Box.createHorizontalStrut(20));

            // Make sure the value in the LUN combo box is within the available pool
        setLunComboBoxValue();
        m_LunComboBox.setSelectedItem( new Integer( m_SelectedMapping.getLun()));

            // Add invisible borders to the client label to match the combo box.
        clientComboLabel.setBorder( new EmptyBorder( m_HostsCombo.getInsets()));

        createEscapeListener( m_HostsCombo);

        // Grow past the default 400 x 285 only when the content needs it, plus a 20-pixel margin.
        // For example, a preferred width of 430 gives 450.
        if (this.getPreferredSize().width > dialogWidth) {
            dialogWidth = this.getPreferredSize().width + 20;
        }
        if (this.getPreferredSize().height > dialogHeight) {
            dialogHeight = this.getPreferredSize().height + 20;
        }

        setSize( dialogWidth, dialogHeight);
        setResizable( false);

    } // End of ChangeMappingDialog constructor.

    /**
     * Confirm the change on OK and close the dialog on Cancel.
     */
    public void actionPerformed( ActionEvent actionEvent)
    {
        Object clickedButton = actionEvent.getSource();

        // Check for OK click.
        if ( clickedButton == m_OkButton)
        {
                // Ask for confirmation.
            confirmChangeMapping();
        }
        else
            // Check for cancel click.
            if ( clickedButton == m_CancelButton)
        {
            // Sending WINDOW_CLOSING lets Cancel go through the same close handling as the
            // window's close button.
            dispatchEvent(new WindowEvent( this,WindowEvent.WINDOW_CLOSING));
        }
    } // End of actionPerformed() method.

    /**
     * Move the volume to the new host and LUN
     */
    public void changeMapping()
    {
        BackgroundTask ajpe = new BackgroundTask( this)
        {
            public void performOp()
                throws ManagementOperationFailedException
            {
                // The default group is passed to moveLUNMapping as a null target; any other choice
                // is passed as its TopologyElement.
                if ( m_HostsCombo.getSelectedItem() == m_DefaultCluster)
                {
                    m_Facade.moveLUNMapping( m_SelectedMapping, Integer.parseInt(
                        m_LunComboBox.getSelectedItem().toString()), null);
                }
                else
                {
                    m_Facade.moveLUNMapping( m_SelectedMapping, Integer.parseInt(
                        m_LunComboBox.getSelectedItem().toString()), (TopologyElement)m_HostsCombo.getSelectedItem());
                }
                // Refresh here so that done() reads the post-move state from
                // m_Facade.getStorageArrayInfo().
                m_Facade.refresh();
            }
        };

        ajpe.start();
    } // End of changeMapping() method.

    /**
     * Check the host and LUN in a confirmation window. Depending on the changes, display up to
     * two confirmations.
     */
    private void confirmChangeMapping()
    {
        boolean checkChangeMappingConfirmation = false;
        Object selectedObject = m_HostsCombo.getSelectedItem();
            // Check if we have a host or cluster selected.
        boolean checkConfirmation = false;
        if ( selectedObject instanceof HostInfo)
        {
            checkConfirmation = ((HostInfo)selectedObject).getConfirmLUNMappingCreation();
        }
        else
        if ( selectedObject instanceof ClusterInfo)
        {
            checkConfirmation = ((ClusterInfo)selectedObject).getConfirmLUNMappingCreation();
        }
        else
        if ( selectedObject instanceof DefaultMappingsCluster)
        {
            checkChangeMappingConfirmation = true;
        }

        // When the client asks for confirmation, ChangeMappingConfirmation shows the final box.
        // checkChangeMappingConfirmation stays false here so that box is not shown twice.
        if( checkConfirmation)
        {
            ConfirmationBox messageBox = new ConfirmationBox( this,
                Resource.getString( "CHANGE_MAPPING_DIALOG_TITLE"),
                Resource.getString( "CHANGE_MAPPING_CONFIRMATION"),
                2,
                7,
                11);

            messageBox.setActionListener( new ChangeMappingConfirmation( messageBox));
            messageBox.setVisible( true);
        }
        else
        {
                // Accept the provided input.
            checkChangeMappingConfirmation = true;
        }

        if( checkChangeMappingConfirmation)
        {
            // Check the volume type.
            String confirmationString;

            // The final message depends on whether the mapping is for the access volume or for a
            // data volume.
            if ( m_SelectedMapping.getAccessVolumeInfo() != null)
            {
                confirmationString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
            }
            else
            {
                confirmationString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
            }

            // Show the final confirmation for this volume type.
            ConfirmationBox messageBox = new ConfirmationBox( this,
                Resource.getString( "CHANGE_MAPPING_DIALOG_TITLE"),
                confirmationString,
                2,
                8,
                11);

            messageBox.setActionListener( new ChangeMappingRebootConfirmation( messageBox));
            messageBox.setVisible( true);
        }
    } // End of confirmChangeMapping() method.

    /**
     * Display the second confirmation once the first one has been accepted.
     */
    class ChangeMappingConfirmation
        implements ActionListener
    {
        ConfirmationBox m_MessageBox;

        // The constructor.
        public ChangeMappingConfirmation( ConfirmationBox messageBox)
        {
            this.m_MessageBox = messageBox;
        } // End of constructor.

        // Show the second message.
        public void actionPerformed(ActionEvent actionEvent)
        {
            String secondConfirmationString;

            // Close the first confirmation before opening the second.
            m_MessageBox.done();

            // Check the volume type.
            if ( m_SelectedMapping.getAccessVolumeInfo() != null)
            {
                secondConfirmationString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_UTM_MAPPING");
            }
            else
            {
                secondConfirmationString = Resource.getString("CHANGE_MAPPING_CONFIRMATION_DATA_MAPPING");
            }

            // The user accepted the first confirmation, so show the second one.
            ConfirmationBox messageBox = new ConfirmationBox( ChangeMappingDialog.this,
                Resource.getString( "CHANGE_MAPPING_DIALOG_TITLE"),
                secondConfirmationString,
                2,
                8,
                11);

            messageBox.setActionListener( new ChangeMappingRebootConfirmation( messageBox));
            messageBox.setVisible( true);

        } // End of actionPerformed() method.
    } // End of ChangeMappingConfirmation class.

    /**
     * Move the mapping once confirmed. If the volume is a mirror secondary, warn the user
     * first that switching the mapping might impact the mirror.
     */
    class ChangeMappingRebootConfirmation
        implements ActionListener
    {
        ConfirmationBox m_MessageBox;

        // The constructor.
        public ChangeMappingRebootConfirmation( ConfirmationBox messageBox)
        {
            this.m_MessageBox = messageBox;
        } // End of constructor.

        // Change mapping if confirmed, or display the reason why the change won't work.
        public void actionPerformed(ActionEvent actionEvent)
        {
            m_MessageBox.done();

            // Check for mirror or remote secondary.
            VolumeInfo volInfo = m_SelectedMapping.getVolumeInfo();
            // Only mappings with a VolumeInfo are checked for a mirror proxy. A local role value
            // of 1 shows the warning; everything else moves the mapping directly.
            if( volInfo != null)
            {
                // Get the mirror proxy volume.
                MirrorProxyVolume symbolMirCpy = m_SaInfo.getMirrorProxyVolumeInfoFor (volInfo);

                // Make sure we have a mirror and that the local role is secondary
                if ( (symbolMirCpy != null) &&
                    (symbolMirCpy.getLocalRole().getValue() == 1))
                {
                    // Display the secondary warning message box.
                    MessageBox messageBox = new MessageBox( ChangeMappingDialog.this, Resource.getString( "SELECTED_SECONDARY_TITLE"),
                        Resource.getString( "SELECTED_SECONDARY_CONFIRMATION"),
                        3,
                        7,
                        10);

                    messageBox.addWindowListener( new SecondaryWindowListener( ChangeMappingDialog.this));
                    messageBox.setVisible( true);
                }
                else
                {
                    // Change the mapping
                    m_CloseAfterOperation = true;
                    showBusyWindow();
                    changeMapping();
                }
            }
            else
            {
                // Change the mapping
                m_CloseAfterOperation = true;
                showBusyWindow();
                changeMapping();
            }
        } // End of actionPerformed() method.
    } // End of ChangeMappingRebootConfirmation class.

    /**
     * Listener for when the secondary warning message box is done.
     *
     */
    static class SecondaryWindowListener
        extends WindowAdapter
    {
        private final ChangeMappingDialog dialog;

        SecondaryWindowListener( ChangeMappingDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosed(WindowEvent ev)
        {
            // Response 13 goes ahead with the move and 15 closes the dialog. Any other response
            // leaves the dialog open without changing the mapping.
            if ( ((MessageBox)ev.getWindow()).getResponse() == 13)
            {
                // Change the mapping
                dialog.m_CloseAfterOperation = true;
                dialog.showBusyWindow();
                dialog.changeMapping();
            }
            else
            if ( ((MessageBox)ev.getWindow()).getResponse() == 15)
            {
                // Closing and cancelling
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        }
    } // End of SecondaryWindowListener class.

    /**
     * After refreshing the topology in the base class, do any neccessary
     * updates for the Change Mapping dialog.
     */
    public void done()
    {
        boolean saIsControlled = false, clientIsControlled = false;
        MessageBox targetMessageBox = null;
        super.done();
        // This is the element the mapping belonged to before the move. If this was its only
        // mapping, it now has none, so focus goes to the tree.
        TopologyElement selectedElement = m_SelectedMapping.getTopologyElement();
            // If the selected element had only this mapping, move the focus to the tree.
        if (  (selectedElement != null) && (selectedElement.getMappings( m_SaInfo).length == 1))
        {
            m_OwningTree.requestFocus();
        }
        // Re-read the array info after the refresh. The copy held until now predates the move.
        m_SaInfo = m_Facade.getStorageArrayInfo();
        if( selectedElement instanceof ClusterInfo)
        {
            saIsControlled = ((ClusterInfo)m_SaInfo.getClusterInfoFor( ((ClusterInfo)selectedElement).getClusterRef()) ).getIsSAControlled();
            clientIsControlled = ((ClusterInfo)selectedElement).getIsSAControlled();
        }
        else
        if( selectedElement instanceof HostInfo)
        {
            saIsControlled = ((HostInfo)m_SaInfo.getHostInfoFor( ((HostInfo)selectedElement).getHostRef()) ).getIsSAControlled();
            clientIsControlled = ((HostInfo)selectedElement).getIsSAControlled();
        }

        // Show the message only when the element was not SA-controlled before the refresh and is
        // after it. Row 1 of the tree is selected once the message closes.
        if( ((clientIsControlled == false) && (saIsControlled == true)))
        {
            targetMessageBox = new MessageBox( m_ParentWindow, Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_TITLE"),
                Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"), 3,
                4, 10);
            targetMessageBox.addWindowListener( new WindowAdapter()
            {
                public void windowClosed( WindowEvent ev)
                {
                    // Runs only after the message box closes.
                    m_OwningTree.setSelectionRow(1);
                }
            });
            targetMessageBox.setVisible( true);
        }
        // The mapping started in the default group.
        if ( selectedElement == null)
        {
            m_OwningTree.setSelectionRow(1);
        }
    } // End of done() method.

    /**
     * Build an array, and a sorted vector of the hosts, clusters, etc. Clusters are sorted,
     * then hosts.
     */
    private void populateHostList()
    {
        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
        // Size is one default-group slot plus all clusters and hosts. With 2 clusters and 3 hosts
        // that gives 6 slots: default at 0, clusters at 1–2, hosts at 3–5.
        m_HostsArray = new Object[ storageArrayInfo.getClusterInfos().length + storageArrayInfo.getHostInfos().length + 1];
        m_HostsVector = new Vector<>( storageArrayInfo.getClusterInfos().length + storageArrayInfo.getHostInfos().length + 1);

            // Add the default cluster
        m_DefaultCluster = new ClusterInfo( new Cluster());
        // The default group is identified by reference (==) everywhere in this class. The combo
        // shows it through a resource string, not through this label.
        m_DefaultCluster.getLabel().setValue( UnicodeTranslator.getBytes( "Default Group"));
        m_HostsArray[0] = m_DefaultCluster;
        m_HostsVector.insertElementAt( m_DefaultCluster, 0);

            // Sort the clusters.
        int offset = 1;
        int j;
        for( j = 0; j < storageArrayInfo.getClusterInfos().length; j++)
        {
            m_HostsArray[j + offset] = storageArrayInfo.getClusterInfos()[j];
        }

        // The range ends at offset + cluster count, which is where the hosts begin. With 2
        // clusters that is 1 to 3, covering slots 1 and 2.
        StringSorter.sortArraySubset( m_HostsArray,
            1, offset + storageArrayInfo.getClusterInfos().length,
            new CompareInterface()
            {
                public int compareObjects( Object a, Object b)
                {
                    return ((ClusterInfo)a).getClusterLabel().compareTo( ((ClusterInfo)b).getClusterLabel());
                }
            });
        // Add the clusters into the vector.
        for( j = 0; j < storageArrayInfo.getClusterInfos().length; j++)
        {
            m_HostsVector.addElement( m_HostsArray[j + offset]);
        }

            // Sort the hosts.
        offset = storageArrayInfo.getClusterInfos().length + 1;
        for( j = 0; j < storageArrayInfo.getHostInfos().length; j++)
        {
            m_HostsArray[j + offset] = storageArrayInfo.getHostInfos()[j];
        }

        StringSorter.sortArraySubset( m_HostsArray,
            offset, offset + storageArrayInfo.getHostInfos().length,
            new CompareInterface()
            {
                public int compareObjects( Object a, Object b)
                {
                    return ((HostInfo)a).getHostLabel().compareTo( ((HostInfo)b).getHostLabel());
                }
            });
        // Add the hosts into the vector.
        for( j = 0; j < storageArrayInfo.getHostInfos().length; j++)
        {
            m_HostsVector.addElement( m_HostsArray[j + offset]);
        }
    } // End of populateHostList() method.

    /**
     * Removes LUNs from the LUN combo box which have mappings associated with the selected host or cluster.
     * @param mappings - the LunMappingInfo objects.
     * @param counter - the index in the mapping array.
     */
    private void removeLunsFromLunComboBox( LunMappingInfo[] mappings, int counter)
    {
        // Each LUN value occurs at most once in the combo, so one call removes at most one item.
        // Skipping the element that shifts into slot j after a removal therefore cannot miss a
        // match.
        for( int j = 0; j < m_LunComboCount; j++)
        {
            if( Integer.parseInt( m_LunComboBox.getItemAt( j).toString()) == mappings[counter].getLun())
            {
                // When the chosen client is the one the dialog opened with, a LUN stays available
                // if it is held by this same volume, so the current LUN can be kept. Any other
                // client loses every LUN it already uses. Both checks compare by identity.
                if( m_SelectedClient == m_ClientOnEntry)
                {
                    removeVolumesMappedLuns( mappings[counter], j);
                }
                else
                {
                    // Remove the LUN from the list.
                    m_LunComboBox.removeItem( m_LunComboBox.getItemAt( j));
                    m_LunComboCount--;
                }
            }
        }
    } // End of removeLunsFromLunComboBox() method.

    /**
     * If the volume reference to change mappings on is not equal to the volume references
     * on the mappings, remove those volumes LUNs,
     * @param mapping - the LunMappingInfo object.
     * @param counter - the index in the LUN combo box.
     */
    private void removeVolumesMappedLuns( LunMappingInfo mapping, int counter)
    {
        // Each mapping type is checked through its own accessor: 1 through getVolumeInfo, 3
        // through getSnapshotVolumeInfo and 2 through getAccessVolumeInfo. If m_VolumeRef is null,
        // or the type is any other value, no LUN is removed here.
        if( mapping.getMappingType() == 1)
        {
            if( ((m_VolumeRef != null) && (mapping.getVolumeInfo().getReference().equals( m_VolumeRef) == false)))
            {
                // Remove the LUN from the list.
                m_LunComboBox.removeItem( m_LunComboBox.getItemAt( counter));
                m_LunComboCount--;
            }
        }
        else
        if( mapping.getMappingType() == 3)
        {
            if( ((m_VolumeRef != null) && (mapping.getSnapshotVolumeInfo().getReference().equals( m_VolumeRef) == false)))
            {
                // Remove the LUN from the list.
                m_LunComboBox.removeItem( m_LunComboBox.getItemAt( counter));
                m_LunComboCount--;
            }
        }
        else
        if( mapping.getMappingType() == 2)
        {
            if( ((m_VolumeRef != null) && (mapping.getAccessVolumeInfo().getReference().equals( m_VolumeRef) == false)))
            {
                // Remove the LUN from the list.
                m_LunComboBox.removeItem( m_LunComboBox.getItemAt( counter));
                m_LunComboCount--;
            }
        }
    } // End of removeVolumesMappedLuns() method.

    /**
     * Remove LUN/VOLUME mappings from the combo list.
     */
    private void setLunComboBoxValue()
    {
        // Remove all LUN combo values.
        m_LunComboBox.removeAllItems();

        // Once a client with no LUNs has been found, refilling is skipped and OK stays disabled
        // until ComboBoxListener clears m_NoLuns.
        if (m_NoLuns)
        {
            m_OkButton.setEnabled(false);
            return;
        }

        // Add all the mappable LUN values.
        for( int j = 0; j < m_SaInfo.getFeatureParameters().getMappableLUNCount(); j++)
        {
            m_LunComboBox.addItem( new Integer(j));
        }
        // The removal helpers loop on m_LunComboCount and decrement it as they remove items, so it
        // must match the refilled combo before any of them run.
        m_LunComboCount = m_LunComboBox.getItemCount();

        // Check for a host or cluster selection.
        if( m_SelectedClient instanceof ClusterInfo)
        {
            // If the default cluster is chosen, remove its LUNs.
            if( m_SelectedClient == m_DefaultCluster)
            {
                // The default group is compared by identity here. It is a ClusterInfo, so the
                // instanceof check above also accepts it.
                setLunValueForDefaultGroup();
            }
            else
            {
                // It's a HG, so remove all the HGs LUNs, and those of its hosts.
                setLunValueInHGForHG();
                // A cluster also loses the LUNs of each host in it.
                setLunValueInHostsForHG();
            }
        }
        else
        if( m_SelectedClient instanceof HostInfo)
        {
            // It's a host, so remove itself, and its HG if it has one.
            setLunValueInHostForHost();
            // A host that has a cluster also loses the cluster's LUNs.
            if( ((HostInfo)m_SelectedClient).getClusterInfo() != null)
            {
                setLunValueInHGForHost();
            }
        }
        m_LunComboCount = m_LunComboBox.getItemCount();

        // No LUN is left for the chosen client. Show the error, disable further selection of that
        // client by removing it from the combo, and leave a placeholder string at index 0.
        if (m_LunComboCount == 0)
        {
            // No LUNs are available on the selected host/cluster
            m_NoLuns = true;
            String messageString = Resource.getString( "CHANGE_MAPPING_NO_LUNS_ERROR");
            m_LunErrorMessageBox = new MessageBox( this, SamResource.getGlobalString( "ERROR"), messageString,
                2, 4, 10);
            m_LunErrorMessageBox.setVisible( true);

            m_HostsComboIndex = m_HostsCombo.getSelectedIndex();
            m_HostsComboDeleted = true;

            // The placeholder is inserted only once. On later passes it is already at index 0, so
            // the client's own index needs no shift.
            if(!m_HostsCombo.getItemAt( 0).equals( Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING")))
            {
                // Add the empty item combo box.
                m_HostsComboAdded = true;
                m_FirstComeIn = true;
                m_HostsCombo.insertItemAt( Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
                // The placeholder was just inserted at index 0, so the client that has no LUNs has
                // moved up by one. For example, a client chosen at index 3 now sits at 4. Both
                // calls change the shared model and fire item events into ComboBoxListener before
                // this method returns, and that listener steers by the flags set just above.
                m_HostsCombo.removeItemAt( m_HostsComboIndex + 1);
            }
            else
            {
                m_HostsCombo.removeItemAt( m_HostsComboIndex);
            }
        }
        else
        {
            // We have LUNs available to work with
            m_NoLuns = false;
            m_HostsComboDeleted = false;
            m_OkButton.setEnabled(true);
        }
    } // End of setLunComboBoxValue() method.

    /**
     * If it's the default group, remove the LUNs of the default mappings.
     */
    // If this cluster is selected, remove all of its LUNs.
    private void setLunValueForDefaultGroup()
    {
        LunMappingInfo[] mappings = LunMappingInfo.getDefaultMappings( m_SaInfo);
        for( int j = 0; j < mappings.length; j++)
        {
            removeLunsFromLunComboBox( mappings, j);
        }
    } // End of setLunValueForDefaultGroup() method.

    /**
     * Get the list of LUNs already mapped to the cluster, and remove those.
     */
    // If this cluster is selected, remove all of its LUNs.
    private void setLunValueInHGForHG()
    {
        for( int j = 0; j < ((ClusterInfo)m_SelectedClient).getMappings( m_SaInfo).length; j++)
        {
            removeLunsFromLunComboBox( ((ClusterInfo)m_SelectedClient).getMappings( m_SaInfo), j);
        }
    } // End of setLunValueInHGForHG method.

    /**
     * Get the list of LUNs already mapped to the selected host's cluster, and remove those.
     */
    // If a host attached to this cluster is chosen, remove all of the cluster's LUNs.
    private void setLunValueInHGForHost()
    {
        LunMappingInfo[] mappings = ((HostInfo)m_SelectedClient).getClusterInfo().getMappings( m_SaInfo);
        for( int j = 0; j < mappings.length; j++)
        {
            removeLunsFromLunComboBox( mappings, j);
        }
    } // End of setLunValueInHGForHost() method.

    /**
     * Get the list of LUNs already mapped to the host, and remove those.
     */
    // If this host is chosen, remove all of its LUNs.
    private void setLunValueInHostForHost()
    {
        // Remove the LUNs of the host.
        for( int j = 0; j < ((HostInfo)m_SelectedClient).getMappings( m_SaInfo).length; j++)
        {
            removeLunsFromLunComboBox( ((HostInfo)m_SelectedClient).getMappings( m_SaInfo), j);
        }
    } // End of setLunValueInHostForHost() method.

    /**
     * Get the list of LUNs already mapped to the attached hosts of the cluster, and remove those.
     */
    // If a cluster is chosen, remove the hosts' LUNs.
    private void setLunValueInHostsForHG()
    {
        for( int j = 0; j < ((ClusterInfo)m_SelectedClient).getChildCount( m_SaInfo); j++)
        {
            LunMappingInfo[] mappings = ((ClusterInfo)m_SelectedClient).getChild( m_SaInfo, j).getMappings( m_SaInfo);
            for( int k = 0; k < mappings.length; k++)
            {
                removeLunsFromLunComboBox( mappings, k);
            }
        }
    }  // End of setLunValueInHostsForHG() method.

    /**
    * Enter key is pressed, so confirm the change mappings
    */
    static class EnterKeyListener
        extends KeyAdapter
    {
        private final ChangeMappingDialog dialog;

        EnterKeyListener( ChangeMappingDialog dialog)
        {
            this.dialog = dialog;
        }

        public void keyPressed( KeyEvent ev)
        {
            if( ev.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // Unlike the OK button path, this does not set the dialog to close after the
                // operation, and focus returns to the client combo.
                dialog.m_CloseAfterOperation = false;
                dialog.showBusyWindow();
                dialog.confirmChangeMapping();
                dialog.setInitialFocus( dialog.m_HostsCombo);
            }

        }
    } // End of EnterKeyListener class.

    /**
     * The client combo cell renderer.
     * Displays the 'Default Cluster' root entry, and the hosts and clusters.
     */
    static class ClientComboRenderer extends DefaultListCellRenderer
    {
        private final ChangeMappingDialog dialog;

        ClientComboRenderer( ChangeMappingDialog dialog)
        {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Object[] args = new Object[1];
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);

            // Compared by identity, because the default group's own label is not what should
            // appear here.
            if (value == dialog.m_DefaultCluster)
            {
                setText( Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
            }
            else
            if( value instanceof ClusterInfo)
            {
                args[0] = ((ClusterInfo)value).getClusterLabel();
                setText( MessageFormat.format( Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args));
            }
            else
            if (value instanceof HostInfo)
            {
                args[0] = ((HostInfo)value).getHostLabel();
                setText( MessageFormat.format( Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args));
            }
            return this;
        }
    } // End of ClientComboRenderer class.

    /**
     * The LUN combo box cell renderer.
     * Right-justifies the entries in the box.
     */
    static class LunComboBoxListCellRenderer
        extends DefaultListCellRenderer
    {
        private final ChangeMappingDialog dialog;

        LunComboBoxListCellRenderer( ChangeMappingDialog dialog)
        {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel theLabel = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);

            // Right-align LUN numbers so digits line up.
            theLabel.setHorizontalAlignment( SwingConstants.RIGHT);

            return theLabel;
        }
    } // End of LunComboBoxListCellRenderer class.

    /**
     * ItemListener for the client combo box. When a client is selected, update the
     * LUN values available for it.
     */
    class ComboBoxListener
        implements ItemListener
    {
        public void itemStateChanged( ItemEvent e)
        {
            // After a no-LUN pass this can be the placeholder string. In that case
            // setLunComboBoxValue matches neither the cluster branch nor the host branch.
            m_SelectedClient = m_HostsVector.elementAt( m_HostsCombo.getSelectedIndex());

            // m_FirstComeIn is set only when the placeholder was first inserted. It forces the
            // selection onto the placeholder once, and from then on selecting the placeholder
            // marks the dialog as having no LUNs.
            if ( m_HostsComboAdded)
            {
                if ( m_FirstComeIn)
                {
                    // Select the first item
                    m_HostsCombo.setSelectedIndex(0);
                    m_FirstComeIn = false;
                    m_NoLuns = true;
                }
                // Check if there really are no LUNs left
                if ((m_HostsCombo.getSelectedItem() != null) &&
                    (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("CHANGE_MAPPING_HOSTCOMBO_TOPSTRING"))))
                {
                    m_NoLuns = true;
                }
                else
                {
                    m_NoLuns = false;
                }
            }

            // Set by a no-LUN pass in setLunComboBoxValue, so the selection that follows the
            // removed client goes back to index 0.
            if ( m_HostsComboDeleted)
            {
                m_HostsCombo.setSelectedIndex(0);
                m_HostsComboDeleted = false;
            }

            setLunComboBoxValue();
        }
    } // End of ComboBoxListener class.

} // End of ChangeMappingDialog class.
