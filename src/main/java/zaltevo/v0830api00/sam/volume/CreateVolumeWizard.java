package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.VolumeUsageHint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Four-card wizard that creates one volume: free space, optional new volume group, volume
 * parameters, and customized parameters. The volume is created in a background task, and the
 * result comes back through done() or handleException().
 */
public class CreateVolumeWizard extends WizardDialog implements ActionListener,
        BackgroundTaskComplete, ListSelectionListener, ItemListener {

    /**
     * Passed unchanged to createVolume and written to the trace.
     */
    public final static boolean WRITE_ZEROS_ON_VOLUME = false;

    private final static String SELECT_FREE_SPACE_CARD = "SelectFreeSpaceCard";

    private final static String CREATE_VOLUME_GROUP_CARD = "CreateVolumeGroupCard";

    private final static String VOLUME_PARAMETERS_CARD = "VolumeParametersCard";

    private final static String CUSTOMIZE_PARAMETERS_CARD = "CustomizeParametersCard";

    /**
     * Smallest capacity the spin box allows when the candidate's maximum is at least this large.
     */
    private final static double NON_ZERO_MINIMUM = 0.001;

    private final static int READ_AHEAD_MINIMUM = 0;

    private final static int READ_AHEAD_MAXIMUM = 65535;

    /**
     * Pause, in milliseconds, between creating the volume and refreshing the array data.
     */
    private final static int VOLUME_CREATE_WAIT_TIME_MIL = 3000;

    // A constant needed to convert to the proper segment size corresponding to
    // the combo box
    private final static int SEGMENT_SIZE_DIVISOR = 1024;

    private final static int DIALOG_DEFAULT_WIDTH = 600;

    private final static int DIALOG_DEFAULT_HEIGHT = 450;

    /**
     * m_CurrentTask decides what done() does and whether valueChanged finishes a restart of the
     * wizard.
     */
    private final static int TASK_NO_TASK = 1;

    private final static int TASK_CREATE_VOLUME = 2;

    private final static int TASK_REINIT_WIZARD = 3;

    private BusyWindow m_BusyWindow = null;

    private Window m_Parent;

    private HelpBroker m_HelpBroker;
    
    /**
     * Kept in a field so the close listener can read the user's selection.
     */
    SuccessfulDialog m_SuccessfulDialog = null;

    StorageArrayFacade m_Facade;

    StorageArrayInfo m_StorageArrayInfo;

    /**
     * While true, the free space list and candidate tables are rebuilt when their cards are shown.
     * It is cleared after the tables are filled and set again after each create.
     */
    boolean m_GetVolumeCandidates = true;

    private DriveInfo[] m_DefaultDriveInfo;

    private int m_CurrentTask = TASK_NO_TASK;

    // Panels we need
    private JPanel m_SelectFreeSpaceCard = new JPanel();

    private SelectFreeSpacePanel m_SelectFreeSpacePanel;

    private VolumeCandidatePanel m_VolumeCandidatePanel = null;

    /**
     * This is null until a candidate is selected; Next or Finish is disabled for it where a
     * candidate is required.
     */
    VolumeCandidate m_VolumeCandidate = null;

    private boolean m_NewVolumeGroup = false;

    private JPanel m_CreateVolumeGroupCard = new JPanel();

    private JPanel m_VolumeParametersCard = new JPanel();

    // Volume Parameters Panel Components
    private CapacityUnitsJComboBox m_CapacityUnitsComboBox = null;

    private DecimalSpinBox m_CapacitySpinBox = new DecimalSpinBox();

    JTextField m_VolumeNameField = new JTextField();

    private JRadioButton m_RecommendedRadioButton = new JRadioButton();

    private JRadioButton m_CustomizeRadioButton = new JRadioButton();

    private JLabel m_MaximumCapacityLabel = new WorkaroundJLabel();

    private JLabel m_VolumeGroupRaidLevel = new WorkaroundJLabel();

    private JPanel m_CustomizeParametersCard = new JPanel();

    private SpinBox m_ReadAheadSpinBox = new SpinBox();

    private JRadioButton m_SlotARadioButton = new JRadioButton();

    private JRadioButton m_SlotBRadioButton = new JRadioButton();

    private JRadioButton m_AutomaticMappingRadioButton = new JRadioButton();

    JRadioButton m_MapLaterRadioButton = new JRadioButton();

    private JRadioButton m_FileSystemRadioButton = new JRadioButton();

    private JRadioButton m_DatabaseRadioButton = new JRadioButton();

    private JRadioButton m_MultimediaRadioButton = new JRadioButton();

    private JRadioButton m_CustomRadioButton = new JRadioButton();

    private JComboBox m_SegmentSizeComboBox = new JComboBox();

    /**
     * Holds every supported segment size, although the combo box lists only the standard ones at
     * the front.
     */
    private int[] m_SegmentSizes;

    private JLabel m_VolumeNameLabel = new WorkaroundJLabel();

    private JLabel m_VolumeCapacityLabel = new WorkaroundJLabel();

    ControllerInfo m_ControllerInfo = null;

    long m_Capacity = 0;

    int m_SegmentSize = 0;

    int m_ReadAhead = 0;

    public CreateVolumeWizard(Window parent, StorageArrayFacade facade,
            FreeExtentInfo info, HelpBroker helpBroker) {
        // Invoke the parent's constructor to get a modal dialog
        this(parent, facade, helpBroker);

        // Preselect the given free extent instead of unconfigured capacity
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        // Runs after the full setup of the delegated constructor, so the free space panel already
        // exists.
        m_SelectFreeSpacePanel.setDefaultFreeExtent(info);
    }

    /** This constructor launches the modal dialog */
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade,
            HelpBroker helpBroker) {
        // Invoke the parent's constructor to get a modal dialog
        super(parent, Resource.getString("CREATE_VOLUME_FIRST_CARD_TITLE"),
                helpBroker, "create_vol_wiz_intro");

        // Store a reference to the parent, needed to launch the Host Type
        // Dialog
        m_Parent = parent;

        // Save the facade as it is needed
        m_Facade = facade;

        m_HelpBroker = helpBroker;

        // Retrieve the StorageArrayInfo object
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

        // Set the dialog size
        setSize(DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);

        // Invisibly create each card
        createSelectFreeSpaceCard();
        // m_VolumeCandidatePanel is created inside this call, so the listener registration below
        // must stay after it. The customize card reads controllers and usage hints from
        // m_StorageArrayInfo, which is fetched above.
        createCreateVolumeGroupCard();
        createVolumeParametersCard();
        createCustomizeParametersCard();

        // Trap all list selection events originating from the Volume Candidate
        // Table.
        m_VolumeCandidatePanel.addListSelectionListener(this);

    }

    /** This constructor launches the modal dialog */
    public CreateVolumeWizard(Window parent, StorageArrayFacade facade,
            DriveInfo[] drives, HelpBroker helpBroker) {
        // Invoke the parent's constructor to get a modal dialog
        this(parent, facade, helpBroker);

        // Store away the default drive to use when creating the volume group
        m_DefaultDriveInfo = drives;
    }

    public void actionPerformed(ActionEvent event) {
        Object object;

        object = event.getSource();
        if (object == m_RecommendedRadioButton) {
            // Allow the wizard to finish from this card
            changeNextToFinish();

            // The Volume Parameters Card will be the default card
            setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (object == m_CustomizeRadioButton) {
            // No longer able to click "Finish"
            changeFinishToNext();

            // The Customize Parameters Card will be the default card
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            // Choosing Customize resets that card, so values customized on an earlier visit are
            // lost.
            resetCustomizeParametersCard();
        } else if (object == m_FileSystemRadioButton) {
            // The preset usages fill in segment size and read ahead from usage hint values 3, 2
            // and 1 and lock both fields. Only Custom unlocks them.
            setSegmentSizeAndReadAhead(3);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_DatabaseRadioButton) {
            setSegmentSizeAndReadAhead(2);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_MultimediaRadioButton) {
            setSegmentSizeAndReadAhead(1);
            m_SegmentSizeComboBox.setEnabled(false);
            m_ReadAheadSpinBox.setEnabled(false);
        } else if (object == m_CustomRadioButton) {
            m_SegmentSizeComboBox.setEnabled(true);
            m_ReadAheadSpinBox.setEnabled(true);
        }
    }

    private void createCreateVolumeGroupCard() {
        GridBagConstraints gbc;
        JLabel topLabel;
        JPanel topPanel;
        JPanel middlePanel;
        JTextArea introTextArea;

        // Allocate the objects
        gbc = new GridBagConstraints();
        topLabel = new WorkaroundJLabel();
        topPanel = new JPanel(new GridBagLayout());
        middlePanel = new JPanel(new GridBagLayout());
        introTextArea = new TextAreaNoFocus();

        // Set the panel layout
        m_CreateVolumeGroupCard.setLayout(new BorderLayout());

        // Add the top panel
        m_CreateVolumeGroupCard.add(topPanel, BorderLayout.NORTH);

        // Top Panel ===================================

        // Top label
        topLabel
                .setIcon(Resource.getIcon(getClass(),
                        "CREATE_VOLUME_NEW_GROUP_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 5, 15);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(topLabel, gbc);
        topPanel.add(topLabel);

        // Introduction text
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        // Set the background color to be the same as the panel
        introTextArea.setBackground(middlePanel.getBackground());
        // Set the font to be standard label font. Since the text area is not
        // editable changing the font right now does not affect the selection
        // behavior, however if you use the text area as an editable
        // component, font attributes on the text area will affect text
        // inserted from the keyboard (but not text inserted from the
        // clipboard).
        introTextArea.setFont((Font) UIManager.get("Label.font"));
        introTextArea.setText(Resource
                .getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
        introTextArea.setEnabled(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 0, 5, 15);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(introTextArea, gbc);
        topPanel.add(introTextArea);

        // Middle Panel ===================================

        // Set the border name
        middlePanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), Resource
                .getString("CREATE_VOLUME_NEW_GROUP_PANEL_TITLE")));

        // Add the middle panel
        m_CreateVolumeGroupCard.add(middlePanel, BorderLayout.CENTER);

        // Volume candidate panel
        m_VolumeCandidatePanel = new VolumeCandidatePanel(m_Facade, this);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 10);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_VolumeCandidatePanel, gbc);
        middlePanel.add(m_VolumeCandidatePanel);

        addCard(m_CreateVolumeGroupCard, CREATE_VOLUME_GROUP_CARD,
                "create_vol_wiz_vgparam");
    }

    private void createCustomizeParametersCard() {
        GridBagConstraints gbc;
        JPanel topPanel;
        JPanel middlePanel;
        JPanel volumeUsagePanel;
        JPanel ownershipAndMappingPanel;
        JPanel ownershipPanel;
        JPanel mappingPanel;
        JTextArea introTextArea;
        ButtonGroup usageButtonGroup;
        ButtonGroup preferredButtonGroup;
        ButtonGroup mapButtonGroup;
        JLabel topLabel;
        JLabel multiplierLabel;
        JLabel segmentSizeLabel;
        ControllerInfo[] controllerInfos;

        // Retrieve the controllers
        controllerInfos = m_StorageArrayInfo.getControllerInfos();

        // Allocate the objects
        gbc = new GridBagConstraints();
        topPanel = new JPanel(new GridBagLayout());
        middlePanel = new JPanel(new GridBagLayout());
        volumeUsagePanel = new JPanel(new GridBagLayout());
        ownershipAndMappingPanel = new JPanel(new GridBagLayout());
        ownershipPanel = new JPanel(new GridBagLayout());
        mappingPanel = new JPanel(new GridBagLayout());
        introTextArea = new TextAreaNoFocus();
        usageButtonGroup = new ButtonGroup();
        preferredButtonGroup = new ButtonGroup();
        mapButtonGroup = new ButtonGroup();
        topLabel = new WorkaroundJLabel();
        multiplierLabel = new WorkaroundJLabel();
        segmentSizeLabel = new WorkaroundJLabel();

        // Set the panel layout
        m_CustomizeParametersCard.setLayout(new BorderLayout());

        // Add the top panel
        m_CustomizeParametersCard.add(topPanel, BorderLayout.NORTH);

        // Top Panel ===================================

        // Top label
        topLabel.setIcon(Resource.getIcon(getClass(),
                "CREATE_VOLUME_ADVANCED_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 15, 15, 10);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(topLabel, gbc);
        topPanel.add(topLabel);

        // Introduction text
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        // set the background color to be the same as the panel
        introTextArea.setBackground(middlePanel.getBackground());
        // set the font to be standard label font. Since the text area is not
        // editable changing the font right now does not affect the selection
        // behavior, however if you use the text area as an editable
        // component, font attributes on the text area will affect text
        // inserted from the keyboard (but not text inserted from the
        // clipboard).
        introTextArea.setFont((Font) UIManager.get("Label.font"));
        introTextArea.setText(Resource
                .getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(new Color(0));
        introTextArea.setEnabled(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 15, 15, 10);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(introTextArea, gbc);
        topPanel.add(introTextArea);

        // Middle Panel ===================================

        // Add the middle panel
        m_CustomizeParametersCard.add(middlePanel, BorderLayout.CENTER);

        // Volume Name
        m_VolumeNameLabel
                .setText(Resource.getString("CREATE_VOLUME_VOLUME_NAME"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_VolumeNameLabel, gbc);
        middlePanel.add(m_VolumeNameLabel);

        // Volume Capacity Label
        m_VolumeCapacityLabel.setText(Resource
                .getString("CREATE_VOLUME_VOLUME_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 20, 15);
        ((GridBagLayout) middlePanel.getLayout())
                .setConstraints(m_VolumeCapacityLabel, gbc);
        middlePanel.add(m_VolumeCapacityLabel);

        // Volume usage panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                volumeUsagePanel, gbc);
        middlePanel.add(volumeUsagePanel);
        volumeUsagePanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), Resource
                .getString("CREATE_VOLUME_VOLUME_CHARACTERISTICS_BORDER")));

        // Volume usage: file systems
        m_FileSystemRadioButton.setText(Resource
                .getString("CREATE_VOLUME_FILE_SYSTEM_BUTTON"));
        m_FileSystemRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_FILE_SYSTEM_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_FileSystemRadioButton, gbc);
        volumeUsagePanel.add(m_FileSystemRadioButton);

        // Volume usage: read ahead multiplier label
        multiplierLabel.setText(Resource
                .getString("CREATE_VOLUME_READ_AHEAD_MULTIPLIER"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                multiplierLabel, gbc);
        volumeUsagePanel.add(multiplierLabel);

        // Volume usage: database
        m_DatabaseRadioButton.setText(Resource
                .getString("CREATE_VOLUME_DATABASE_BUTTON"));
        m_DatabaseRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_DATABASE_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_DatabaseRadioButton, gbc);
        volumeUsagePanel.add(m_DatabaseRadioButton);

        // Volume usage: spinner box for read ahead
        m_ReadAheadSpinBox.setPreferredSize(new Dimension(100, 23));
        // The range 0..65535 matches the bounds enforced again in gatherVolumeParameters. The spin
        // box stays disabled until Custom is chosen.
        m_ReadAheadSpinBox.setMinimum(READ_AHEAD_MINIMUM);
        m_ReadAheadSpinBox.setMaximum(READ_AHEAD_MAXIMUM);
        m_ReadAheadSpinBox.setPosition(READ_AHEAD_MINIMUM);
        m_ReadAheadSpinBox.setEnabled(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 5, 200);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_ReadAheadSpinBox, gbc);
        volumeUsagePanel.add(m_ReadAheadSpinBox);

        // Volume usage: multimedia
        m_MultimediaRadioButton.setText(Resource
                .getString("CREATE_VOLUME_MULTIMEDIA_BUTTON"));
        m_MultimediaRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_MULTIMEDIA_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_MultimediaRadioButton, gbc);
        volumeUsagePanel.add(m_MultimediaRadioButton);

        // Volume usage: segment size label
        segmentSizeLabel.setText(Resource
                .getString("CREATE_VOLUME_SEGMENT_SIZE"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                segmentSizeLabel, gbc);
        volumeUsagePanel.add(segmentSizeLabel);

        // Volume usage: custom
        m_CustomRadioButton.setText(Resource
                .getString("CREATE_VOLUME_CUSTOM_BUTTON"));
        m_CustomRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_CUSTOM_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_CustomRadioButton, gbc);
        volumeUsagePanel.add(m_CustomRadioButton);

        // Volume usage: segment size box
        populateSegmentSizesComboBox();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 5, 200);
        ((GridBagLayout) volumeUsagePanel.getLayout()).setConstraints(
                m_SegmentSizeComboBox, gbc);
        volumeUsagePanel.add(m_SegmentSizeComboBox);

        // Group Volume usage buttons
        m_FileSystemRadioButton.setSelected(true);
        m_DatabaseRadioButton.setSelected(false);
        m_MultimediaRadioButton.setSelected(false);
        m_CustomRadioButton.setSelected(false);
        // This must come after populateSegmentSizesComboBox, because it searches m_SegmentSizes to
        // choose the combo box entry.
        setSegmentSizeAndReadAhead(3);
        usageButtonGroup.add(m_FileSystemRadioButton);
        usageButtonGroup.add(m_DatabaseRadioButton);
        usageButtonGroup.add(m_MultimediaRadioButton);
        usageButtonGroup.add(m_CustomRadioButton);

        // Listen for events on the Volume usage buttons
        m_FileSystemRadioButton.addActionListener(this);
        m_DatabaseRadioButton.addActionListener(this);
        m_MultimediaRadioButton.addActionListener(this);
        m_CustomRadioButton.addActionListener(this);

        // Define the tabbing order for the usage buttons
        m_DatabaseRadioButton.setNextFocusableComponent(m_MultimediaRadioButton);
        m_CustomRadioButton.setNextFocusableComponent(m_ReadAheadSpinBox);
        m_SegmentSizeComboBox.setNextFocusableComponent(m_SlotARadioButton);
        m_ReadAheadSpinBox
                .setNextFocusableComponent(m_SegmentSizeComboBox);

        // Ownership and mapping panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                ownershipAndMappingPanel, gbc);
        middlePanel.add(ownershipAndMappingPanel);

        // Volume preferred controller ===
        ownershipPanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), Resource
                .getString("CREATE_VOLUME_VOLUME_PREFERRED_BORDER")));

        // Slot A radio button
        m_SlotARadioButton.setText(Resource
                .getString("CREATE_VOLUME_SLOT_A_BUTTON"));
        m_SlotARadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_SLOT_A_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) ownershipPanel.getLayout()).setConstraints(
                m_SlotARadioButton, gbc);
        ownershipPanel.add(m_SlotARadioButton);

        // Slot B radio button
        m_SlotBRadioButton.setText(Resource
                .getString("CREATE_VOLUME_SLOT_B_BUTTON"));
        m_SlotBRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_SLOT_B_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) ownershipPanel.getLayout()).setConstraints(
                m_SlotBRadioButton, gbc);
        ownershipPanel.add(m_SlotBRadioButton);

        // Add the ownership panel to the ownership and mapping panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        // Extra width is split 0.9 to the ownership panel and 0.1 to the mapping panel.
        gbc.weightx = 0.9;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) ownershipAndMappingPanel.getLayout())
                .setConstraints(ownershipPanel, gbc);
        ownershipAndMappingPanel.add(ownershipPanel);

        mappingPanel.setBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(), Resource
                .getString("CREATE_VOLUME_VOLUME_MAPPING_BORDER")));

        // Mapping panel
        m_AutomaticMappingRadioButton.setText(Resource
                .getString("CREATE_VOLUME_AUTOMATIC_BUTTON"));
        m_AutomaticMappingRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_AUTOMATIC_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) mappingPanel.getLayout()).setConstraints(
                m_AutomaticMappingRadioButton, gbc);
        mappingPanel.add(m_AutomaticMappingRadioButton);
        m_MapLaterRadioButton.setText(Resource
                .getString("CREATE_VOLUME_MAP_LATER_BUTTON"));
        m_MapLaterRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_MAP_LATER_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 10);
        ((GridBagLayout) mappingPanel.getLayout()).setConstraints(
                m_MapLaterRadioButton, gbc);
        mappingPanel.add(m_MapLaterRadioButton);

        // Add the mapping panel to the ownership and mapping panel
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 10, 0, 0);
        ((GridBagLayout) ownershipAndMappingPanel.getLayout())
                .setConstraints(mappingPanel, gbc);
        ownershipAndMappingPanel.add(mappingPanel);

        // Disable slots A and B initially
        m_SlotARadioButton.setEnabled(false);
        m_SlotBRadioButton.setEnabled(false);

        // Group the controller buttons
        preferredButtonGroup.add(m_SlotARadioButton);
        preferredButtonGroup.add(m_SlotBRadioButton);

        // Enable the slot buttons of controllers whose status value is 1
        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getStatus().getValue() == 1) {
                if (controllerInfos[i].getControllerSlotName().equals("A")) {
                    m_SlotARadioButton.setEnabled(true);
                } else if (controllerInfos[i].getControllerSlotName()
                        .equals("B")) {
                    m_SlotBRadioButton.setEnabled(true);
                }
            }
        }

        // automatic mapping is the default selected, unless any partitions
        // feature is enabled.
        m_AutomaticMappingRadioButton.setSelected(!m_StorageArrayInfo
                .isAnyPartitionsFeatureEnabled());
        // Exactly one of the two mapping buttons starts selected, depending on whether a
        // partitions feature is enabled.
        m_MapLaterRadioButton.setSelected(m_StorageArrayInfo
                .isAnyPartitionsFeatureEnabled());
        mapButtonGroup.add(m_AutomaticMappingRadioButton);
        mapButtonGroup.add(m_MapLaterRadioButton);

        addCard(m_CustomizeParametersCard, CUSTOMIZE_PARAMETERS_CARD,
                "create_vol_wiz_adv_param");

    }

    private void createSelectFreeSpaceCard() {
        JLabel capacityLabel;
        JTextArea introTextArea;
        JPanel middlePanel;
        JLabel graphicsLabel;

        // Allocate the objects
        capacityLabel = new WorkaroundJLabel();
        introTextArea = new TextAreaNoFocus();
        middlePanel = new JPanel();
        graphicsLabel = new WorkaroundJLabel();

        // Create the Select Free Space Panel
        m_SelectFreeSpacePanel = new SelectFreeSpacePanel(this, m_Facade,
                false);
        // Selections in the free space panel reach valueChanged, which tracks the candidate and
        // whether a new group is needed.
        m_SelectFreeSpacePanel.addListSelectionListener(this);

        m_SelectFreeSpaceCard.setLayout(new BorderLayout());

        // Middle Panel
        middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));

        // Graphics label at the left of the intro card
        graphicsLabel.setIcon(Resource.getIcon(getClass(),
                "CREATE_VOLUME_INTRO_CARD_ICON"));
        m_SelectFreeSpaceCard.add(graphicsLabel, BorderLayout.WEST);

        // Introductory text
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        // Set the background color to be the same as the panel
        introTextArea.setBackground(middlePanel.getBackground());
        // Set the font to be standard label font. Since the text area is not
        // editable changing the font right now does not affect the selection
        // behavior, however if you use the text area as an editable
        // component, font attributes on the text area will affect text
        // inserted from the keyboard (but not text inserted from the
        // clipboard).
        introTextArea.setFont((Font) UIManager.get("Label.font"));
        introTextArea.setText(Resource
                .getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
        introTextArea.setEnabled(false);
        introTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The large preferred size makes the text area take as much room as the box layout can
        // give it.
        introTextArea.setPreferredSize(new Dimension(32767, 32767));
        middlePanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
        middlePanel.add(introTextArea);
        middlePanel.add(Box.createVerticalStrut(20));

        capacityLabel.setText(Resource
                .getString("CREATE_VOLUME_INTRO_CARD_CAPACITY_LABEL"));
        capacityLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        middlePanel.add(capacityLabel);

        middlePanel.add(m_SelectFreeSpacePanel);
        m_SelectFreeSpaceCard.add(middlePanel, BorderLayout.CENTER);

        addCard(m_SelectFreeSpaceCard, SELECT_FREE_SPACE_CARD,
                "create_vol_wiz_intro");
    }

    private void createVolumeParametersCard() {
        JLabel volumeNameLabel;
        JPanel topPanel;
        JPanel middlePanel;
        JTextArea introTextArea;
        ButtonGroup buttonGroup;
        JLabel topLabel;
        JLabel capacitySpinnerLabel;
        GridBagConstraints gbc;
        JLabel otherParametersLabel;

        // Allocate the objects
        volumeNameLabel = new WorkaroundJLabel();
        gbc = new GridBagConstraints();
        topPanel = new JPanel(new GridBagLayout());
        middlePanel = new JPanel(new GridBagLayout());
        introTextArea = new TextAreaNoFocus();
        buttonGroup = new ButtonGroup();
        topLabel = new WorkaroundJLabel();
        capacitySpinnerLabel = new WorkaroundJLabel();
        otherParametersLabel = new WorkaroundJLabel();

        // Set the panel layout
        m_VolumeParametersCard.setLayout(new BorderLayout());

        // Add the top panel
        m_VolumeParametersCard.add(topPanel, BorderLayout.NORTH);

        // Top Panel ===================================

        // Top label
        topLabel.setIcon(Resource.getIcon(getClass(),
                "CREATE_VOLUME_PARAMETERS_CARD_ICON"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(topLabel, gbc);
        topPanel.add(topLabel);

        // Introductory text
        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setEditable(false);
        introTextArea.setFont((Font) UIManager.get("Label.font"));
        // Set the background color to be the same as the panel
        introTextArea.setBackground(middlePanel.getBackground());
        introTextArea
                .setText(Resource
                        .getString("CREATE_VOLUME_PARAMETERS_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
        introTextArea.setEnabled(false);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 15, 0, 10);
        ((GridBagLayout) topPanel.getLayout())
                .setConstraints(introTextArea, gbc);
        topPanel.add(introTextArea);

        // Middle Panel ===================================

        // Add the middle panel
        m_VolumeParametersCard.add(middlePanel, BorderLayout.CENTER);

        // Volume group RAID level
        m_VolumeGroupRaidLevel.setText(Resource
                .getString("CREATE_VOLUME_GROUP_RAID"));
        // gbc is reused, so gridx and gridwidth carry over from the intro text (RELATIVE,
        // REMAINDER) and this label takes a full row.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 15, 0, 15);
        middlePanel.add(m_VolumeGroupRaidLevel, gbc);

        // Capacity tag
        m_MaximumCapacityLabel.setText(Resource
                .getString("CREATE_VOLUME_MAX_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 15, 15, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_MaximumCapacityLabel, gbc);
        middlePanel.add(m_MaximumCapacityLabel);

        // Capacity label
        capacitySpinnerLabel.setText(Resource
                .getString("CREATE_VOLUME_NEW_VOLUME_CAPACITY"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                capacitySpinnerLabel, gbc);
        middlePanel.add(capacitySpinnerLabel);

        // Spinner box combined with units combo box
        m_CapacitySpinBox.setPreferredSize(new Dimension(100, 23));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_CapacitySpinBox, gbc);
        middlePanel.add(m_CapacitySpinBox);
        // The units combo box exists only from here on. updateSpinBox and the capacity math read
        // it.
        m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 15, 0, 300);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_CapacityUnitsComboBox, gbc);
        middlePanel.add(m_CapacityUnitsComboBox);

        // Volume name label
        volumeNameLabel.setText(Resource
                .getString("CREATE_VOLUME_MAX_NAME_LENGTH"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(15, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                volumeNameLabel, gbc);
        middlePanel.add(volumeNameLabel);

        // Volume name field, limited to 30 characters
        m_VolumeNameField.setDocument(new FixedLengthDocument(30));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 300);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_VolumeNameField, gbc);
        middlePanel.add(m_VolumeNameField);

        // Other parameters message label
        otherParametersLabel.setText(Resource
                .getString("CREATE_VOLUME_RECOMMENDED_CUSTOMIZ_LABEL"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(20, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                otherParametersLabel, gbc);
        middlePanel.add(otherParametersLabel);

        // Recommended radio button
        m_RecommendedRadioButton.setText(Resource
                .getString("CREATE_VOLUME_RECOMMENDED_SETTINGS"));
        m_RecommendedRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_RECOMMENDED_SETTINGS_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_RecommendedRadioButton, gbc);
        middlePanel.add(m_RecommendedRadioButton);

        // Customize radio button
        m_CustomizeRadioButton.setText(Resource
                .getString("CREATE_VOLUME_CUSTOMIZE_SETTINGS"));
        m_CustomizeRadioButton.setMnemonic(Resource
                .getChar("CREATE_VOLUME_CUSTOMIZE_SETTINGS_MNEMONIC"));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout) middlePanel.getLayout()).setConstraints(
                m_CustomizeRadioButton, gbc);
        middlePanel.add(m_CustomizeRadioButton);

        // Only select 1 of the 2 button
        m_RecommendedRadioButton.setSelected(true);
        m_CustomizeRadioButton.setSelected(false);
        buttonGroup.add(m_RecommendedRadioButton);
        buttonGroup.add(m_CustomizeRadioButton);

        // Event Handling ===============

        // Update the spin box when the capacity unit changes
        m_CapacityUnitsComboBox.addItemListener(this);
        m_RecommendedRadioButton.addActionListener(this);
        m_CustomizeRadioButton.addActionListener(this);

        addCard(m_VolumeParametersCard, VOLUME_PARAMETERS_CARD,
                "create_vol_wiz_volparam");
    }

    /**
     * Called when the background task ends without an exception. Only a finished volume create
     * leads to the success dialog, and m_CurrentTask is not reset here.
     */
    public void done() {
        // Remove the busy window
        showBusyWindow(false);

        switch (m_CurrentTask) {
        case TASK_CREATE_VOLUME:
            launchSuccessDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Copies the current widget values into the fields used by the create task. The capacity is
     * the spin box value times the divisor of the selected unit, cast to long, so any fraction
     * below one unit of the divisor is dropped.
     */
    private void gatherVolumeParameters() {
        int index;
        ControllerInfo[] controllerInfos;

        controllerInfos = m_StorageArrayInfo.getControllerInfos();

        // Get the controller to use
        m_ControllerInfo = controllerInfos[0];
        // Slot A maps to physical slot 1 and slot B to physical slot 2. If neither button is
        // selected, or no controller is in the matching slot, the first controller is kept.
        for (int i = 0; i < controllerInfos.length; i++) {
            if (m_SlotARadioButton.isSelected()
                    && controllerInfos[i].getPhysicalLocation().getSlot() == 1) {
                m_ControllerInfo = controllerInfos[i];
                break;
            } else if (m_SlotBRadioButton.isSelected()
                    && controllerInfos[i].getPhysicalLocation().getSlot() == 2) {
                m_ControllerInfo = controllerInfos[i];
                break;
            }
        }

        // Get the segment size
        index = m_SegmentSizeComboBox.getSelectedIndex();
        // An index of -1 (nothing selected) or one past the sizes list falls back to the first
        // supported size.
        if (index == -1 || index >= m_SegmentSizes.length) {
            m_SegmentSize = m_SegmentSizes[0];
        } else {
            m_SegmentSize = m_SegmentSizes[index];
        }

        // Get the capacity to use
        m_Capacity = (long) (m_CapacitySpinBox.getValue()
                * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox.getUnit()]);

        // Get the read ahead to use (negative means 0, > 65535 means 0)
        if (m_ReadAheadSpinBox.getValue() < 0
                || m_ReadAheadSpinBox.getValue() > READ_AHEAD_MAXIMUM) {
            // An out-of-range read ahead is sent as 0 rather than clamped to the nearest limit.
            m_ReadAhead = 0;
        } else {
            m_ReadAhead = m_ReadAheadSpinBox.getValue();
        }
    }

    /**
     * Fills the name field with the smallest positive integer, as a string, that is not an exact
     * label of a volume or snapshot volume. For example, with labels "1", "2" and "4" the result
     * is "3". Only exact string matches block a number, so "01" or " 1" do not.
     */
    private void generateUniqueVolumeName() {
        boolean done = false;
        int number = 0;
        String volumeName = null;
        VolumeInfo[] volumeInfos;
        SnapshotVolumeInfo[] snapshotVolumeInfos;

        // Retrieve the Volume Info so we can determine what names are taken
        volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();

        // Iterate until we find a unique name
        while (!done) {
            done = true;

            // New number
            number++;

            // Volume name
            volumeName = Integer.toString(number);

            // If whole number used, move to next one
            for (int i = 0; i < volumeInfos.length; i++) {
                if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                    done = false;
                    break;
                }
            }

            // If used, indicate not done
            if (done) {
                for (int i = 0; i < snapshotVolumeInfos.length; i++) {
                    if (volumeName.equals(snapshotVolumeInfos[i]
                            .getUserAssignedLabel())) {
                        done = false;
                        break;
                    }
                }
            }
        }

        // Volume name has been found
        m_VolumeNameField.setText(volumeName);
    }

    /**
     * Called when the background task fails. The busy window is removed first so the error box is
     * not hidden behind it. The box is parented to the wizard if it is showing, otherwise to the
     * original parent. JAL failures are shown through their return code's message, and anything
     * else through toString().
     */
    public void handleException(Exception exception) {
        Window parent;
        String errorString;

        // Remove the busy window
        showBusyWindow(false);

        if (isVisible()) {
            parent = this;
        } else {
            parent = m_Parent;
        }

        if (exception instanceof ManagementOperationFailedException) {
            // The operation has failed in JAL
            errorString = SamResource
                    .getErrorString(((ManagementOperationFailedException) exception)
                            .getJALReturnCode());
        } else {
            errorString = exception.toString();
        }

        // Tell the user that the volume creation has failed
        new MessageBox(parent, SamResource
                .getGlobalString("ERROR"), errorString,
                18, 4, 10, true).setVisible(true);
    }

    /**
     * Acts on the choice made in the success dialog. A selection of 1 ends the wizard, 2 creates
     * another volume in the same group, 3 returns to the free space card, and any other value
     * leaves the wizard as it is. The drive list passed to the constructor is dropped first, so
     * the candidate panel is not given the same drives again.
     */
    final void handleSuccessSelection(int selection) {
        // To ensure we don't try to create the same again
        m_DefaultDriveInfo = null;

        switch (selection) {
        case 1:
            showFinalMessage(false);
            break;
        case 2:
            reSelectVolumeParametersCard();
            break;
        case 3:
            reSelectSelectFreeSpaceCard();
            break;
        default:
            break;
        }
    }

    /** Initialize the wizard before its brought into view */
    private void initWizard() {
        // This runs each time the wizard is shown or restarted, so a name typed earlier is
        // replaced.
        generateUniqueVolumeName();
        // Map later can only be chosen when a partitions feature is enabled.
        m_MapLaterRadioButton.setEnabled(m_StorageArrayInfo
                .isAnyPartitionsFeatureEnabled());
        // Relies on the slot buttons' enabled state, set when the customize card was built or
        // reset.
        selectDefaultOwningController();
    }

    public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == m_CapacityUnitsComboBox) {
            // The combo box reports both the deselected and the selected item. Each run recomputes
            // from the current unit, and each resets the capacity to the maximum.
            updateSpinBox();
        }
    }

    /**
     * Decides what follows a successful create. The new volume is located by its trimmed name in
     * the refreshed volume list, and its group's free-extent flag is read. If no volume matches,
     * info stays null: the group counts as having no free space and other groups are not
     * inspected.
     */
    private void launchSuccessDialog() {
        boolean groupContainsFreeSpace = false;
        boolean otherGroupsContainFreeSpace = false;
        boolean arrayContainsFreeDrives = false;

        String volumeName = m_VolumeNameField.getText().trim();
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        VolumeGroupInfo info = null;
        FreeExtentInfo[] freeExtentInfos = m_StorageArrayInfo
                .getFreeExtentInfos();

        arrayContainsFreeDrives = m_StorageArrayInfo.containsFreeDrives();

        for (int i = 0; i < volumeInfos.length; i++) {
            if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                // Set the group the volume candidate was added to
                info = volumeInfos[i].getVolumeGroupInfo();
                groupContainsFreeSpace = info.getContainsFreeExtents();
                break;
            }
        }

        // If no free drives exist, we need to check if there's any free space
        // in any other groups
        if (!arrayContainsFreeDrives && info != null) {
            // Other groups are only searched when there are no free drives, because free drives
            // alone already make other space available. Any free extent whose group sequence
            // number differs from the new volume's group counts.
            for (int i = 0; i < freeExtentInfos.length; i++) {
                if (info.getSequenceNum() != freeExtentInfos[i]
                        .getVolumeGroupInfo().getSequenceNum()) {
                    otherGroupsContainFreeSpace = true;
                    break;
                }
            }
        }

        // The free space card will default to unconfigured capacity only when free drives exist.
        m_SelectFreeSpacePanel
                .setDefaultUnconfiguredCapacity(arrayContainsFreeDrives);

        // With no space anywhere, the final message is shown and the wizard closes when it is
        // dismissed.
        if (!groupContainsFreeSpace && !arrayContainsFreeDrives
                && !otherGroupsContainFreeSpace) {
            // The device is fully configured, nothing left...
            showFinalMessage(true);
        } else {
            boolean otherSpaceAvailable;

            // Any other free space is a benefit
            otherSpaceAvailable = arrayContainsFreeDrives
                    || otherGroupsContainFreeSpace;

            // Designating whether or not there's free space in the volume
            // group volume candidate was created on
            m_SuccessfulDialog = new SuccessfulDialog(this,
                    groupContainsFreeSpace, otherSpaceAvailable, m_HelpBroker, "create_volume");

            // Handle the user's choice once the dialog closes
            m_SuccessfulDialog.addWindowListener(new WindowAdapter() {
                // Runs once the success dialog is closed, so the user's choice is read only after
                // the dialog is gone.
                public void windowClosed(WindowEvent event) {
                    handleSuccessSelection(m_SuccessfulDialog.getSelection());
                }
            });

            // Launch it
            m_SuccessfulDialog.setVisible(true);
        }
    }

    /** Override to prevent the wizard from finishing by default */
    protected void onFinish() {
        // The task must be set before the background work starts, because done() only launches the
        // success dialog for TASK_CREATE_VOLUME.
        m_CurrentTask = TASK_CREATE_VOLUME;

        // Grab the volume parameters
        gatherVolumeParameters();

        // Show the busy icon
        showBusyWindow(true);

        // Create a new background task
        new BackgroundTask(this) {
            // Builds the volume from the fields filled in by gatherVolumeParameters, plus the
            // trimmed name field and the map-later choice. Any ManagementOperationFailedException
            // thrown here propagates out of performOp.
            public void performOp() throws ManagementOperationFailedException {
                // The trace string is only built when tracing at level 10 is on.
                if (Trace.isTracing(10)) {
                    Trace
                            .println(
                                    10,
                                    new StringBuffer(
                                            "Create volume parameters: \n   Controller in slot: ")
                                            .append(
                                                    m_ControllerInfo
                                                            .getControllerSlotName())
                                            .append("\n       Volume name: ")
                                            .append(
                                                    m_VolumeNameField.getText()
                                                            .trim()).append(
                                                    "\n       Capacity: ")
                                            .append(m_Capacity).append(
                                                    "\n       Segment size: ")
                                            .append(m_SegmentSize).append(
                                                    "\n       Read ahead: ")
                                            .append(m_ReadAhead).append(
                                                    "\n       Write zeros flag: ")
                                            .append(WRITE_ZEROS_ON_VOLUME)
                                            .append(
                                                    "\n       Mappings flag: ")
                                            .append(
                                                    m_MapLaterRadioButton
                                                            .isSelected())
                                            .toString());
                }

                // Create the volume
                m_Facade.createVolume(m_ControllerInfo, m_VolumeCandidate,
                        m_VolumeNameField.getText().trim(), m_Capacity,
                        m_SegmentSize, m_ReadAhead, WRITE_ZEROS_ON_VOLUME,
                        m_MapLaterRadioButton.isSelected());

                // Allow the old volume candidates to be reloaded
                m_GetVolumeCandidates = true;

                // Give up control to allow the host to rescan and find the new
                // volume.
                Thread.yield();
                // The pause gives the host time to rescan before the refresh. An interrupt only
                // ends the pause early; the refresh still runs.
                try {
                    Thread.sleep(VOLUME_CREATE_WAIT_TIME_MIL);
                } catch (InterruptedException e) {
                }

                // Refresh
                m_Facade.refresh();

                // Get the freshly refreshed StorageArrayInfo Object
                m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
            }
        }.start();
    }

    /** Override the parent's method to prevent the wizard from finishing */
    protected void onNextFinish() {
        // The base action runs first, then Finish is disabled again when no candidate is selected.
        super.onNextFinish();

        // Shouldn't be able to hit "Finish" under certain conditions.
        m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
    }

    /**
     * Fills the combo box with only the first getNumStandardSegSizes() entries, while
     * m_SegmentSizes keeps the full supported list. Combo index i therefore stands for
     * m_SegmentSizes[i]. Items are removed first, so repeated calls do not add duplicates.
     */
    private void populateSegmentSizesComboBox() {
        int segmentSize;
        int numberOfStandardSegmentSizes;

        Object[] oneArg = new Object[1];

        m_SegmentSizeComboBox.removeAllItems();

        m_SegmentSizes = m_StorageArrayInfo.getFeatureParameters()
                .getSupportedSegSizes();
        numberOfStandardSegmentSizes = m_StorageArrayInfo
                .getFeatureParameters().getNumStandardSegSizes();

        for (int i = 0; i < numberOfStandardSegmentSizes; i++) {
            segmentSize = m_SegmentSizes[i];

            // Convert to the unit shown in the combo box
            segmentSize = segmentSize / SEGMENT_SIZE_DIVISOR;
            oneArg[0] = Integer.toString(segmentSize);
            m_SegmentSizeComboBox.addItem(MessageFormat.format(Resource
                    .getString("CREATE_VOLUME_SEGMENT_SIZE_BOX"), oneArg));
        }

        // Default is that the segment size box is disabled
        m_SegmentSizeComboBox.setEnabled(false);
    }

    /**
     * Clears the preselected free extent so only real free space is offered, then returns to the
     * first card. setBackCard followed by onBack is used to jump to any card.
     */
    private void reSelectSelectFreeSpaceCard() {
        // Limit selections to actual free space
        m_SelectFreeSpacePanel.setDefaultFreeExtent(null);

        // Initialize the wizard
        initWizard();

        updateSpinBox();

        // Now select the SELECT_FREE_SPACE_CARD
        setBackCard(SELECT_FREE_SPACE_CARD);
        onBack();
    }

    /**
     * Restricts the free space list to the volume group that received the volume just created.
     * That group is found by matching the trimmed name field against the refreshed volume labels.
     * The card switch itself is not done here. Setting TASK_REINIT_WIZARD and repopulating the
     * list lets valueChanged finish the step once the selection settles.
     */
    private void reSelectVolumeParametersCard() {
        // Determine the Volume Group
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        String volumeName = m_VolumeNameField.getText().trim();
        VolumeGroupInfo info = null;

        for (int i = 0; i < volumeInfos.length; i++) {
            if (volumeName.equals(volumeInfos[i].getUserAssignedLabel())) {
                // Set the group the volume candidate was added to
                info = volumeInfos[i].getVolumeGroupInfo();
                break;
            }
        }

        // Set the group chosen, such that only candidates from that group are
        // listed
        m_SelectFreeSpacePanel.setDefaultUnconfiguredCapacity(false);
        m_SelectFreeSpacePanel.setDefaultVolumeGroup(info);
        m_CurrentTask = TASK_REINIT_WIZARD;

        // Re-populate the list of volume candidates
        m_SelectFreeSpacePanel.populateFreeExtentList();
    }

    /**
     * Restores the customize card to its creation defaults each time Customize is chosen,
     * discarding earlier custom choices. It re-reads the controllers from the current
     * m_StorageArrayInfo, which may have been refreshed after a create.
     */
    private void resetCustomizeParametersCard() {
        ControllerInfo[] controllerInfos = m_StorageArrayInfo
                .getControllerInfos();

        // Group Volume usage buttons
        m_FileSystemRadioButton.setSelected(true);
        m_DatabaseRadioButton.setSelected(false);
        m_MultimediaRadioButton.setSelected(false);
        m_CustomRadioButton.setSelected(false);
        m_ReadAheadSpinBox.setEnabled(false);
        // The list is repopulated before the usage defaults so the segment size lookup uses
        // current sizes. Repopulating also disables the combo box again.
        populateSegmentSizesComboBox();
        setSegmentSizeAndReadAhead(3);

        // Disable slots A and B initially
        m_SlotARadioButton.setEnabled(false);
        m_SlotBRadioButton.setEnabled(false);

        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getStatus().getValue() == 1) {
                if (controllerInfos[i].getControllerSlotName().equals("A")) {
                    m_SlotARadioButton.setEnabled(true);
                } else if (controllerInfos[i].getControllerSlotName()
                        .equals("B")) {
                    m_SlotBRadioButton.setEnabled(true);
                }
            }
        }

        // Determine which controller is to own the volume by default
        selectDefaultOwningController();

        // Exactly one mapping choice is selected, following the same rule as when the card was
        // built.
        if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled())
            m_MapLaterRadioButton.setSelected(true);
        else
            m_AutomaticMappingRadioButton.setSelected(true);
    }

    /** Inspects the existing volumes and decides on a controller to use */
    private void selectDefaultOwningController() {
        // Picks the default preferred controller. When both slot buttons are enabled, existing
        // volumes are counted by the physical slot of their preferred controller. Slot 1 counts
        // for A and every other slot for B; volumes without a preferred controller or location are
        // skipped. A wins ties: A=3, B=2 selects B, while A=2, B=2 selects A. When only one button
        // is enabled, that one is selected. When neither is, A is still selected.
        int volumesOnControllerA = 0;
        int volumesOnControllerB = 0;
        int slot = 0;

        // Both controllers available: balance by volume count
        if (m_SlotARadioButton.isEnabled() && m_SlotBRadioButton.isEnabled()) {
            VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();

            for (int i = 0; i < volumeInfos.length; i++) {
                if (volumeInfos[i].getPreferredManagerInfo() != null
                        && volumeInfos[i].getPreferredManagerInfo()
                                .getPhysicalLocation() != null) {
                    slot = volumeInfos[i].getPreferredManagerInfo()
                            .getPhysicalLocation().getSlot();
                    if (slot == 1) {
                        // controllerA is slot 1
                        volumesOnControllerA++;
                    } else {
                        // any other slot counts for controllerB
                        volumesOnControllerB++;
                    }
                }
            }

            // Defaults to Slot A unless Slot B owns less volumes
            if (volumesOnControllerA > volumesOnControllerB) {
                m_SlotBRadioButton.setSelected(true);
            } else {
                m_SlotARadioButton.setSelected(true);
            }
        } else {
            // Okay, only 1 right now...
            if (m_SlotBRadioButton.isEnabled()) {
                m_SlotBRadioButton.setSelected(true);
            } else {
                m_SlotARadioButton.setSelected(true);
            }
        }
    }

    /**
     * Takes the volume usage (file system, database, multimedia) recommended
     * and then sets the value of the segment size and read ahead text fields
     */
    private void setSegmentSizeAndReadAhead(int type) {
        // Applies the first usage hint whose value equals type, setting read ahead and segment
        // size. If no hint matches, the previous m_ReadAhead and m_SegmentSize stay and the spin
        // box is not moved. If the segment size is not among the supported sizes, the combo box
        // selection is left unchanged. gatherVolumeParameters later overwrites both fields from
        // the widgets.
        VolumeUsageHint[] usageHints;

        usageHints = m_StorageArrayInfo.getUsageHints();

        for (int i = 0; i < usageHints.length; i++) {
            if (usageHints[i].getUsageHint().getValue() == type) {
                m_ReadAhead = usageHints[i].getReadAhead();
                m_ReadAheadSpinBox
                        .setPosition(m_ReadAhead);

                m_SegmentSize = usageHints[i].getSegmentSize();
                break;
            }
        }

        for (int i = 0; i < m_SegmentSizes.length; i++) {
            if (m_SegmentSize == m_SegmentSizes[i]) {
                m_SegmentSizeComboBox.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Shows or hides the wizard; the host type dialog is offered when the
     * wizard is first shown.
     * 
     * @param visible
     *            Determines whether to show or hide the dialog
     */
    public void setVisible(boolean visible) {
        // The wizard is re-initialized on every show request, which also regenerates the volume
        // name. The host type dialog is only offered when the wizard was not already visible.
        // m_Parent must implement PreferenceStoreProvider, and the stored preference must be a
        // Boolean.
        boolean displayDialog;

        if (visible) {
            initWizard();
            if (!isVisible()) {
                // Only display host type dialog if wizard hasnt been visible
                Object preferenceStoreObject = 
                    ((PreferenceStoreProvider)m_Parent).getPreferenceStore().get("zaltevo.v0830api00.sam.volume.CreateVolumeWizard_HOST_DIALOG");
                
                // True is the default
                displayDialog = preferenceStoreObject == null || (preferenceStoreObject != null && ((Boolean)preferenceStoreObject).booleanValue());
                
                // Set it to true if we've never done this
                if (preferenceStoreObject == null) {
                    ((PreferenceStoreProvider)m_Parent).getPreferenceStore().put("zaltevo.v0830api00.sam.volume.CreateVolumeWizard_HOST_DIALOG", new Boolean(true));
                }
                super.setVisible(true);
                
                // The host type dialog is opened only after the wizard's own setVisible call
                // returns.
                if (displayDialog) {
                    new DefaultHostTypeDialog(this, m_Parent, m_Facade, m_StorageArrayInfo, m_HelpBroker, true).setVisible(true);
                }
            }
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Display or hide the Busy Window.
     * 
     * @param visible
     *            Specifies whether to show or hide the busy window
     */
    private void showBusyWindow(boolean visible) {
        // The busy window is created lazily. Hiding it sends it WINDOW_CLOSING and drops the
        // reference, so the next show builds a new one. Hiding when none exists does nothing.
        if (visible) {
            // Create the busy window, if necessary
            if (m_BusyWindow == null) {
                m_BusyWindow = new BusyWindow(this);
            }

            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
        } else {
            if (m_BusyWindow != null) {
                // Dispose of the busy window
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                        WindowEvent.WINDOW_CLOSING));
                m_BusyWindow = null;
            }
        }
    }

    private void showFinalMessage(boolean displayNoSpaceLeft) {
        String message = "";

        if (displayNoSpaceLeft) {
            message = Resource.getString("VOLUME_CREATED_NO_SPACE_LEFT");
        } else {
            message = Resource.getString("VOLUME_CREATED_MESSAGE");
        }

        // Inform the user that the volume has been created
        MessageBox box = new MessageBox(this, Resource.getString("VOLUME_CREATED_TITLE"),
                message, 3, 4, 10, true);
        box.addWindowListener(new WindowAdapter() {
            // Closing the message box sends WINDOW_CLOSING to the wizard itself, so the wizard's
            // own close handling runs.
            public void windowClosed(WindowEvent event) {
                // Close the main dialog
                dispatchEvent(new WindowEvent(CreateVolumeWizard.this,
                        WindowEvent.WINDOW_CLOSING));
            }
        });
        box.setVisible(true);
    }

    /** This method should perform the "next" card functionality */
    protected void showedCard(String cardName) {
        // Recommended settings make this card its own next card; Finish is offered instead of
        // Next. A new volume group routes through the create volume group card.
        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
            if (m_NewVolumeGroup) {
                setNextCard(CREATE_VOLUME_GROUP_CARD);
            } else {
                setNextCard(VOLUME_PARAMETERS_CARD);
            }
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
            setNextCard(VOLUME_PARAMETERS_CARD);
        } else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
            if (m_RecommendedRadioButton.isSelected()) {
                setNextCard(VOLUME_PARAMETERS_CARD);
            } else {
                setNextCard(CUSTOMIZE_PARAMETERS_CARD);
            }
        } else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
            setNextCard(CUSTOMIZE_PARAMETERS_CARD);
        }
    }

    /** This method should perform the "showing card" functionality */
    protected void showingCard(String cardName) {
        // Every card starts with Next enabled and labelled Next. The branches below may disable it
        // again or switch it to Finish.
        Object[] oneArg = new Object[1];

        // Enable it, if the default card doesn't otherwise care
        m_NextFinishButton.setEnabled(true);

        // Change the button to display "Next"
        changeFinishToNext();

        if (cardName.equals(SELECT_FREE_SPACE_CARD)) {
            // Set the title bar of the card
            setTitle(Resource.getString("CREATE_VOLUME_SELECT_FREE_SPACE_CARD_TITLE"));
            // The free space list is only rebuilt while m_GetVolumeCandidates is true. The flag is
            // cleared in the volume group branch, not here.
            if (m_GetVolumeCandidates) {
                m_SelectFreeSpacePanel.populateFreeExtentList();
            }
        } else if (cardName.equals(CREATE_VOLUME_GROUP_CARD)) {
            // Set the title bar of the card
            setTitle(Resource.getString("CREATE_VOLUME_CREATE_VOLUME_GROUP_CARD_TITLE"));
            setBackCard(SELECT_FREE_SPACE_CARD);
            // The candidate is read before updateSpinBox, which sizes the capacity range from it.
            m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
            updateSpinBox();

            // Shouldn't be able to hit "Finish" under certain conditions.
            m_NextFinishButton.setEnabled(m_VolumeCandidate != null);

            // The drives passed to the constructor preselect the candidate tables. The tables are
            // rebuilt only once per create cycle.
            if (m_GetVolumeCandidates) {
                m_VolumeCandidatePanel.setUserDefinedDrives(m_DefaultDriveInfo);
                m_VolumeCandidatePanel.populateTables();
                m_GetVolumeCandidates = false;
            }
        } else if (cardName.equals(VOLUME_PARAMETERS_CARD)) {
            // Set the Title bar of the frame
            setTitle(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_TITLE"));

            if (m_RecommendedRadioButton.isSelected()) {
                // Hitting Finish defaults
                changeNextToFinish();
            }

            if (m_NewVolumeGroup) {
                setBackCard(CREATE_VOLUME_GROUP_CARD);
            } else {
                setBackCard(SELECT_FREE_SPACE_CARD);
            }

            // Display the maximum size in GB
            oneArg[0] = CapacityConverter.convertToGBString(m_VolumeCandidate
                    .getUsableSize());
            // The maximum is shown in GB whatever unit the capacity combo box has selected.
            m_MaximumCapacityLabel.setText(MessageFormat.format(Resource
                    .getString("CREATE_VOLUME_MAX_CAPACITY"), oneArg));

            // The RAID level of the volume group
            oneArg[0] = new Integer(m_VolumeCandidate.getRaidLevel().getValue());
            m_VolumeGroupRaidLevel.setText(MessageFormat.format(Resource
                    .getString("CREATE_VOLUME_GROUP_RAID"), oneArg));

        } else if (cardName.equals(CUSTOMIZE_PARAMETERS_CARD)) {
            double volumeSize;

            // Set the Title bar of the frame
            setTitle(Resource.getString("CREATE_VOLUME_CUSTOMIZE_PARAMETERS_CARD_TITLE"));
            oneArg[0] = m_VolumeNameField.getText().trim();
            m_VolumeNameLabel.setText(MessageFormat.format(Resource
                    .getString("CREATE_VOLUME_VOLUME_NAME"), oneArg));

            // Update the volume capacity, since it may have changed
            volumeSize = m_CapacitySpinBox.getValue()
                    * CapacityConverter.SUPPORTED_CAPACITY_UNITS_DIVISORS[m_CapacityUnitsComboBox
                            .getUnit()];
            // Same product as in gatherVolumeParameters, but kept as a double, so the label can
            // show a fraction the create call will not.
            oneArg[0] = CapacityConverter.convertToGBString(volumeSize);
            m_VolumeCapacityLabel.setText(MessageFormat.format(Resource
                    .getString("CREATE_VOLUME_VOLUME_CAPACITY"), oneArg));

            // Back goes to the volume parameters card
            setBackCard(VOLUME_PARAMETERS_CARD);
        }
    }

    // Sets the capacity spin box range from the selected volume candidate
    private void updateSpinBox() {
        // Sets the capacity range from the selected candidate, in the currently selected unit.
        // With no candidate, only the minimum and position drop to 0 and the maximum keeps its
        // last value. Otherwise the position is reset to the maximum, which discards any capacity
        // typed earlier.
        double max;

        if (m_VolumeCandidate == null) {
            m_CapacitySpinBox.setMinimum(0.0);
            m_CapacitySpinBox.setPosition(0.0);
        } else {
            long usableSize = m_VolumeCandidate.getUsableSize();

            // Convert to picked unit
            m_CapacitySpinBox.getValue();
            max = CapacityConverter.convertToUnit(usableSize, m_CapacityUnitsComboBox
                    .getUnit());

            // Set the maximum value
            m_CapacitySpinBox.setMaximum(max);

            // When the usable size is below 0.001 of the chosen unit, the minimum becomes 0 so it
            // never exceeds the maximum.
            if (max < NON_ZERO_MINIMUM) {
                m_CapacitySpinBox.setMinimum(0.0);
                m_CapacitySpinBox.setPosition(0.0);
            } else {
                m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);

                // Set the maximum value as the default
                m_CapacitySpinBox.setPosition(max);
            }

            // Invoke so the screen is properly updated
            m_CapacitySpinBox.revalidate();
        }
    }

    /**
     * Adjusting events are ignored, so this only acts on a settled selection. When the free space
     * panel reports a new volume group, Next is enabled without a candidate, because the candidate
     * is picked on the create volume group card.
     */
    public void valueChanged(ListSelectionEvent event) {
        // This method listens among other components for the volume candidate
        // table, and if this set to have at least one row highlighted, the
        // "Finish" button is enabled
        Object source = event.getSource();

        if (!event.getValueIsAdjusting()) {
            if (source == m_VolumeCandidatePanel) {
                m_VolumeCandidate = m_VolumeCandidatePanel.getVolumeCandidate();
                m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
            } else if (source == m_SelectFreeSpacePanel) {
                m_VolumeCandidate = m_SelectFreeSpacePanel.getVolumeCandidate();
                m_NewVolumeGroup = m_SelectFreeSpacePanel.isNewVolumeGroup();
                if (!m_NewVolumeGroup) {
                    m_NextFinishButton.setEnabled(m_VolumeCandidate != null);
                } else {
                    m_NextFinishButton.setEnabled(true);
                }
            }

            // Update the spin box
            updateSpinBox();
            // The task is reset before acting, so a selection event raised while switching cards
            // does not repeat this step. This finishes what reSelectVolumeParametersCard started
            // once the repopulated list reports a selection. With no candidate left in that group,
            // the wizard falls back to the free space card. Otherwise it re-initializes and jumps
            // to the volume parameters card through the back mechanism.
            if (m_CurrentTask == TASK_REINIT_WIZARD) {
                m_CurrentTask = TASK_NO_TASK;
                if (m_VolumeCandidate == null) {
                    reSelectSelectFreeSpaceCard();
                } else {
                    initWizard();
                    setBackCard(VOLUME_PARAMETERS_CARD);
                    onBack();
                }
            }
        }
    }
}
