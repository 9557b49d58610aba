package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.VolumeMapping;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The Class StoragePartitionWizard.
 */
public class StoragePartitionWizard extends WizardDialog
    implements ActionListener, ListSelectionListener
{

    /** The Constant INTRO_CARD. */
    private static final String INTRO_CARD = "FirstCard";

    /** The Constant SELECT_HOST_CARD. */
    private static final String SELECT_HOST_CARD = "SecondCard";

    /** The Constant SELECT_VOLUME_CARD. */
    private static final String SELECT_VOLUME_CARD = "ThirdCard";

    /** The Constant INT_INTRO_CARD. */
    private static final int INT_INTRO_CARD = 1;

    /** The Constant INT_SELECT_HOST_CARD. */
    private static final int INT_SELECT_HOST_CARD = 2;

    /** The Constant INT_SELECT_VOLUME_CARD. */
    private static final int INT_SELECT_VOLUME_CARD = 3;

    /** The Constant MAX_LUNS. */
    private static final int MAX_LUNS = 31;

    /** The Constant ONE_ITEM. */
    private static final int ONE_ITEM = 1;

    /** The Constant SPINBOX_MAX_CHARACTERS. */
    private static final int SPINBOX_MAX_CHARACTERS = 3;

    /** The Constant SPINBOX_WIDTH. */
    private static final int SPINBOX_WIDTH = 60;

    /** The Constant COMBOBOX_MAX_ROWS. */
    private static final int COMBOBOX_MAX_ROWS = 5;

    /** The Constant COMPONENT_SPACING_8. */
    private static final int COMPONENT_SPACING_8 = 8;

    /** The Constant COMPONENT_SPACING_16. */
    private static final int COMPONENT_SPACING_16 = 16;

    /** The Constant STORAGE_POOLS_4. */
    private static final int STORAGE_POOLS_4 = 4;

    /** The Constant STORAGE_POOLS_8. */
    private static final int STORAGE_POOLS_8 = 8;

    /** The Constant STORAGE_POOLS_2. */
    private static final int STORAGE_POOLS_2 = 2;

    /** The Constant STORAGE_POOLS_64. */
    private static final int STORAGE_POOLS_64 = 64;

    /** The Constant STORAGE_POOLS_16. */
    private static final int STORAGE_POOLS_16 = 16;

    /** The Constant COMMA_SPACE. */
    private static final String COMMA_SPACE = ", ";

    /** The Constant COMMA_ELIPSES. */
    private static final String COMMA_ELIPSES = ", ...";

    /** The m_ add button. */
    private JButton m_AddButton;

    /** The m_ remove button. */
    private JButton m_RemoveButton;

    /** The m_ busy window. */
    private BusyWindow m_BusyWindow = null;

    /** The m_ Storage partition facade. */
    private StorageArrayFacade m_Facade;

    /** The m_ Storage array info. */
    private StorageArrayInfo m_StorageArrayInfo;

    /** The m_ Parent. */
    private Window m_Parent;

    /** The m_ volume table. */
    private JTable m_VolumeTable;

    /** The m_ volume model. */
    private VolumeTableModel m_VolumeModel;

    /** The m_ card showing. */
    private int m_CardShowing = INT_INTRO_CARD;

    /** The m_ luns used. */
    private Hashtable m_LunsUsed = new Hashtable();

    /** The m_ intro text area. */
    private TextAreaNoFocus m_IntroTextArea;

    /** The host group box. */
    private Box m_HostGroupBox;

    /** The m_ column headings. */
    private String[] m_ColumnHeadings =
            { Resource.getString("PATITION_WIZARD_VOLUME_NAME_COLUMN"),
                    Resource.getString("PARTITION_VOLUME_ID_COLUMN") };

    /** The m_ volume mapping vector. */
    private Vector m_VolumeMappingVector = new Vector();

    /** The m_ first card. */
    private JPanel m_FirstCard = new JPanel();

    /** The m_ second card. */
    private JPanel m_SecondCard = new JPanel();

    /** The m_ third card. */
    private JPanel m_ThirdCard = new JPanel();

    /** The m_ help broker. */
    private HelpBroker m_HelpBroker;

    /** The m_ hosts radio button. */
    private JRadioButton m_HostsRadioButton = new JRadioButton();

    /** The m_ host groups radio button. */
    private JRadioButton m_HostGroupsRadioButton = new JRadioButton();

    /** The m_ hosts J list. */
    private JList m_HostsJList = null;

    /** The m_ hosts for J list. */
    private Vector m_HostsForJList = new Vector();

    /** The m_ host groups J list. */
    private JList m_HostGroupsJList = null;

    /** The m_ host groups for J list. */
    private Vector m_HostGroupsForJList = new Vector();

    /** The m_ volumes J list. */
    private JList m_VolumesJList = null;

    /** The m_ volumes for J list. */
    private DefaultListModel m_VolumesForJList = new DefaultListModel();

    /** The m_ Chosen candidate. */
    private Object m_ChosenCandidate = null;

    /** The m_ LUN spin box. */
    private SpinBox m_LUNSpinBox = null;

    /** The m_ current card name. */
    private String m_CurrentCardName = "";

    /** The m_ host group label. */
    private JLabel m_HostGroupLabel = new WorkaroundJLabel();

    /** The m_ hosts label. */
    private JLabel m_HostsLabel = new WorkaroundJLabel();

    /** The m_ Hosts. */
    private HostInfo[] m_Hosts;

    /** The m_ host names. */
    private String m_HostNames = "";

    /** The m_ fail open. */
    private boolean m_FailOpen = false;

    /** The m_ close event sent. */
    private boolean m_CloseEventSent = false;

    /** The m_ LUN combo box. */
    private JComboBox m_LUNComboBox = null;

    /** The m_ LUN combo count. */
    private int m_LUNComboCount = 0;

    /** The indices of the selected table rows. */
    private int[] m_SelectedTableRowIndices = null;

    /** The m_ selected table rows. */
    private int m_SelectedTableRows = 0;

    /**
     * Creates a new storage partition wizard.
     *
     * @param parent the parent window
     * @param facade the Storage partition facade
     * @param helpBroker the help broker
     */
    public StoragePartitionWizard(Window parent, StorageArrayFacade facade,
                                  HelpBroker helpBroker)
    {
        super(parent, "", helpBroker, "spwiz_major_steps");

        m_Parent = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;
        setSize(600, 400);
        // The array info and the host list must be loaded before the cards are built. The card
        // builders and the list renderer read them.
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
        m_Hosts = m_StorageArrayInfo.getHostInfos();
        createFirstCard();
        createSecondCard();
        createThirdCard();
        // Nothing happens here yet, because m_CardShowing starts on the intro card. The call only
        // takes effect on the volume card.
        enableAddRemoveButtons();
    }  //end constructor

    /**
     * Action performed.
     *
     * @param event the event
     */
    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
        int numberOfLuns = m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount();
        int i = 0;

        MirrorProxyVolume mirrorProxy  = null;
        SnapshotVolumeInfo snapshotVol = null;
        if (object == m_HostsRadioButton)
        {
            m_HostsJList.setEnabled(true);
            // A single host is selected at once, so Next can be enabled without another click.
            if (m_HostsJList.getModel().getSize() == ONE_ITEM)
                m_HostsJList.setSelectedIndex(m_HostsJList.getFirstVisibleIndex());
            // Clearing the host group list fires valueChanged with no selection, which keeps the
            // current m_ChosenCandidate.
            m_HostGroupsJList.clearSelection();
            m_HostGroupsJList.setEnabled(false);
            m_IntroTextArea.setText(Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_HOST"));
        }
        else if (object == m_HostGroupsRadioButton)
        {
            m_HostGroupsJList.setEnabled(true);
            if (m_HostGroupsJList.getModel().getSize() == ONE_ITEM)
                m_HostGroupsJList.setSelectedIndex(m_HostGroupsJList.getFirstVisibleIndex());
            // The same applies here: clearing the hosts list leaves m_ChosenCandidate as it is.
            m_HostsJList.clearSelection();
            m_HostsJList.setEnabled(false);
            m_IntroTextArea.setText(Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));
        }
        else if (object == m_AddButton)
        {
            // Check to make sure the selected LUN is not already in use.
            if ( m_LunsUsed.containsKey(m_LUNComboBox.getSelectedItem().toString()) )
            {
                MessageBox msgBox =
                    new MessageBox(
                        this,
                        SamResource.getGlobalString("ERROR"),
                        Resource.getString("PARTITION_WIZARD_LUN_IN_USE"),
                        18,
                        4, 10, true);
                msgBox.setVisible(true);
                return;
            }

            // The Object selected may not be a Volume, so type check here
            Object obj = m_VolumesJList.getSelectedValue();
            if (obj instanceof VolumeInfo)
            {
                   // Only a VolumeInfo can have a mirror proxy. Other list entries leave
                   // mirrorProxy null.
                   mirrorProxy = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(
                                         new VolumeInfo ((VolumeInfo) obj));
            }
            if (obj instanceof SnapshotVolumeInfo)
            {
                snapshotVol = (SnapshotVolumeInfo)obj;
            }
            // A local role of 1 marks a secondary mirror volume.
            if ((mirrorProxy != null) && (mirrorProxy.getLocalRole().getValue() == 1))
            {
                  ConfirmationBox confBox =
                      new ConfirmationBox(this, Resource.getString("SELECTED_SECONDARY_TITLE"),
                          Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
                          3, 7, 10);

                  // The volume is added only from AddConfirmation, once the user confirms.
                  confBox.setActionListener(new AddConfirmation(confBox));
                  confBox.setVisible(true);

             }
            else if  ((snapshotVol != null ) &&
                    ((!(snapshotVol.getBaseVolumeInfo() instanceof VolumeInfo)) ||
                     (!(snapshotVol.getRepositoryVolumeInfo() instanceof VolumeInfo))))
            {
                ConfirmationBox confBox =
                    new ConfirmationBox(this, Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"),
                        Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"),
                        3, 7, 10);

                confBox.setActionListener(new AddConfirmation(confBox));
                confBox.setVisible(true);
            }
            else
              addOneVolume(obj);
        }
        else if (object == m_RemoveButton)
        {
            // Nothing selected, nothing to remove.
            if (m_VolumeTable.getSelectionModel().isSelectionEmpty())
            {
                return;
            }  //end if

            // Map the selected view rows to model rows, in ascending order.
            for (int r = 0; r < m_SelectedTableRows; r++)
                m_SelectedTableRowIndices[r] = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(m_SelectedTableRowIndices[r]);
            Arrays.sort(m_SelectedTableRowIndices, 0, m_SelectedTableRows);

            // Remove the volume(s) in the table,
            for (int totalRows = 0; totalRows < m_SelectedTableRows; totalRows++)
            {
                m_VolumesForJList.addElement(m_VolumeModel.getObjectAt(
                    m_SelectedTableRowIndices[totalRows], 0));
                // compareNumbers finds the slot that keeps the combo box ascending. Its result
                // replaces numberOfLuns, so the earlier feature-parameter value is not used on
                // this path.
                numberOfLuns = compareNumbers(((Integer)m_VolumeModel.getValueAt(
                                                                          m_SelectedTableRowIndices[totalRows], 1)).intValue());
                m_LUNComboBox.insertItemAt(m_VolumeModel.getValueAt( m_SelectedTableRowIndices[totalRows], 1) , numberOfLuns);
                m_LunsUsed.remove(((Integer)m_VolumeModel.getValueAt( m_SelectedTableRowIndices[totalRows], 1)).toString());
            }  //end for

            // Remove the volumes from the model.
            m_VolumeModel.removeVolumes();
            // i is still 0, so the lowest free LUN becomes selected.
            m_LUNComboBox.setSelectedIndex(i);
        }  //end else

        // Every event, including combo box selections, ends by refreshing the buttons and the
        // summary labels.
        enableAddRemoveButtons();
        updateHostAndHostGroupLabel();
    }  //end actionPerformed

    /**
     * Adds the convenience method for adding a component to a panel using
     * GridBagConstraints.
     *
     * @param component the component
     * @param panel the panel
     * @param gbc the GridBagContraint reference object
     * @param x the x-coordinate in the grid
     * @param y the y-coordinate in the grid
     * @param w the width of the component
     * @param h the height of the component
     */
    private void addGBC(Component component, JPanel panel, GridBagConstraints gbc,
                        int x, int y, int w, int h)
    {
        gbc.gridx = x;
        // The same constraints object is reused, so every field set by earlier calls carries over
        // to later components unless reset.
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        panel.add(component, gbc);
    }  //end addGBC

    private void addOneVolume (Object obj)
    {
        // The LUN is parsed and recorded before its item is removed from the combo box. After
        // removal the selected item is gone. The key is the LUN's decimal string, the same form
        // the in-use check and the remove loop use.
        m_VolumeModel.addVolume(obj, Integer.parseInt(m_LUNComboBox.getSelectedItem().toString()));
        m_LunsUsed.put( m_LUNComboBox.getSelectedItem().toString(), new Object());
        // This needs a selected entry in the volume list. The Add button is enabled only when
        // there is one. AddConfirmation calls this later, after the dialog closes.
        m_VolumesForJList.removeElementAt(m_VolumesJList.getSelectedIndex());
        m_LUNComboBox.removeItem(m_LUNComboBox.getSelectedItem());

        // Removing the selected item moves the combo box selection elsewhere. It is reset to the
        // lowest remaining LUN. If no LUNs remain, the index stays -1, and enableAddRemoveButtons
        // then disables Add.
        if ( m_LUNComboBox.getSelectedIndex() != -1 )
            m_LUNComboBox.setSelectedIndex(0);
    }

    /**
     * Check mappings.
     *
     * @param mappings the mappings
     * @param obj the obj
     *
     * @return true, if successful
     */
    private boolean checkMappings( LunMappingInfo[] mappings, Object obj )
    {
        // Returns true when any mapping refers to obj. That means either a type 1 mapping of that
        // volume, or a type 3 mapping of that snapshot whose base and repository are both
        // VolumeInfo. Any other snapshot mapping never matches. An empty array gives false.
        boolean isValid = false;
        ManagementObjectReference tempRef = null;
        if (obj instanceof VolumeInfo)
          tempRef = ((VolumeInfo)obj).getReference();
        else
          if (obj instanceof SnapshotVolumeInfo)
            tempRef = ((SnapshotVolumeInfo)obj).getReference();

        for ( int j = 0; j < mappings.length; j++ )
        {
            // Mapping type 1 is a volume mapping, type 3 a snapshot mapping.
            if (mappings[j].getMappingType() == 1)
            {
              if (mappings[j].getVolumeInfo().getReference().equals(tempRef))
              {
                isValid = true;
                break;
              }
            }
            else
            if ( mappings[ j ].getMappingType() == 3 &&
                mappings[ j ].getSnapshotVolumeInfo().getBaseVolumeInfo () instanceof VolumeInfo  &&
                mappings[ j ].getSnapshotVolumeInfo().getRepositoryVolumeInfo () instanceof VolumeInfo   )
            {
              if (mappings[j].getSnapshotVolumeInfo().getReference().equals(tempRef))
              {
                isValid = true;
                break;
              }
            }
        }  //end for

        return isValid;
    }  //end checkMappings

    /**
     * Check valid volumes in default group.
     *
     * @param obj the obj
     *
     * @return true, if successful
     */
    private boolean checkValidVolumesInDefaultGroup(Object obj)
    {
        boolean isMappedToDefaultGroup = false;
        LunMappingInfo[] mappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
        isMappedToDefaultGroup = checkMappings(mappings, obj);
        return isMappedToDefaultGroup;
    }  //end checkValidVolumesInDefaultGroup

    /**
     * Chck volumes in host groups for host groups
     * disallow the mapping
     * @param obj the volume
     * @return true, if the volume is mapped to the chosen host group
     */
    private boolean checkValidVolumesInHGForHG(Object obj)
    {
        boolean isVolumeMappedToHostGroupInHG = false;
        isVolumeMappedToHostGroupInHG = checkMappings(((ClusterInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo),obj);
        return isVolumeMappedToHostGroupInHG;
    }

    /**
     * Check volumes in host groups for hosts
     * if mapped, disallow mapping
     * @param obj the volume
     * @return true, if the volume is mapped to the chosen host's group
     */
    private boolean checkValidVolumesInHGForHost(Object obj)
    {
        boolean isVolumeMappedToHostGroupInHost = false;

        // A host outside any host group gives false.
        if (((HostInfo)m_ChosenCandidate).getClusterInfo() != null)
           isVolumeMappedToHostGroupInHost=  checkMappings( ((HostInfo)m_ChosenCandidate).getClusterInfo().getMappings(m_StorageArrayInfo) ,obj);

        return isVolumeMappedToHostGroupInHost;

    }

    /**
     * Check volumes in hosts for hostgroups
     * if mapped, then disallow mapping volumes to host group
     * @param obj the volume
     * @return true, if the volume is mapped to a host of the chosen host group
     */
    private boolean checkValidVolumesInHostForHG(Object obj)
    {

        boolean isVolumeMappedToHostInHG = false;

        // Stops at the first member host that already maps the volume.
        for (int j = 0; j<((ClusterInfo)m_ChosenCandidate).getChildCount(m_StorageArrayInfo) ; j++)
        {
            isVolumeMappedToHostInHG = checkMappings (
                    ((ClusterInfo)m_ChosenCandidate).getChild(m_StorageArrayInfo, j).getMappings(m_StorageArrayInfo), obj);
            if ( isVolumeMappedToHostInHG )
                break;
        }

        return isVolumeMappedToHostInHG;
    }

    /**
     * Check valid volumes in host.
     *
     * @param obj the obj
     *
     * @return true, if successful
     */
    private boolean checkValidVolumesInHostForHost(Object obj)
    {

       boolean isVolumeMappedToHostInHost = false;

       isVolumeMappedToHostInHost =  checkMappings( ((HostInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo), obj);

       return isVolumeMappedToHostInHost;

    }  //end checkValidVolumesInHost

    /**
     * Compare numbers.
     *
     * @param intNumber the int number
     *
     * @return the int
     */
    private int compareNumbers(int intNumber)
    {
        int currentIndex = 0 ;
        for (int i = 0; i < m_LUNComboBox.getItemCount(); i++ )
        {
            if ( intNumber < ((Integer)m_LUNComboBox.getItemAt(i)).intValue() )
            {
                m_LUNComboBox.setSelectedItem(m_LUNComboBox.getItemAt(i));
                currentIndex = m_LUNComboBox.getSelectedIndex();
                break;
            }
            currentIndex = m_LUNComboBox.getItemCount() ;
        }
        return currentIndex;
    }


    /**
     *  Creates the first card.  This card appears as the first slide in the
     *  wizard 'deck'.
     */
    private void createFirstCard()
    {
        JPanel middlePanel = new JPanel(new BorderLayout());
        JLabel graphicsLabel = new WorkaroundJLabel();
        middlePanel.setBorder(BorderFactory.createEmptyBorder(25, 20, 0, 15));

        // First Card's background.
        m_FirstCard.setLayout(new BorderLayout());

        // Add the graphic.
        graphicsLabel.setIcon(Resource.getIcon(this.getClass(), "SP_ICON_INTRO"));
        m_FirstCard.add(graphicsLabel, BorderLayout.WEST);

        // Add the text.
        JTextArea introTextArea = new JTextArea();
        // The text area is disabled and uneditable, with black text and selection, so it reads
        // like a label and takes no input.
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEnabled(false);
        introTextArea.setEditable(false);
        introTextArea.setSelectionColor(new Color(0));
        introTextArea.setDisabledTextColor(new Color(0));
        introTextArea.setBackground(middlePanel.getBackground());
        introTextArea.setFont(graphicsLabel.getFont());
        introTextArea.setText(Resource.getString("PARTITION_WIZARD_INTRO_EXPL"));
        middlePanel.add(introTextArea, BorderLayout.CENTER);
        m_FirstCard.add(middlePanel, BorderLayout.CENTER);
        addCard(m_FirstCard, INTRO_CARD, "spwiz_major_steps");
    }  //end createFirstCard

    /**
     *  Creates the second card.  This card appears as Step 1 in the wizard
     * 'deck'.
     */
    private void createSecondCard()
    {
        JPanel middlePanel = new JPanel(new GridBagLayout());
        ButtonGroup buttonGroup = new ButtonGroup();
        SelectListRenderer renderer = new SelectListRenderer(this,m_Facade);
        String[] sortString = null;  //Used to sort the array string
        m_SecondCard.setLayout(new BorderLayout());

        // Add the radio buttons to its respective group.
        buttonGroup.add(m_HostsRadioButton);
        buttonGroup.add(m_HostGroupsRadioButton);
        m_HostsRadioButton.addActionListener(this);
        m_HostGroupsRadioButton.addActionListener(this);

        // Set the text and mnemonics for the radio buttons.
        m_HostsRadioButton.setText(Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
        m_HostsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOSTS_RADIO_BUTTON_MNEMONIC"));
        m_HostGroupsRadioButton.setText(Resource.getString("PARTITION_HOST_GROUPS_RADIO_BUTTON"));
        m_HostGroupsRadioButton.setMnemonic(Resource.getChar("PARTITION_HOST_GROUPS_RADIO_BUTTON_MNEMONIC"));

        // Init and fill the host selection JList.
        Vector hostsOrGroups = getValidHosts();
        // The lists are filled before the JList views are built on them. Host groups come first in
        // the layout.
        for (int i = 0; i < hostsOrGroups.size(); i++)
            m_HostsForJList.addElement((HostInfo)hostsOrGroups.elementAt(i));

        m_HostsJList = new JList(m_HostsForJList);
        m_HostsJList.addListSelectionListener(this);
        m_HostsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_HostsJList.setCellRenderer(renderer);

        hostsOrGroups = getValidHostGroups();
        for (int i = 0; i < hostsOrGroups.size(); i++)
            m_HostGroupsForJList.addElement(
                (ClusterInfo)hostsOrGroups.elementAt(i));

        // Init the host group JList.
        m_HostGroupsJList = new JList(m_HostGroupsForJList);
        m_HostGroupsJList.addListSelectionListener(this);
        m_HostGroupsJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_HostGroupsJList.setCellRenderer(renderer);

        // Check which JList is empty (host or host group).
        if (m_HostGroupsForJList.isEmpty())
        {
            m_HostGroupsJList.setEnabled(false);
            m_HostGroupsRadioButton.setEnabled(false);
        }
        if (m_HostsForJList.isEmpty())
        {
            m_HostsJList.setEnabled(false);
            m_HostsRadioButton.setEnabled(false);
        }

        JScrollPane hostsScrollPane = new JScrollPane(m_HostsJList);
        JScrollPane hostGroupsScrollPane = new JScrollPane(m_HostGroupsJList);

        // The text description for the intro
        JTextArea introTextArea = new JTextArea();         //IntroText
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEnabled(false);
        introTextArea.setEditable(false);
        introTextArea.setSelectionColor(new Color(0));
        introTextArea.setDisabledTextColor(new Color(0));
        introTextArea.setBackground(middlePanel.getBackground());
        introTextArea.setFont(m_HostsRadioButton.getFont());
        introTextArea.setText(Resource.getString("PARTITION_WIZARD_SELECT_HOST"));
        m_SecondCard.add(introTextArea, BorderLayout.NORTH);

        middlePanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("PARTITION_HOST_HOSTS_PANEL_TITLE")));

        // Now the fun begins, throw everything into the card!
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;

        // Add the host groups radio button to the card.
        gbc.insets = new Insets(10, 15, 0, 15);
        addGBC(m_HostGroupsRadioButton, middlePanel, gbc, 0, 0, 1, 1);

        // Add the Host Groups scroll pane to the card.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10, 35, 0, 15);
        addGBC(hostGroupsScrollPane, middlePanel, gbc, 0, 1, 1, 1);

        // Add the hosts radio button to the card.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 15, 0, 15);
        addGBC(m_HostsRadioButton, middlePanel, gbc, 0, 2, 1, 1);

        // Add the Host scroll pane to the card.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10, 35, 15, 15);
        addGBC(hostsScrollPane, middlePanel, gbc, 0, 3, 1, 1);

        // Add the host/group panel to the card.
        m_SecondCard.add(middlePanel, BorderLayout.CENTER);
        addCard(m_SecondCard, SELECT_HOST_CARD, "spwiz_name_hosts");
    }  //end createSecondCard


    /**
     * Creates the third card. This card appears as Step 2 in the wizard 'deck'.
     */
    private void createThirdCard()
    {
        JPanel topPanel = new JPanel(new GridBagLayout());
        JPanel middlePanel = new JPanel(new GridBagLayout());
        SelectListRenderer renderer = new SelectListRenderer(this,m_Facade);
        JLabel selectVolumeLabel = new WorkaroundJLabel(Resource.getString(
            "PARTITION_WIZARD_SELECT_VOLUME"));
        JLabel assignLUNLabel = new WorkaroundJLabel(Resource.getString(
            "PARTITION_WIZARD_ASSIGN_LUN"));
        JLabel volumeTableLabel = new WorkaroundJLabel(Resource.getString(
            "PARTITION_WIZARD_INCLUDE_VOLUMES"));

        // Init the table.
        m_VolumeModel = new VolumeTableModel(this);
        // This table uses a sortable wrapper around m_VolumeModel.
        m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));

        // Set the column width.
        m_VolumeTable.getColumnModel().getColumn(1).setMaxWidth(
            35);

        // Set the table's grid and selection behaviour.
        m_VolumeTable.setShowGrid(false);
        m_VolumeTable.setRowSelectionAllowed(true);
        m_VolumeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The wizard listens to the table's selection so the cached selected rows stay current.
        m_VolumeTable.getSelectionModel().addListSelectionListener(this);

        // Third Card's background.
        m_ThirdCard.setLayout(new BorderLayout());

        // The text description for the intro
        m_IntroTextArea = new TextAreaNoFocus();         //IntroText
        m_IntroTextArea.setLineWrap(true);
        m_IntroTextArea.setWrapStyleWord(true);
        m_IntroTextArea.setEnabled(false);
        m_IntroTextArea.setEditable(false);
        m_IntroTextArea.setSelectionColor(new Color(0));
        m_IntroTextArea.setDisabledTextColor(new Color(0));
        m_IntroTextArea.setBackground(middlePanel.getBackground());
        m_IntroTextArea.setFont(selectVolumeLabel.getFont());
        m_IntroTextArea.setText(Resource.getString("PARTITION_WIZARD_SPECIFY_VOLUMES_GROUP"));

        // Add the top panel to the card.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 10, 0, 12);
        addGBC(m_IntroTextArea, topPanel, gbc, 0, 0, 1, 1);
        addGBC(m_HostGroupLabel, topPanel, gbc, 0, 1, 1, 1);
        gbc.insets = new Insets(12, 10, 12, 12);
        addGBC(m_HostsLabel, topPanel, gbc, 0, 2, 1, 1);
        m_ThirdCard.add(topPanel, BorderLayout.NORTH);

        // Set the middle panel border and add content.
        middlePanel.setBorder(BorderFactory.createTitledBorder(Resource.getString(
            "PARTITION_VOLUMES_LUN_PANEL_TITLE")));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        addGBC(selectVolumeLabel, middlePanel, gbc, 0, 0, 1, 1);

        // Add the JList of volumes to the card.
        populateVolumeList();

        m_VolumesJList = new JList(m_VolumesForJList);
        m_VolumesJList.addListSelectionListener(this);
        m_VolumesJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_VolumesJList.setCellRenderer(renderer);

        JScrollPane volumeScrollPane = new JScrollPane(m_VolumesJList);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 10, 10, 0);
        volumeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        volumeScrollPane.setMinimumSize(new Dimension(150, 130));
        addGBC(volumeScrollPane, middlePanel, gbc, 0, 1, 1, 4);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        addGBC(assignLUNLabel, middlePanel, gbc, 1, 0, 2, 1);

        // Add the LUN combo box to the card.
        m_LUNComboBox = new JComboBox();
        m_LUNComboBox.setEditable(false);
        m_LUNComboBox.addActionListener(this);
        m_LUNComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
        m_LUNComboBox.setRenderer(
            new LunComboBoxListCellRenderer(this));

        Dimension dim = new Dimension();
        if (m_LUNComboBox.getPreferredSize().width >= 37)
            dim.width = 37;
        dim.height = ( m_LUNComboBox.getPreferredSize()).height;
        m_LUNComboBox.setPreferredSize(dim);
        m_LUNComboBox.setMaximumSize(dim);
        m_LUNComboBox.setMinimumSize(dim);

        // At construction there is no target, so the LUNs used by default-group mappings are
        // removed.
        setLunComboBoxValue();
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 10, 0, 5);
        addGBC(m_LUNComboBox, middlePanel, gbc, 1, 1, 1, 1);

        // Add the 'Add' button to the card.
        m_AddButton = new JButton(Resource.getString(
            "PARTITION_WIZARD_ADD_BUTTON"));
        m_AddButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_ADD_MNEMONIC"));

        m_AddButton.addActionListener(this);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 5, 0, 5);
        addGBC(m_AddButton, middlePanel, gbc, 2, 2, 1, 1);

        // Add the 'Remove' button to the card.
        m_RemoveButton = new JButton(Resource.getString(
            "PARTITION_WIZARD_REMOVE_BUTTON"));
        m_RemoveButton.setMnemonic(Resource.getChar("PARTITION_WIZARD_REMOVE_MNEMONIC"));
        m_RemoveButton.addActionListener(this);
        addGBC(m_RemoveButton, middlePanel, gbc, 2, 3, 1, 1);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        addGBC(volumeTableLabel, middlePanel, gbc, 3, 0, 1, 1);

        // Add the table to the card and put the whole thing in a JScrollPane.
        JScrollPane tableScrollPane = new JScrollPane(m_VolumeTable);
        tableScrollPane.getViewport().setBackground(Color.white);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 10, 10, 10);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the table fills the rest of its
        // row.
        addGBC(tableScrollPane, middlePanel, gbc, 3, 1, 0, 4);

        // Add the host/volume/lun panel to the card.
        m_ThirdCard.add(middlePanel, BorderLayout.CENTER);
        addCard(m_ThirdCard, SELECT_VOLUME_CARD, "spwiz_specify_vol_lun");
    }  //end createThirdCard

    /**
     *  Enables the 'Add' and 'Remove' buttons on the volume card according
     *  to the current selections.
     */
    private void enableAddRemoveButtons()
    {
        boolean enableAdd = true;
        boolean enableRemove = true;

        // The buttons exist only on the volume card, and outside it they are left untouched. Add
        // also needs a free LUN selected.
        if (m_CardShowing == INT_SELECT_VOLUME_CARD)
        {
            if (m_VolumeTable.getSelectedRow() < 0)
            {
                enableRemove = false;
            }  //end if

            if ((m_VolumesJList.getSelectedIndex() < 0) || (m_LUNComboBox.getSelectedIndex() < 0))
            {
                enableAdd = false;
            }

            m_AddButton.setEnabled(enableAdd);
            m_RemoveButton.setEnabled(enableRemove);
        }  //end if
    }  //end enableAddRemoveButtons

    /**
     *  Enable the 'Next/Finish' button for the wizard.
     */
    private void enableNextButton()
    {
        boolean isEnableNext = false;

        switch (m_CardShowing)
        {
        case INT_INTRO_CARD:
            isEnableNext = true;
            break;

        case INT_SELECT_HOST_CARD:
            if ((m_HostGroupsJList.getSelectedIndex() >= 0)
                || (m_HostsJList.getSelectedIndex() >= 0))
            {
                //Either List has a Host or a Host Group
                isEnableNext = true;
            }
            break;

        case INT_SELECT_VOLUME_CARD:
            // Finish needs at least one volume in the table.
            if (m_VolumeTable.getRowCount() > 0)
            {
                //There is a least one row in the table
                isEnableNext = true;
            }
            break;

        default:
            ;
        }  // end switch
        m_NextFinishButton.setEnabled(isEnableNext);
    }  //end enableNextButton

    /**
     * Gets the hosts from host group.
     *
     * @param group the group
     *
     * @return the hosts from host group
     */
    protected String getHostsFromHostGroup(ClusterInfo group)
    {
        String hosts = "";
        ManagementObjectReference ref = group.getReference();
        boolean first = true;
        Object[] oneArgument = new Object[1];

        // This follows the order of m_Hosts. Labels are added while the text is under 70
        // characters, so the last label added can run past 70. After that, ", ..." is appended and
        // the loop stops. A group with no hosts gives an empty string.
        for (int i = 0; i < m_Hosts.length; i++)
        {
            if (ref.equals(m_Hosts[i].getClusterRef()))
            {
                oneArgument[0] = m_Hosts[i].getHostLabel();
                if (first)
                {
                    hosts = MessageFormat.format("{0}", oneArgument);
                    first = false;
                }
                else
                {
                    if (hosts.length() < 70)
                    {
                        hosts = hosts + MessageFormat.format(", {0}",
                            oneArgument);
                        first = false;
                    }
                    else
                    {
                        hosts += COMMA_ELIPSES;
                        break;
                    }
                }
            }
        }
        return hosts;
    }

    /**
     * Gets the valid host groups.
     *
     * @return Vector of valid host groups.
     */
    private Vector getValidHostGroups()
    {
        Vector validHostGroups = new Vector();
        ClusterInfo[] groups = m_StorageArrayInfo.getClusterInfos();
        LunMappingInfo[] mappings = m_StorageArrayInfo.getLunMappingInfos();
        Hashtable clientRefs = new Hashtable();
        String[] sortString = null;  //Used to sort the array string
        Vector sortedHostGroups = new Vector();
        int i;

        // Examine all of the mapping relationships.  For each mapping, place
        // the host or host group reference in a hash table.  By hashing on the
        // reference, we have an inexpensive and quick way to tell if a host or
        // host group has any mappings.  Mapping type 2 is skipped.
        for (i = 0; i < mappings.length; i++)
        {
            Object tempObj = mappings[i].getTopologyElement();

            if ((tempObj != null) && (tempObj instanceof ClusterInfo)
                && (mappings[i].getMappingType() != 2 ))
            {
                // This mapping is a group relationship, hash the group.
                clientRefs.put(
                    ((ClusterInfo)tempObj).getClusterRef().toString(),
                    new Object());
            }
        }  //end for

        // Now make sure that the host group has children.
        for (i = 0; i < groups.length; i++)
        {
            // Skip host groups that already have mappings.
            if (!clientRefs.containsKey(
                     groups[i].getClusterRef().toString()))
            {
                // A group qualifies only if at least one of its hosts has at least one child.
                if (groups[i].getChildCount(m_StorageArrayInfo) > 0)
                {
                    // This group has children, now make sure one of them has
                    // children as well.
                    for (int j = 0; j < groups[i].getChildCount(m_StorageArrayInfo);
                        j++)
                    {
                        if (((HostInfo)groups[i].getChild(m_StorageArrayInfo, j)).getChildCount(m_StorageArrayInfo)
                            > 0)
                        {
                            validHostGroups.addElement(groups[i]);
                            break;
                        }  //end if
                    }  //end for
                }  //end if
            }  //end if
        }  //end for

        //Sort Hosta Group JLIST
        sortString = new String[validHostGroups.size()];
        for (i = 0; i < validHostGroups.size(); i++)
        {
            sortString[i] = ((ClusterInfo)
                validHostGroups.elementAt(i)).getClusterLabel();
        }
        // The labels are sorted, and then the groups are put in that order by matching labels.
        // This costs n² label comparisons.
        StringSorter.sortStringArray(sortString);
        for (i = 0; i < sortString.length; i++)
        {
            for (int j = 0; j < validHostGroups.size(); j++)
               if ( ((ClusterInfo) validHostGroups.elementAt( j )).getClusterLabel().equals (sortString[i]))
               {
                  sortedHostGroups.addElement(validHostGroups.elementAt (j));
                  break;
               }
         }
        return sortedHostGroups;
    }  //end getValidHostGroups

    /**
     * Gets the valid hosts.
     *
     * @return the valid hosts
     */
    private Vector getValidHosts()
    {
        Vector validHosts = new Vector();
        HostInfo[] hosts = m_StorageArrayInfo.getHostInfos();
        LunMappingInfo[] mappings = m_StorageArrayInfo.getLunMappingInfos();
        Hashtable clientRefs = new Hashtable();
        String[] sortString = null;  //Used to sort the array string
        Vector sortedHosts = new Vector();
        int i;

        // Examine all of the mapping relationships.  For each map, place the
        // host or host group reference in a hash table.  By hashing on the
        // reference, we have an inexpensive and quick way to tell if a host
        // or host group has any mappings.  Mapping type 2 is skipped.
        for (i = 0; i < mappings.length; i++)
        {
            Object tempObj = mappings[i].getTopologyElement();

            if ((tempObj != null) && (tempObj instanceof HostInfo) && (mappings[i].getMappingType() != 2 ))
            {
                // This map is a host relationship, hash the host.
                clientRefs.put(((HostInfo)
                    tempObj).getHostRef().toString(), new Object());
            }  //end if
        }  //end for

        // Now make sure that the host has children.
        for (i = 0; i < hosts.length; i++)
        {
            if (!clientRefs.containsKey(hosts[i].getHostRef().toString()))
            {
                // A host with no children is left out, even if it has no mappings.
                if (hosts[i].getChildCount(m_StorageArrayInfo) > 0)
                    validHosts.addElement(hosts[i]);
            }
        }

        //Sord Hosts JLIST

        sortString = new String[validHosts.size()];
        for (i = 0; i < validHosts.size(); i++)
            sortString[i] = ((HostInfo) validHosts.elementAt(i)).getHostLabel();

        // The host list is reordered by label in the same way as the host groups.
        StringSorter.sortStringArray( sortString );
        for (i = 0; i < sortString.length; i++) {
           for (int j = 0; j < validHosts.size(); j++ )
               if ( ((HostInfo) validHosts.elementAt( j )).getHostLabel().equals ( sortString[i] ) ) {
                  sortedHosts.addElement (validHosts.elementAt (j));
                  break;
               }
        }
        return sortedHosts;
    }  //end getValidHosts
    /**
     * Gets the Vector of valid Snapshots.
     *
     * @return Vector of valid Snapshots.
     */
    private Vector getValidSnapshots()
    {

        Vector snapshotVector = new Vector();
        SnapshotVolumeInfo[] volInfo = m_StorageArrayInfo.getSnapshotVolumeInfos();
        int maxNumMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
        boolean isSnapshotMappedInHost = false;
        boolean isSnapshotMappedInHG = false;
        boolean isMappedToDefaultGroup = false;


        // A snapshot is offered only if it may be mapped to a LUN and is below the array's
        // per-volume mapping limit. It must also not be mapped already where the chosen target
        // would see it: the default group when no target is chosen, the host or its group for a
        // host, and the group or any of its hosts for a host group.
        for (int i = 0; i < volInfo.length; i++)
        {
          if ((volInfo[i].getPerms().getMapToLUN()) && ( volInfo[i].getNumMappings() < maxNumMappingsPerVolume ))
            {
                if (m_ChosenCandidate == null)
                {
                    isMappedToDefaultGroup = checkValidVolumesInDefaultGroup(volInfo[i]);
                    if (!isMappedToDefaultGroup)
                      snapshotVector.addElement(volInfo[i]);
                }
                else  if (m_ChosenCandidate instanceof HostInfo)
                {
                   isSnapshotMappedInHost = checkValidVolumesInHostForHost(volInfo[i]);
                   if (!isSnapshotMappedInHost)
                   {
                       isSnapshotMappedInHost = checkValidVolumesInHGForHost(volInfo[i]);
                       if (!isSnapshotMappedInHost)
                         snapshotVector.addElement(volInfo[i]);
                   }
                }
                else  if (m_ChosenCandidate instanceof ClusterInfo)
                {
                     isSnapshotMappedInHG = checkValidVolumesInHGForHG( volInfo[i]);
                     if (!isSnapshotMappedInHG)
                     {
                         isSnapshotMappedInHG = checkValidVolumesInHostForHG( volInfo[i]);
                         if (!isSnapshotMappedInHG)
                           snapshotVector.addElement(volInfo[i]);
                     }
                }


            }


        }
        return snapshotVector;
    }

    /**
     * Gets the valid volumes.
     *
     * @return the valid volumes
     */
    private Vector getValidVolumes()
    {
        Vector volumesVector = new Vector();
        VolumeInfo[] volInfo = m_StorageArrayInfo.getVolumeInfos();
        int maxNumMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
        boolean isVolumeMappedInHost = false;
        boolean isVolumeMappedInHG = false;
        boolean isMappedToDefaultGroup = false;


        // The same rules as getValidSnapshots apply, here for ordinary volumes.
        for (int i = 0; i < volInfo.length; i++)
        {
          if ((volInfo[i].getPerms().getMapToLUN()) && ( volInfo[i].getNumMappings() < maxNumMappingsPerVolume ))
            {
                if (m_ChosenCandidate == null)
                {
                    isMappedToDefaultGroup = checkValidVolumesInDefaultGroup(volInfo[i]);
                    if (!isMappedToDefaultGroup)
                      volumesVector.addElement(volInfo[i]);
                }
                else  if (m_ChosenCandidate instanceof HostInfo)
                {
                   isVolumeMappedInHost = checkValidVolumesInHostForHost(volInfo[i]);
                   if (!isVolumeMappedInHost)
                   {
                       isVolumeMappedInHost = checkValidVolumesInHGForHost(volInfo[i]);
                       if (!isVolumeMappedInHost)
                         volumesVector.addElement(volInfo[i]);
                   }
                }
                else  if (m_ChosenCandidate instanceof ClusterInfo)
                {
                     isVolumeMappedInHG = checkValidVolumesInHGForHG( volInfo[i]);
                     if (!isVolumeMappedInHG)
                     {
                         isVolumeMappedInHG = checkValidVolumesInHostForHG( volInfo[i]);
                         if (!isVolumeMappedInHG)
                           volumesVector.addElement(volInfo[i]);
                     }
                }


            }


        }
        return volumesVector;
    }

    /**
     * On back.
     */
    protected void onBack()
    {
        // Both checks read m_CardShowing, so they run after the superclass call.
        super.onBack();
        enableNextButton();
        enableAddRemoveButtons();
    }  //end onBack

    /**
     * On finish.
     */
    protected void onFinish()
    {
        //Map volumes
        if (m_VolumeMappingVector == null)
            onCancel();

        // The mappings are copied into an array before the worker thread starts, so the thread
        // gets a fixed set. The progress dialog is sized by the table's row count.
        VolumeMapping[] mappings = new VolumeMapping[
            m_VolumeMappingVector.size()];
        m_VolumeMappingVector.copyInto(mappings);

        VolumeOperationProgressDialog dialog = new
            VolumeOperationProgressDialog(m_Parent,
            m_VolumeTable.getRowCount(), 7, false);
        VolumeOperationThread thread = new VolumeOperationThread(
            7, m_Facade, mappings, m_ChosenCandidate,
            dialog);
        dialog.setTask(thread);

        // Transfer focus to the progress dialog
        dialog.setVisible(true);
        // The thread starts after the progress dialog is shown. The wizard then closes itself
        // while the dialog and thread keep running.
        thread.start();

        // Close the wizard.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }  //end onFinish



    /**
     * On next finish.
     */
    protected void onNextFinish()
    {
        // As in onBack, this runs after the superclass call so the buttons match the card now
        // showing.
        super.onNextFinish();
        enableNextButton();
        enableAddRemoveButtons();
    }  //end onNextFinish

    /**
     * Populate volume list.
     */
    private void populateVolumeList()
    {
        // Fill the JList with the volumes that can be mapped to the chosen
        // host or host group.
        AccessVolumeInfo accessVolumeInfo = m_StorageArrayInfo.getAccessVolumeInfo();
        // The access volume is hidden when a UTM mapping already reaches the target. For a host,
        // that means its own mapping, then the default group's if the host is SA-controlled,
        // otherwise its group's. A SA-controlled group also counts the default group's. A host
        // group checks itself, then its hosts if it is not SA-controlled, otherwise the default
        // group. With no target, only the default group is checked.
        boolean showAccessVolume = true;
        DefaultMappingsCluster defaultCluster = new DefaultMappingsCluster(m_StorageArrayInfo);

        // First, remove any elements already in the list.
        if (m_VolumesJList != null)
            m_VolumesForJList.removeAllElements();

        // If UTM Map is present Do not allow including Access Volume
        if (m_ChosenCandidate == null)
        {
            if (defaultCluster.hasUTMMapping(m_StorageArrayInfo))
                showAccessVolume = false;
        }  //end if
        else if (m_ChosenCandidate instanceof HostInfo)
        {
            ClusterInfo cluster = ((HostInfo)m_ChosenCandidate).getClusterInfo();
            if (((HostInfo)m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo))
                showAccessVolume = false;
            else if (((HostInfo)m_ChosenCandidate).getIsSAControlled())
            {
                if (defaultCluster.hasUTMMapping(m_StorageArrayInfo))
                    showAccessVolume = false;
            }
            else if (cluster != null)
            {
                if (cluster.hasUTMMapping(m_StorageArrayInfo) || (cluster.getIsSAControlled()
                    && defaultCluster.hasUTMMapping(m_StorageArrayInfo)))
                    showAccessVolume = false;
            }
        }  //end else if
        else if (m_ChosenCandidate instanceof ClusterInfo)
        {
            if (((ClusterInfo)m_ChosenCandidate).hasUTMMapping(m_StorageArrayInfo))
                showAccessVolume = false;
            else if (!((ClusterInfo)m_ChosenCandidate).getIsSAControlled())
            {
                for (int i = 0; i < ((ClusterInfo)m_ChosenCandidate).getChildCount(m_StorageArrayInfo);
                    i++)
                {
                    if (((ClusterInfo)m_ChosenCandidate).getChild(m_StorageArrayInfo,i).hasUTMMapping(m_StorageArrayInfo))
                    {
                        showAccessVolume = false;
                        break;
                    }
                }  //end for
            }  //end else if
            else if (defaultCluster.hasUTMMapping(m_StorageArrayInfo))
                showAccessVolume = false;
        }  //end else if

        // Display the Access Volume.
        if (showAccessVolume)
        {
            // List order is the access volume, then volumes sorted by label, then snapshots in
            // array order.
            m_VolumesForJList.addElement(accessVolumeInfo);
        }  //end if

        // Display volumes.
        Vector volumeVector = getValidVolumes();
        Collections.sort(volumeVector, new VolComparator());
        for (int i = 0; i < volumeVector.size(); i++)
            m_VolumesForJList.addElement((VolumeInfo)
                volumeVector.elementAt(i));

        Vector snapshotVector = getValidSnapshots();

         for( int i = 0; i < snapshotVector.size(); i++)
            m_VolumesForJList.addElement((SnapshotVolumeInfo) snapshotVector.elementAt(i));

    }  //end populateVolumeList
    /**
     * Remove Luns from Lun ComboBox that are in use.
     *
     */
    private void removeLunsFromLunComboBox(LunMappingInfo [] infoMapping, int j)
    {
       // Removes at most one item, the first whose value equals the mapping's LUN, and keeps
       // m_LUNComboCount in step. A LUN that is already gone or out of range changes nothing.
       // Overlapping mapping sets can therefore be applied one after another.
       for (int i = 0; i < m_LUNComboCount; i++)
       {
           if (Integer.parseInt(m_LUNComboBox.getItemAt(i).toString()
                   )  ==  infoMapping[j].getLun())
           {
               m_LUNComboBox.removeItem(m_LUNComboBox.getItemAt(i));
               m_LUNComboCount--;
               break;
           }   // end if
        }  //end for
   }
    /**
     * Sets the lun combo box value that are in use.
     *
     */
    private void setLunComboBoxValue()
    {
        // The combo box is rebuilt from 0 to getMappableLUNCount() - 1, for example 0 to 31 for a
        // count of 32. Then the LUNs already taken by the chosen target are removed. Which
        // mappings count depends on the target. Null means the default group. A host group counts
        // its own mappings and those of its member hosts. A host counts its own mappings and its
        // group's.
        m_LUNComboBox.removeAllItems();
        int numLuns = m_StorageArrayInfo.getFeatureParameters().
            getMappableLUNCount();

        for (int i = 0; i < numLuns; i++)
        {
            m_LUNComboBox.addItem(new Integer(i));
        }

        // removeLunsFromLunComboBox searches only the first m_LUNComboCount items, so this count
        // must match the rebuilt list before any removal.
        m_LUNComboCount = m_LUNComboBox.getItemCount();
        if (m_ChosenCandidate == null)
        {
            setLunValueForDefaultGroup();
        }
        else
        if (m_ChosenCandidate instanceof ClusterInfo)
        {
           setLunValueInHGForHG();
           setLunValueInHostsForHG();
           // For a SA-controlled host group, the LUNs of default-group mappings that carry an
           // access volume are also taken away. The method ends here.
           if (((ClusterInfo)m_ChosenCandidate).getIsSAControlled()) {
                DefaultMappingsCluster defaultCluster = new DefaultMappingsCluster(m_StorageArrayInfo);
                LunMappingInfo[] defaultInfoMapping = defaultCluster.getMappings(m_StorageArrayInfo);
                for (int j = 0; j < defaultInfoMapping.length; j++) {
                  if (defaultInfoMapping[j].getAccessVolumeInfo() != null)
                   removeLunsFromLunComboBox(defaultInfoMapping, j);
                }
                return;
           }
        }
        else
         if (m_ChosenCandidate instanceof HostInfo)
         {
              setLunValueInHostForHost();
              Cluster tempCluster = ((HostInfo)m_ChosenCandidate).getClusterInfo();
              if ( tempCluster != null )
              {
                  setLunValueInHGForHost();
                  // The same extra removal of default-group access-volume LUNs applies when the
                  // host's group is SA-controlled.
                  if ( tempCluster.getIsSAControlled()) {
                    DefaultMappingsCluster defaultCluster = new DefaultMappingsCluster(m_StorageArrayInfo);
                    LunMappingInfo[] defaultInfoMapping = defaultCluster.getMappings(m_StorageArrayInfo);
                    for (int j = 0; j < defaultInfoMapping.length; j++) {
                      if (defaultInfoMapping[j].getAccessVolumeInfo() != null)
                       removeLunsFromLunComboBox(defaultInfoMapping, j);
                    }
                    return;
                  }
              }
              else {
                  // A host with no group applies the default-group access-volume rule only when it
                  // is SA-controlled itself.
                  if (((HostInfo)m_ChosenCandidate).getIsSAControlled()) {
                    DefaultMappingsCluster defaultCluster = new DefaultMappingsCluster(m_StorageArrayInfo);
                    LunMappingInfo[] defaultInfoMapping = defaultCluster.getMappings(m_StorageArrayInfo);
                    for (int j = 0; j < defaultInfoMapping.length; j++) {
                      if (defaultInfoMapping[j].getAccessVolumeInfo() != null)
                       removeLunsFromLunComboBox(defaultInfoMapping, j);
                    }
                    return;
                  }
              }
         }
    }
    /**
     * Sets the lun combo box value that are in use for default group
     *
     */
    private void setLunValueForDefaultGroup()
    {
        LunMappingInfo [] infoMapping =   LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);
        for (int i= 0; i < infoMapping.length; i++)
            removeLunsFromLunComboBox(infoMapping, i);
    }
    /**
     * Sets the lun combo box value that are in use for host groups
     *
     */
    private void setLunValueInHGForHG ()
    {
        for ( int x = 0; x < ((ClusterInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; x++ )
        {
             LunMappingInfo [] infoMapping =   ((ClusterInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo);
             removeLunsFromLunComboBox(infoMapping, x);
        }
    }
    /**
     * Sets the lun combo box value that are in use for host groups
     *
     */
    private void setLunValueInHGForHost ()
    {
            // This needs the chosen host to belong to a host group. setLunComboBoxValue checks
            // that before calling.
            LunMappingInfo [] infoMapping =   ((HostInfo)m_ChosenCandidate).getClusterInfo().getMappings(m_StorageArrayInfo);
            for (int i = 0; i < infoMapping.length; i++)
               removeLunsFromLunComboBox(infoMapping, i);

    }

    /**
     * Sets the lun combo box value that are in use for host
     *
     */
    private void setLunValueInHostForHost()
    {
        for (int i = 0; i < ((HostInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo).length; i++ )
        {
           LunMappingInfo [] infoMapping = ((HostInfo)m_ChosenCandidate).getMappings(m_StorageArrayInfo);
           removeLunsFromLunComboBox(infoMapping, i);
        }
    }
     /**
      * Sets the lun combo box value that are in use for hosts in host groups
      *
      */
    private void setLunValueInHostsForHG()
    {
        for (int i = 0; i < ((ClusterInfo)m_ChosenCandidate).getChildCount(m_StorageArrayInfo); i++)
        {
           LunMappingInfo [] infoMapping = ((ClusterInfo)m_ChosenCandidate).getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);
           for (int j = 0; j<infoMapping.length; j++)
             removeLunsFromLunComboBox(infoMapping, j );
       }
   }

    /* (non-Javadoc)
     * @see java.awt.Window#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // On first display, host groups are preferred over hosts. doClick runs actionPerformed,
        // which enables the clicked list and disables the other. Selecting index 0 fires
        // valueChanged, which sets the target and fills the volume list.
        if (visible)
        {
            // Select the default host group.
            if (!m_HostGroupsForJList.isEmpty())
            {
                m_HostGroupsRadioButton.doClick();
                if (m_HostGroupsForJList.size() == ONE_ITEM)
                    m_HostGroupsJList.setSelectedIndex(0);
            }
            else if (!m_HostsForJList.isEmpty())
            {
                m_HostsRadioButton.doClick();
                if (m_HostsForJList.size() == ONE_ITEM)
                    m_HostsJList.setSelectedIndex(0);
            }
        }  //end if
    }  //end setVisible

    /**
     * Showing card.
     *
     * @param cardName the card name
     */
    protected void showingCard(String cardName)
    {
        Object[] oneArg = new Object[1];

        // Change the title.
        if (cardName.equals(INTRO_CARD))
        {
            // On the intro card.
            oneArg[0] = Resource.getString("PARTITION_WIZARD_INTRO");
            setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
                oneArg));
            m_CardShowing = INT_INTRO_CARD;
        }  //end if

        if (cardName.equals(SELECT_HOST_CARD))
        {
            // On the second card.
            oneArg[0] = Resource.getString("PARTITION_WIZARD_SEL_HOSTS");
            setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
                oneArg));
            // Back from host selection goes to the intro card. Back from volume selection goes to
            // host selection.
            setBackCard(INTRO_CARD);
            m_CardShowing = INT_SELECT_HOST_CARD;
        }  //end if
        else
        {
            //on the Third Card
            if (cardName.equals(SELECT_VOLUME_CARD))
            {
                oneArg[0] = Resource.getString("PARTITION_WIZARD_SEL_VOLS");
                setTitle(MessageFormat.format(Resource.getString("PARTITION_WIZARD_WIN_TITLE"),
                    oneArg));
                setBackCard(SELECT_HOST_CARD);
                m_CardShowing = INT_SELECT_VOLUME_CARD;
            }  //end if
        }  //end else
    }  //end showingCard

    /**
     * Update host and host group label.
     */
    private void updateHostAndHostGroupLabel()
    {
        // Get the L10N text.
        Object[] twoArgs = new Object[2];
        Object[] oneArg = new Object[1];
        StringBuffer volText = new StringBuffer (Resource.getString("PARTITION_WIZARD_VOLUMES"));
        String hostsText = Resource.getString("PARTITION_WIZARD_HOSTS");
        String groupText = Resource.getString("PARTITION_WIZARD_HOST_GROUP");

        for (int i = 0; i < m_VolumeTable.getRowCount(); i++)
        {
            twoArgs[0] = m_VolumeTable.getValueAt(i, 0);
            twoArgs[1] = m_VolumeTable.getValueAt(i, 1);
            volText.append (MessageFormat.format (Resource.getString ("PARTITION_WIZARD_VOL_LUN"), twoArgs));
            if (i < (m_VolumeTable.getRowCount() - 1))
                volText.append(COMMA_SPACE);
        }  //end for

        // A host target clears the group line. A host group target shows the group and the host
        // names stored in m_HostNames. With no target, both labels stay as they are.
        if (m_ChosenCandidate instanceof HostInfo)
        {
            // Deal with the host label.
            m_HostGroupLabel.setText("");
            m_HostGroupLabel.revalidate();

            oneArg[0] = ((HostInfo)m_ChosenCandidate).getHostLabel();
            m_HostsLabel.setText(MessageFormat.format(
                hostsText, oneArg));
            m_HostsLabel.revalidate();
        }  //end if
        else if (m_ChosenCandidate instanceof ClusterInfo)
        {
            // Deal with the host group label.
            oneArg[0] = ((ClusterInfo)m_ChosenCandidate).getClusterLabel();
            m_HostGroupLabel.setText(MessageFormat.format(
                groupText, oneArg));
            m_HostGroupLabel.revalidate();

            // Deal with the host list.
            oneArg[0] = m_HostNames;
            m_HostsLabel.setText(MessageFormat.format(
                hostsText, oneArg));
            m_HostsLabel.revalidate();
        }  //end else if
    }  //end updateHostAndHostGroupLabel

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
     * .ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent ae)
    {
        Object object = ae.getSource();
        boolean populateJList = false ;
        // Only the final event of a selection change is handled.
        if ((ae.getValueIsAdjusting()) )
            return;
        if (object == m_HostsJList)
        {
           if (m_HostsJList.getSelectedIndex() != -1)
           {
                m_ChosenCandidate = (HostInfo)m_HostsJList.getSelectedValue();
                m_HostNames = ((HostInfo)m_ChosenCandidate).getHostLabel();
                populateJList = true;

           }
        }  //end if
        else if (object == m_HostGroupsJList)
        {
           if (m_HostGroupsJList.getSelectedIndex() != -1)
            {
               m_ChosenCandidate = (ClusterInfo)m_HostGroupsJList.getSelectedValue();
               m_HostNames = getHostsFromHostGroup((ClusterInfo)m_ChosenCandidate);
               populateJList = true;
            }
        }  //end else if

        // A selection cleared to -1 leaves m_ChosenCandidate unchanged. This includes the
        // clearSelection() done when the other radio button is picked. Only a new selection in the
        // host or host group list rebuilds the volume list and the LUN choices.
        if (m_ChosenCandidate != null)
        {
            updateHostAndHostGroupLabel();
            if (populateJList)
            {
             m_VolumeMappingVector.removeAllElements();
             m_LunsUsed.clear();
             m_VolumeModel.fireTableDataChanged();
             m_VolumeTable.clearSelection();
             populateVolumeList();
             setLunComboBoxValue();
            }
            // Remember the selected table rows for the 'Remove' button.
            m_SelectedTableRowIndices = m_VolumeTable.getSelectedRows();
            m_SelectedTableRows = m_SelectedTableRowIndices.length;

        }  //end if
        enableAddRemoveButtons();
        enableNextButton();
    }  //end valueChanged

    /**
     * The Class LunComboBoxListCellRenderer.
     */
    static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
    {
        private final StoragePartitionWizard wizard;
        /**
         * Instantiates a new lun combo box list cell renderer.
         */
        LunComboBoxListCellRenderer(StoragePartitionWizard wizard) {
          this.wizard = wizard;
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.ListCellRenderer#
         * getListCellRendererComponent(javax.swing.JList, java.lang.Object,
         * int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList theList,
                                                      Object theObj,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            JLabel theLabel = null;
            theLabel = (JLabel) super.getListCellRendererComponent
                (theList, theObj, index, isSelected, cellHasFocus);
            // LUN numbers are shown right-aligned.
            theLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            return theLabel;
        }
    }

    /**
     * The Class SelectListRenderer.
     */
    static class SelectListRenderer extends DefaultListCellRenderer
    {
        private final StoragePartitionWizard wizard;
        private Icon m_HostLabelIcon;
        private Icon m_HostGroupLabelIcon;
        private Icon m_VolumeLabelIcon;
        private HostInfo[] m_Hosts;

        /**
         * Instantiates a new select list renderer.
         *
         * @param wizard the owning wizard
         * @param facade the storage array facade
         */
        public SelectListRenderer(StoragePartitionWizard wizard, StorageArrayFacade facade)
        {
            this.wizard = wizard;

            // Grab the icons.
            m_HostLabelIcon = Resource.getIcon(this.getClass(), "ICON_HOST_NODE");
            m_HostGroupLabelIcon = Resource.getIcon(this.getClass(),
                "ICON_CLUSTER_NODE");
            m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");
            m_Hosts = facade.getStorageArrayInfo().getHostInfos();

        }  //end constructor

        /*
         * (non-Javadoc)
         * @see javax.swing.ListCellRenderer#
         * getListCellRendererComponent(javax.swing.JList, java.lang.Object,
         * int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList theList,
                                                      Object theObj,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            // Build the list text.  For the host group element the format is:
            // <hostgroup_name>(<list_of_hosts>)
            super.getListCellRendererComponent(theList, theObj, index,
                isSelected, cellHasFocus);
            if (theObj instanceof HostInfo)
            {
                setIcon(m_HostLabelIcon);
                setText(((HostInfo)theObj).getHostLabel());
            }
            else if ( theObj instanceof ClusterInfo)
            {
                setIcon(m_HostGroupLabelIcon);
                // The host group entry reads "label (hosts)". The trailing null fills no
                // placeholder.
                setText(MessageFormat.format("{0} ({1})", ((ClusterInfo)theObj).getClusterLabel(),
                        wizard.getHostsFromHostGroup((ClusterInfo)theObj), null));
            }
            else if (theObj instanceof VolumeInfo)
            {
                setIcon(m_VolumeLabelIcon);

                // Convert the capacity to GB, then manually build the capacity string.
                setText(MessageFormat.format("{0} {1}{2}",
                    new Object[]
                    {
                    ((VolumeInfo)theObj).getUserAssignedLabel(),
                    CapacityConverter.convertToGBString(
                        ((VolumeInfo)theObj).getCapacity() ),
                    CapacityConverter.getCapacityUnitsAsString(
                        1) }));
            }
            else if (theObj instanceof SnapshotVolumeInfo)
            {
                setIcon(m_VolumeLabelIcon);

                // Convert the extent size to GB, then manually build the capacity string.
                setText(MessageFormat.format("{0} {1}{2}",
                    new Object[]
                {
                    ((SnapshotVolumeInfo)theObj).getUserAssignedLabel(),
                    CapacityConverter.convertToGBString(
                        ((SnapshotVolumeInfo)theObj).getExtentSize() ),
                    CapacityConverter.getCapacityUnitsAsString(
                    1) }));
            }
            else if (theObj instanceof AccessVolumeInfo)
            {
                setIcon(m_VolumeLabelIcon);
                setText(Resource.getString("ACCESS_VOLUME"));
            }  //end else if
            return this;
        }  //end getListCellRendererComponent
    }  //end class SelectListRenderer

    /**
     * The Class VolumeTableModel.
     */
    static class VolumeTableModel extends AbstractTableModel
    {
        // The rows are backed by the wizard's volume mapping vector.
        private final StoragePartitionWizard wizard;

        VolumeTableModel(StoragePartitionWizard wizard) {
          this.wizard = wizard;
        }

        /**
         * Adds a volume to the table.
         *
         * @param volume the volume data
         * @param LUN the LUN that goes with the volume
         */
        public void addVolume(Object volume, int LUN)
        {
            // Wrap the volume and its LUN in a mapping.
            VolumeMapping volMapping = new VolumeMapping(volume, LUN);
            // rowCount becomes one past the current last row. getValueAt derives both columns from
            // the mapping vector, so the append below is what adds the row to the table.
            int rowCount = getRowCount();
            rowCount += 1;
            // Type 1 is a volume, 2 a snapshot, 3 the access volume.
            switch (volMapping.getType())
            {
            case 1:
                setValueAt( ((VolumeInfo) volMapping.getVolumeInfo()).
                    getUserAssignedLabel(), rowCount,0);
                break;
            case 2:
                setValueAt( ((SnapshotVolumeInfo)
                        volMapping.getVolumeInfo()).getUserAssignedLabel(), rowCount, 0);
                break;
            case 3:
                setValueAt( Resource.getString(
                    "ACCESS_VOLUME"), rowCount, 0);
                break;
            default:
            }  //end switch

            // Set the LUN for the volume
            setValueAt(new Integer(volMapping.getLUN()), rowCount, 1);

            // Add the volume mapping info to the vector.
            wizard.m_VolumeMappingVector.addElement(volMapping);

            // Fire the event so the table knows to redraw itself.
            fireTableDataChanged();

            // Select the default row.
            wizard.m_VolumeTable.setRowSelectionInterval(0, 0);
        }  //end addVolume

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            return wizard.m_ColumnHeadings.length;
        }  //end getColumnCount

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int column)
        {
            return wizard.m_ColumnHeadings[column];
        }  //end getColumnName

        /**
         * Return the object at the given coordinates.
         *
         * @param row the row that holds the data
         * @param column the column that holds the data
         * @return an object at the coordinates
         */
        public Object getObjectAt(int row, int column)
        {
            // Column 0 returns the volume object itself, not its label, so the remove loop can put
            // it back into the volume list.
            if (column == 1)
                return new Integer(((VolumeMapping)
                     wizard.m_VolumeMappingVector.elementAt(row)).getLUN());

            return ((VolumeMapping)
                wizard.m_VolumeMappingVector.elementAt(row)).getVolumeInfo();
        }  //end getObjectAt

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            if (wizard.m_VolumeMappingVector == null)
                return 0;
            else
                return wizard.m_VolumeMappingVector.size();
        }  //end getRowCount

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int column)
        {
            VolumeMapping volMapping =
                (VolumeMapping)wizard.m_VolumeMappingVector.elementAt(row);
            // Column 1 is always an Integer LUN, and the remove loop in actionPerformed casts it
            // that way. An unknown mapping type gives null in column 0.
            if (column == 1)
                return new Integer(volMapping.getLUN());
            else
            {
                switch (volMapping.getType())
                {
                case 1:
                    return ((VolumeInfo) volMapping.getVolumeInfo()).getUserAssignedLabel();
                case 2:
                    return ((SnapshotVolumeInfo) volMapping.getVolumeInfo()).getUserAssignedLabel();
                case 3:
                    return Resource.getString("ACCESS_VOLUME");
                }
            }  //end else

            return null;
        }  //end getValueAt

        /**
         * Removes volumes from the table.
         */
        public void removeVolumes()
        {
            // To remove volume, we simply remove them from the vector
            // using their row index number.
            int count = 0;
            for (int i = 0; i < wizard.m_SelectedTableRows; i++)
            {
                // Selected indices come in ascending order, and each removal shifts the later
                // elements down by one, so each index is reduced by the number already removed.
                // Example: rows {1, 3, 4} become removals at 1, then 3 - 1 = 2, then 4 - 2 = 2.
                // This overwrites m_SelectedTableRowIndices in place, so the caller must finish
                // reading those indices before calling this.
                wizard.m_SelectedTableRowIndices[i] -=  count;
                wizard.m_VolumeMappingVector.removeElementAt(
                    wizard.m_SelectedTableRowIndices[i]);
                count += 1;
            }  //end for

            // Clear the table selection.
            wizard.m_VolumeTable.clearSelection();

            // Fire the event so the table redraws itself.
            fireTableDataChanged();
        }  //end removeVolumes
    }  //end VolumeTableModel Class

    /**
     * Listener that adds the selected volume once the user confirms.
     *
     */
    class AddConfirmation implements ActionListener
    {
        ConfirmationBox m_MessageBox;

        /**
         * Creates a new add confirmation.
         *
         * @param messageBox the confirmation box to close
         */
        public AddConfirmation(ConfirmationBox messageBox)
        {
            m_MessageBox = messageBox;
        }  //end constructor

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // This adds whatever is selected in the volume list when the user confirms, not the
            // entry checked when the box opened.
            m_MessageBox.done();
            addOneVolume (m_VolumesJList.getSelectedValue());
        }  //end actionPerformed
    }  //end class AddConfirmation

    class VolComparator implements Comparator
    {

     /**
      * Compares two volumes by their labels.
      */

        public int compare(Object obj1, Object obj2)
        {
            // Only VolumeInfo entries are sorted here, from getValidVolumes. The order is the
            // natural String order of their labels.
            if (!(obj1 instanceof VolumeInfo) || !( obj2 instanceof VolumeInfo))
              return -1;
            return ((VolumeInfo)obj1).getUserAssignedLabel().compareTo(((VolumeInfo)obj2).getUserAssignedLabel());
        }

        public boolean equals(Object compare)
        {
            return false;
        }


    }
}
