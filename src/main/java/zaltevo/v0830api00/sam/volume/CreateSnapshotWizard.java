/*
 * Guides a user through creating a snapshot of one base volume, together with its repository
 * volume, as a card-based Swing wizard over a storage array facade. Showing the wizard first loads
 * free-extent volume candidates in a background task. Its completion calls done(), which runs
 * initializeComponents to sort free extents into same-group and other-group lists and choose
 * defaults, builds the cards, and lets showWizard size and display the dialog with any capacity
 * messages. Navigation is driven by showingCard and showedCard, which set the back and next cards
 * from the simple or advanced path and from whether a new volume group is being made. Action,
 * change and list listeners keep shared state (chiefly m_VolCandidate, m_RepositoryCapacity, the
 * names and the flags) current and refresh labels through one reused message-parameter array, and
 * Finish hands that state to a CreateSnapshotVolumeTask whose completion object reports the
 * outcome and disposes the wizard.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.FreeExtentRef;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.VolumeCandidate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

public class CreateSnapshotWizard extends WizardDialog
    implements ActionListener, ChangeListener,
               ListSelectionListener, BackgroundTaskComplete
{

    /**
     * Turns a percentage into a fraction: the repository size is percent × 0.01 × base capacity,
     * so 20 on a 50 GB base gives 10 GB. buildFreeCapacityVectors also uses it to require each
     * listed extent to hold at least 1% of the base capacity.
     */
    final private static double  PERCENTAGE_FACTOR                  = 0.01;
    /**
     * Scales the usable-to-base capacity ratio into a whole percentage in
     * updateRepositoryCapPercentageMax; a 30 GB candidate against a 50 GB base yields 60.
     */
    final private static int     PERCENTAGE_MULTIPLY                = 100;
    /**
     * Lowest repository percentage the spinner accepts; set as its minimum in
     * initializeComponents.
     */
    private static final int     REP_CAPACITY_PERCENTAGE_MIN        = 1;
    /**
     * Ceiling for the repository spinner's maximum; updateRepositoryCapPercentageMax uses the
     * smaller of this and the percentage the chosen candidate can hold.
     */
    private static final int     REP_CAPACITY_PERCENTAGE_MAX        = 120;
    /**
     * Range of the warning threshold spinner on the volume parameters card, 1 to 100 percent.
     */
    private static final int     THRESHOLD_WARN_PERCENTAGE_MIN      = 1;
    private static final int     THRESHOLD_WARN_PERCENTAGE_MAX      = 100;
    /**
     * Character limit given to both spinners' value fields, enough for three digits such as 120.
     */
    private static final int     SPINBOX_MAX_CHARACTERS             = 3;
    /**
     * Fixed pixel width for both spinners; their height stays at the spinner's own minimum.
     */
    private static final int     SPINBOX_WIDTH                      = 60;
    /**
     * Vertical gap between a label and the component it belongs to; it is also doubled as a
     * horizontal gap beside the repository spinner.
     */
    private static final int     ASSOCIATED_COMPONENTS_VERTICAL_SPACING     = 4;
    private static final int     DIFFERENT_PANEL_VERTICAL_SPACING   = 8;
    private static final int     COMPONENT_TO_PANEL_VERTICAL_SPACING = 16;
    /**
     * Resource keys for the card names. Each is passed through Resource.getString before use, so
     * cards are registered and compared by the looked-up string, not by the key itself.
     */
    private static final String  INTRODUCTION                       = "SS_INTRODUCTION_CARD";
    private static final String  SPECIFY_NAMES                      = "SS_NAMES_CARD";
    private static final String  ALLOCATE_CAPACITY                  = "SS_ALLOCATE_CAP_CARD";
    private static final String  SPECIFY_REPOSITORY_CAPACITY        = "SS_SPECIFY_REP_CAP_CARD";
    private static final String  SPECIFY_VOLUME_PARAMS              = "SS_SPECIFY_VOL_PARAMS_CARD";
    private static final String  FINAL_PREVIEW                      = "SS_PREVIEW_CARD";
    private static final String  SPECIFY_VOLUME_GROUP_PARAMS        = "SS_SPECIFY_VOL_GROUP_PARAMS_CARD";

    /**
     * Smallest raw extent that can hold a repository. The 8 × 1024 × 1024 default is overwritten
     * in the constructor by the array's feature parameter, and buildFreeCapacityVectors filters
     * extents against it.
     */
    private double              m_Min_Repository_Size = (double)(8 * 1024 * 1024);
    /**
     * True for the advanced path, which adds the allocate and volume parameter cards and the extra
     * preview lines; showingCard and showedCard route on it.
     */
    private boolean             m_AdvancedPath = false;
    /**
     * Snapshot mapping choice passed as the last argument of createSnapshot. It is set by the
     * mapping radio buttons and by the partitions check when the parameters card is built.
     */
    private boolean             m_PartitionMapping = false;
    /**
     * Selects which repository-full policy value onFinish sends; its true start matches the
     * default selection of the fail-snapshot button.
     */
    private boolean             m_FailSnapshot = true;
    /**
     * True when the repository goes on unconfigured capacity. The candidate then comes from the
     * volume candidate panel, and the volume group card is inserted into the card sequence.
     */
    private boolean             m_CreateNewVolumeGroup = false;
    /**
     * Set by initializeComponents when the array reports free drives. It decides whether the
     * unconfigured option is enabled, whether done() builds the volume group card, and whether
     * showWizard counts unconfigured capacity as an available source.
     */
    private boolean             m_UnconfiguredCapacity = false;
    /**
     * Repository warning threshold in percent, kept in step with its spinner by stateChanged and
     * passed to createSnapshot.
     */
    private int                 m_ThresholdWarning =
                                    SamUtilities.getDefaultWarningThresholdPercent();
    /**
     * Extent start and size are sent unchanged to createSnapshot; the start stays 0 and the size
     * is set to the full base capacity in the constructor.
     */
    private long                m_ExtentStart = 0L;
    private long                m_ExtentSize;

    // Names card text fields
    private JTextField      m_SnapshotVolumeNameJTextField = new JTextField();
    private JTextField      m_RepositoryNameJTextField = new JTextField();
    /**
     * Trimmed names last read from the text fields; initializeComponents seeds them with defaults
     * and the update*NameLabel methods refresh them.
     */
    private String          m_SnapshotVolumeName = "";
    private String          m_RepositoryName = "";

    // Free Capacity JLists
    private JList           m_SameVolGroupJList = new JList();
    /**
     * Other-group counterpart of the same-group list. Both lists hold RepositoryVolumeCandidate
     * entries, render through one SelectFreeCapListRenderer and report selections to valueChanged.
     */
    private JList           m_OtherVolGroupJList = new JList();

    // Capacity Spinners
    private SpinBox         m_ThresholdWarningPercentageSpinner =
                                    new SpinBox();
    /**
     * Spinner for the repository size as a percentage of base capacity. Its maximum follows the
     * chosen candidate, and each change recomputes m_RepositoryCapacity in stateChanged.
     */
    private SpinBox         m_RepositoryCapacityPercentageSpinner =
                                    new SpinBox();
    /**
     * Current repository percentage; it starts at the utility default and then tracks the spinner.
     */
    private int             m_RepositoryCapacityPercentage = SamUtilities.getDefaultRepositorySizePercent();
    /**
     * Repository size in bytes, derived from the percentage. The 1.0 start is replaced in
     * initializeComponents before any card is built, and the value is truncated to long when
     * displayed or sent.
     */
    private double              m_RepositoryCapacity = 1.0;

    // Other class variables
    private String          m_ShowingCard = Resource.getString("SS_INTRODUCTION_CARD");
    /**
     * Filled once by buildFreeCapacityVectors with RepositoryVolumeCandidate entries. The same
     * vectors back the two lists, so list indices equal vector indices.
     */
    private Vector          m_SameVGFreeCap = new Vector();
    private Vector          m_OtherVGFreeCap = new Vector();
    /**
     * Description under the simple radio button, kept as a field so initializeComponents can
     * enable it only when the base volume's group has a candidate.
     */
    private TextAreaNoFocus m_SimpleTextArea = new TextAreaNoFocus();

    // Labels
    private JLabel  m_RepositoryNameLabel = new WorkaroundJLabel(); // Allocate
    private JLabel  m_RepositoryCapacityLabel = new WorkaroundJLabel(); // Spec-RepCap
    private JLabel  m_RepositoryCapLocLabel = new WorkaroundJLabel(); // Spec-RepCap
    private JLabel  m_FreeCapacityRemainingLabel = new WorkaroundJLabel(); // Spec-RepCap
    private JLabel  m_SnapshotNameLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_MappingLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_FinalRepositoryNameLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_FinalRepositoryCapacityLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_CapacityUsedFromLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_ThresholdWarningLabel = new WorkaroundJLabel(); // Final
    private JLabel  m_RepositoryFullLabel = new WorkaroundJLabel(); // Final

    // Radio buttons
    private JRadioButton m_SimpleJRadioButton = new JRadioButton();
    private JRadioButton m_AdvancedJRadioButton = new JRadioButton();
    private JRadioButton m_SameFreeCapacityJRadioButton = new JRadioButton();
    private JRadioButton m_UnconfiguredCapacityJRadioButton = new JRadioButton();
    private JRadioButton m_OtherFreeCapacityJRadioButton = new JRadioButton();
    private JRadioButton m_AutomaticMappingJRadioButton = new JRadioButton();
    private JRadioButton m_PartitionMappingJRadioButton = new JRadioButton();
    private JRadioButton m_FailSnapshotJRadioButton = new JRadioButton();
    private JRadioButton m_FailBaseJRadioButton = new JRadioButton();

    // Volume candidate panel
    private VolumeCandidatePanel m_VolumeCandidateJPanel = null;

    /**
     * Base volume the snapshot is taken of; its capacity drives every percentage and its group
     * decides what goes in the same-group list.
     */
    private VolumeInfo m_BaseVolume;
    /**
     * Sequence number of the base volume's group, shown in labels and messages.
     */
    private int m_BaseVolGroupSeqNum;
    /**
     * Facade used for the candidate query, the volume candidate panel and createSnapshot;
     * m_StorageArrayInfo is the array snapshot read for free extents, volumes and snapshots.
     */
    StorageArrayFacade m_Facade;
    StorageArrayInfo   m_StorageArrayInfo;
    /**
     * Free extents fetched in buildFreeCapacityVectors. getVolCandidateSeqNum searches this array,
     * so it must be filled first.
     */
    private FreeExtentInfo[] m_FreeExtents = null;
    /**
     * Candidate the repository will be built on. It is null until a usable extent is chosen, or
     * while the unconfigured option waits for a panel selection; onFinish creates nothing while it
     * is null.
     */
    private VolumeCandidate m_VolCandidate = null;
    /**
     * Candidates returned by the background query. buildFreeCapacityVectors looks each free extent
     * up here, so the query must finish before initializeComponents runs.
     */
    VolumeCandidateInfo[] m_FEVolCandidateInfos = null;
    /**
     * Formats byte counts as GB strings for every label.
     */
    private CapacityConverter m_CapacityConverter = new CapacityConverter();

    /**
     * Shared four-slot argument array for every MessageFormat call, the list renderer included.
     * Each writer sets all four slots before formatting, with null in the unused ones, so no
     * pattern picks up a value left by another label.
     */
    private Object[] m_MessageParameters = new Object[4];
    /**
     * Scratch holder for the most recently formatted capacity string.
     */
    private String m_FormattedCapacity = "0";

    /**
     * Busy window shown during the candidate query and the create task; null while none is open.
     */
    private BusyWindow m_BusyWindow;

    private HelpBroker m_HelpBroker; // Help Broker resource used by the message box help

    /**
     * Owner for the busy window and the error box while the wizard itself is not yet visible.
     */
    private Window m_Parent;

    /**
     * Largest preferred width and height seen across added cards; showWizard sizes the dialog from
     * them.
     */
    private int m_Width = 0;
    private int m_Height = 0;

    /**
     * Stores the facade, the array snapshot and the base volume, and reads the minimum repository
     * size. No components are built here; that waits for the candidate query started by
     * setVisible(true).
     */
    public CreateSnapshotWizard (Window inWindow,
                                 StorageArrayFacade inFacade,
                                 VolumeInfo inBaseVolume,
                                 HelpBroker helpBroker )
    {
        super ( inWindow, Resource.getString ( "CREATE_SNAPSHOT_TITLE" ),
                helpBroker, Resource.getString ( "SNAPSHOT_INITIAL_HELP_TOPIC" ) );

        Trace.println(63, "CreateSnapshot: Base Volume: " +
                                        inBaseVolume.getUserAssignedLabel());

        m_Parent = inWindow;

        m_Facade = inFacade;
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

        // Replaces the default minimum with the array's value, cast to double for comparison with
        // raw capacities.
        m_Min_Repository_Size =
            (double) m_StorageArrayInfo.getFeatureParameters().getMinRepositorySize();

        m_BaseVolume = inBaseVolume;
        m_BaseVolGroupSeqNum = m_BaseVolume.getVolumeGroupInfo().getSequenceNum();
        // The extent handed to createSnapshot spans the whole base volume.
        m_ExtentSize = inBaseVolume.getCapacity();

        m_HelpBroker = helpBroker;
    }

    /**
     * Dispatches on the event source. Each branch updates the matching flag or candidate and
     * refreshes the labels that show it, so the preview card stays current without being rebuilt.
     */
    public void actionPerformed(ActionEvent inEvent)
    {
        Object event_source = inEvent.getSource();

        if (event_source == m_SimpleJRadioButton)
        {
            // The simple path hides the mapping, threshold and full-policy lines of the preview,
            // because the cards that set them are skipped.
            m_AdvancedPath = false;
            m_MappingLabel.setVisible(false);
            m_ThresholdWarningLabel.setVisible(false);
            m_RepositoryFullLabel.setVisible(false);
            // The simple path always uses free capacity in the base volume's group.
            if (m_CreateNewVolumeGroup)
            {
                // setSelected does not fire an ActionEvent, so a synthetic event is sent back
                // through this method to run the same-group branch, which clears
                // m_CreateNewVolumeGroup and picks a default candidate.
                m_SameFreeCapacityJRadioButton.setSelected(true);
                actionPerformed(new ActionEvent(m_SameFreeCapacityJRadioButton,
                                                ActionEvent.ACTION_PERFORMED, null));
            }
            // Either path leads to the names card next.
            setNextCard(Resource.getString(SPECIFY_NAMES));
        }
        else if (event_source == m_AdvancedJRadioButton)
        {
            m_AdvancedPath = true;
            m_MappingLabel.setVisible(true);
            m_ThresholdWarningLabel.setVisible(true);
            m_RepositoryFullLabel.setVisible(true);
            setNextCard(Resource.getString(SPECIFY_NAMES));
        }
        // If Enter is pressed in the Snapshot name text field,
        // or the Repository name text field,
        // update the labels associated with the name
        else if (event_source == m_SnapshotVolumeNameJTextField)
        {
            // Names are also read when the names card is shown, so Enter only refreshes the labels
            // early.
            updateSnapshotVolumeNameLabel();
        }
        else if (event_source == m_RepositoryNameJTextField)
        {
            updateRepositoryVolumeNameLabel();
        }
        // Allocate Card--Same volume group radio button selected
        else if (event_source == m_SameFreeCapacityJRadioButton)
        {
            // Same-group choice: enable only its list, pick the preferred same-group candidate and
            // select that candidate's entry.
            m_CreateNewVolumeGroup = false;

            m_SameVolGroupJList.setEnabled(true);
            m_OtherVolGroupJList.clearSelection();
            m_OtherVolGroupJList.setEnabled(false);
            m_VolCandidate = getPreferredFreeExtentInfo(m_SameVGFreeCap).getVolumeCandidate();
            // Selecting the entry also fires valueChanged, which takes the candidate from the
            // selected entry. When no entry matches, the index passed is -1.
            m_SameVolGroupJList.setSelectedIndex(getDefaultVolCandidateJListIndex(m_SameVGFreeCap));

            // The label and spinner updates read the candidate's size, so they run only when a
            // candidate was found.
            if (m_VolCandidate != null)
            {
                updateCapacityUsedFromLabel();
                updateFreeCapacityLocLabel();
                updateFreeCapacityRemainingLabel();
                // Caps the repository percentage at what the new candidate can hold.
                updateRepositoryCapPercentageMax();
            }
        }
        // Allocate Card--Other volume group radio button selected
        else if (event_source == m_OtherFreeCapacityJRadioButton)
        {
            // Mirror of the same-group branch for extents in other volume groups.
            m_CreateNewVolumeGroup = false;

            m_OtherVolGroupJList.setEnabled(true);
            m_SameVolGroupJList.clearSelection();
            m_SameVolGroupJList.setEnabled(false);
            m_VolCandidate = getPreferredFreeExtentInfo(m_OtherVGFreeCap).getVolumeCandidate();
            m_OtherVolGroupJList.setSelectedIndex(getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));

            if (m_VolCandidate != null)
            {
                updateCapacityUsedFromLabel();
                updateFreeCapacityLocLabel();
                updateFreeCapacityRemainingLabel();
                updateRepositoryCapPercentageMax();
            }
        }
        // Allocate Card--Unconfigured capacity radio button selected
        else if (event_source == m_UnconfiguredCapacityJRadioButton)
        {
            // Unconfigured capacity has no extent yet. The candidate is picked later on the volume
            // group card, so both lists are cleared and disabled.
            m_CreateNewVolumeGroup = true;
            m_VolCandidate = null;

            m_SameVolGroupJList.clearSelection();
            m_SameVolGroupJList.setEnabled(false);
            m_OtherVolGroupJList.clearSelection();
            m_OtherVolGroupJList.setEnabled(false);
        }
        // Specify Volume Params Card Radio Buttons
        else if (event_source == m_AutomaticMappingJRadioButton)
        {
            // Mapping choice: update the flag and rewrite the preview's mapping line at once.
            m_PartitionMapping = false;

            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_AUTO_MAPPING");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;

            m_MappingLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_MAPPING"),
                                   m_MessageParameters));
            m_MappingLabel.revalidate();
        }
        else if (event_source == m_PartitionMappingJRadioButton)
        {
            // Same steps as the automatic branch, but records partition mapping.
            m_PartitionMapping = true;

            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_PARTITION_MAPPING");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;

            m_MappingLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_MAPPING"),
                                   m_MessageParameters));
            m_MappingLabel.revalidate();
        }
        else if (event_source == m_FailSnapshotJRadioButton)
        {
            // Full-policy choice: the flag decides which policy value onFinish sends, and the
            // preview line is rewritten to match.
            m_FailSnapshot = true;

            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_FAIL_SNAPSHOT");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;

            m_RepositoryFullLabel.setText(MessageFormat.format(
                                          Resource.getString("SS_PREVIEW_CARD_REPOSITORY_FULL_POLICY"),
                                          m_MessageParameters));
            m_RepositoryFullLabel.revalidate();
        }
        else if (event_source == m_FailBaseJRadioButton)
        {
            // Opposite policy choice; otherwise the same steps as the fail-snapshot branch.
            m_FailSnapshot = false;

            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_FAIL_BASE");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;

            m_RepositoryFullLabel.setText(MessageFormat.format(
                                          Resource.getString("SS_PREVIEW_CARD_REPOSITORY_FULL_POLICY"),
                                          m_MessageParameters));
            m_RepositoryFullLabel.revalidate();
        }
    }

    /**
     * Adds a card to the wizard.  This method stores the width and
     * height of the largest card to be used as the wizard size.
     */
    protected void addCard(JPanel inPanel, String inPanelName,
                        String inPanelHelp)
    {
        // If larger than the stored w/h, update the stored size
        int width = (int) inPanel.getPreferredSize().getWidth();
        int height = (int) inPanel.getPreferredSize().getHeight();

        // Width and height are tracked separately, so cards of 500×300 and 450×400 give a 500×400
        // wizard.
        if (width > m_Width)
        {
            m_Width = width;
        }

        if (height > m_Height)
        {
            m_Height = height;
        }

        // Call method in super class
        super.addCard(inPanel, inPanelName, inPanelHelp);
    }

    /**
     * Rereads the array's free extents and splits them into same-group and other-group vectors of
     * RepositoryVolumeCandidate. Each entry is paired with its candidate from
     * m_FEVolCandidateInfos, or null if the query returned none for it. Entries are appended, and
     * the method is called once, from initializeComponents.
     */
    private void buildFreeCapacityVectors()
    {
        zaltevo.v0830api00.sam.jal.VolumeCandidateInfo candidateInfo = null;
        RepositoryVolumeCandidate repositoryVolCandidate = null;

        // Get the latest free extent info
        m_FreeExtents = m_StorageArrayInfo.getFreeExtentInfos();

        if (Trace.isTracing(63))
        {
            Trace.println(63, "CreateSnapshot: Found " +
                          m_FreeExtents.length + " Free Extents");
        }

        // Initialize volume candidate vectors
        for (int x = 0; x < m_FreeExtents.length; x++)
        {
            // An extent qualifies only if it meets both the minimum repository size and 1% of base
            // capacity; for a 200 GB base, an extent needs at least 2 GB as well as the minimum.
            if ((m_Min_Repository_Size <= m_FreeExtents[x].getRawCapacity()) &&
                (m_FreeExtents[x].getRawCapacity() >= (m_BaseVolume.getCapacity() * PERCENTAGE_FACTOR)))
            {
                // See whether these freeExtents are from same volume group as base volume
                if (m_FreeExtents[x].getVolumeGroupInfo().getReference().
                    equals(m_BaseVolume.getVolumeGroupInfo().getReference()))
                {
                    // Group membership is decided by comparing volume group references, not
                    // sequence numbers.
                    repositoryVolCandidate = new RepositoryVolumeCandidate(m_FreeExtents[x]);
                    // A null candidate is kept in the list; the renderer greys such entries and
                    // the selection code skips them.
                    repositoryVolCandidate.setVolumeCandidate(getVolumeCandidateInfo(m_FreeExtents[x]));

                    m_SameVGFreeCap.addElement(repositoryVolCandidate);
                    if (Trace.isTracing(63))
                    {
                        Trace.println(63, "CreateSnapshot: Adding Same Group Free Extents: " +
                                      m_FreeExtents[x].getRawCapacity());
                    }
                }
                else
                {
                    repositoryVolCandidate = new RepositoryVolumeCandidate(m_FreeExtents[x]);
                    repositoryVolCandidate.setVolumeCandidate(getVolumeCandidateInfo(m_FreeExtents[x]));

                    m_OtherVGFreeCap.addElement(repositoryVolCandidate);
                    if (Trace.isTracing(63))
                    {
                        Trace.println(63, "CreateSnapshot: Adding Other Group Free Extents: " +
                                      m_FreeExtents[x].getRawCapacity());
                    }
                }
            }
        }
    }

    /**
     * Closes by sending a window-closing event to the busy window rather than hiding it, then
     * drops the reference so that the next showBusyWindow makes a new one. Calling it with no
     * window open does nothing.
     */
    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    /**
     * Builds the card for choosing where repository capacity comes from: the same-group list, the
     * other-group list or unconfigured capacity. The radio buttons' enabled and selected states
     * were already set by initializeComponents; this method only lays them out and wires
     * listeners.
     */
    private void createAllocateCapacityCard()
    {
        JPanel allocateCapacityCard = new JPanel();
        JPanel repositoryVolumeAllocationJPanel = new JPanel();
        JLabel introJLabel = new WorkaroundJLabel();
        JLabel baseVolCapacityJLabel = new WorkaroundJLabel();
        JPanel volumeInfoJPanel = new JPanel();
        JLabel baseVolGroupJLabel = new WorkaroundJLabel();
        JScrollPane sameVGScrollPane = new JScrollPane(m_SameVolGroupJList);
        JScrollPane otherVGScrollPane = new JScrollPane(m_OtherVolGroupJList);
        JLabel unconfiguredCapacityJLabel = new WorkaroundJLabel();
        ButtonGroup allocationButtonGroup = new ButtonGroup();
        FreeExtentInfo[] freeCapacities = null;
        SelectFreeCapListRenderer selectFreeCapListRenderer =
            new SelectFreeCapListRenderer(this);

        // Set the layouts for the panels
        allocateCapacityCard.setLayout(new BorderLayout());
        volumeInfoJPanel.setLayout(new BoxLayout(volumeInfoJPanel, BoxLayout.Y_AXIS));
        repositoryVolumeAllocationJPanel.setLayout(new BoxLayout(repositoryVolumeAllocationJPanel, BoxLayout.Y_AXIS));

        // Set mnemonics for radio buttons.
        m_SameFreeCapacityJRadioButton.setMnemonic (Resource.getChar("RADIOBUTTON_SAME_GROUP_CAPACITY_MNEMONIC"));
        m_OtherFreeCapacityJRadioButton.setMnemonic (Resource.getChar("RADIOBUTTON_OTHER_GROUP_CAPACITY_MNEMONIC"));
        m_UnconfiguredCapacityJRadioButton.setMnemonic (Resource.getChar("RADIOBUTTON_UNCONFIGURED_CAPACITY_MNEMONIC"));

        // Set the text for the components
        introJLabel.setText(Resource.getString("SS_ALLOCATE_CARD_INTRO_TEXT"));

        // The Repository name label
        m_MessageParameters[0] = m_RepositoryName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        // At this point m_RepositoryName holds the default from initializeComponents;
        // updateRepositoryVolumeNameLabel rewrites this label when the name changes.
        m_RepositoryNameLabel.setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_REPOSITORY_NAME"),
                                    m_MessageParameters));

        // The capacity label
        m_FormattedCapacity = m_CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        baseVolCapacityJLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_BASE_VOL_CAPACITY"),
                                            m_MessageParameters));

        // The volume group label
        m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
        // The pattern receives the group's sequence number and the numeric value of its RAID
        // level.
        m_MessageParameters[1] =
            new Integer(m_BaseVolume.getVolumeGroupInfo().getRaidLevel().getValue());
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        baseVolGroupJLabel.setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_VOL_GROUP_OF_BASE_VOL"),
            m_MessageParameters));

        // Free capacity JList setup
        m_SameVolGroupJList.setCellRenderer(selectFreeCapListRenderer);
        // Both lists share one renderer, and single selection keeps getSelectedValue the only
        // chosen entry valueChanged reads. Listeners are added here, after initializeComponents
        // made its default selections, so those selections never reached valueChanged.
        m_SameVolGroupJList.addListSelectionListener(this);
        m_SameVolGroupJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_OtherVolGroupJList.setCellRenderer(selectFreeCapListRenderer);
        m_OtherVolGroupJList.addListSelectionListener(this);
        m_OtherVolGroupJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Initialize the radio buttons
        m_SameFreeCapacityJRadioButton.addActionListener(this);
        m_OtherFreeCapacityJRadioButton.addActionListener(this);
        m_UnconfiguredCapacityJRadioButton.addActionListener(this);

        // Add the radio buttons to the button group
        allocationButtonGroup.add(m_SameFreeCapacityJRadioButton);
        // The group keeps exactly one capacity source selected at a time.
        allocationButtonGroup.add(m_OtherFreeCapacityJRadioButton);
        allocationButtonGroup.add(m_UnconfiguredCapacityJRadioButton);

        // Add the volume info group panel
        volumeInfoJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_ALLOCATE_CARD_VOLUME_INFO_PANEL_TITLE")));
        Box volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(m_RepositoryNameLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(baseVolCapacityJLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(baseVolGroupJLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volumeInfoJPanel.add(Box.createVerticalStrut(DIFFERENT_PANEL_VERTICAL_SPACING));

        // Add the repository allocation JPanel to the supporting card
        repositoryVolumeAllocationJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_ALLOCATE_CARD_REPOSITORY_ALLOCATION_PANEL_TITLE")));
        repositoryVolumeAllocationJPanel.add(m_SameFreeCapacityJRadioButton);
        repositoryVolumeAllocationJPanel.add(sameVGScrollPane);
        repositoryVolumeAllocationJPanel.add(m_OtherFreeCapacityJRadioButton);
        repositoryVolumeAllocationJPanel.add(otherVGScrollPane);
        repositoryVolumeAllocationJPanel.add(m_UnconfiguredCapacityJRadioButton);
        repositoryVolumeAllocationJPanel.add(Box.createVerticalStrut(DIFFERENT_PANEL_VERTICAL_SPACING));

        Box introJLabelBox = new Box(BoxLayout.X_AXIS);
        introJLabelBox.add(introJLabel);
        introJLabelBox.add(Box.createHorizontalGlue());

        Box introBox = new Box(BoxLayout.Y_AXIS);
        introBox.add(introJLabelBox);
        introBox.add(volumeInfoJPanel);

        allocateCapacityCard.add(introBox, BorderLayout.NORTH);
        allocateCapacityCard.add(repositoryVolumeAllocationJPanel,
                BorderLayout.CENTER);

        // Add the allocate capacity card to the wizard
        addCard(allocateCapacityCard, Resource.getString("SS_ALLOCATE_CAP_CARD"),
                Resource.getString("SS_ALLOCATE_CARD_HELP_TOPIC"));
    }

        /**
         * Builds the preview card from the current field values, including the capacity source
         * line written by updateCapacityUsedFromLabel. Labels kept as fields are later rewritten
         * by the update methods and actionPerformed. The mapping, threshold and full-policy lines
         * start hidden and are shown on the advanced path.
         */
        private void createFinalPreviewCard()
    {
        JPanel finalCard = new JPanel();
        TextAreaNoFocus summaryJTextArea = new TextAreaNoFocus();
        JLabel snapshotIconLabel = new WorkaroundJLabel();
        JLabel repositoryIconLabel = new WorkaroundJLabel();
        JLabel snapshotVolumeCapJLabel = new WorkaroundJLabel();

        Box finalCardBox = new Box(BoxLayout.Y_AXIS);

        // Set the layout of the card
        finalCard.setLayout(new BorderLayout());

        // The text area at the top of the final card
        summaryJTextArea.setText(Resource.getString("SS_PREVIEW_CARD_INTRO_TEXT"));
        // A disabled, non-editable text area with black disabled text serves as a wrapping label.
        summaryJTextArea.setBackground(finalCard.getBackground());
        summaryJTextArea.setLineWrap(true);
        summaryJTextArea.setWrapStyleWord(true);
        summaryJTextArea.setSelectionColor(Color.black);
        summaryJTextArea.setDisabledTextColor(Color.black);
        summaryJTextArea.setFont((Font)UIManager.get("Label.font"));
        summaryJTextArea.setEditable(false);
        summaryJTextArea.setEnabled(false);
        summaryJTextArea.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        // The snapshot volume icon and name
        snapshotIconLabel.setText(Resource.getString(
            "SS_PREVIEW_CARD_SNAPSHOT_ICON_LABEL"));

        Icon snapshotIcon = SamResource.getGlobalIcon("ICON_SNAPSHOT_GENERIC");
                snapshotIconLabel.setIcon(snapshotIcon);

        repositoryIconLabel.setText(Resource.getString(
            "SS_PREVIEW_CARD_REPOSITORY_ICON_LABEL"));

        Icon repositoryIcon = SamResource.getGlobalIcon("ICON_REPOSITORY_GENERIC");
        repositoryIconLabel.setIcon(repositoryIcon);

        m_MessageParameters[0] = m_SnapshotVolumeName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_SnapshotNameLabel.setText(MessageFormat.format(Resource.getString(
            "SS_PREVIEW_CARD_SNAPSHOT_NAME"), m_MessageParameters));

        // The snapshot's capacity is shown as the base volume's capacity.
        m_FormattedCapacity = m_CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        snapshotVolumeCapJLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_CAPACITY"), m_MessageParameters));

        // Volume Mapping of this volume
        if (m_PartitionMapping)
        {
            // createSpecifyVolumeParamsCard runs before this in done(), so m_PartitionMapping
            // already reflects the partitions check.
            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_PARTITION_MAPPING");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;
        }
        else
        {
            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_AUTO_MAPPING");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;
        }

        m_MappingLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_MAPPING"),
                               m_MessageParameters));

        // The repository volume name
        m_MessageParameters[0] = m_RepositoryName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        m_FinalRepositoryNameLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_NAME"),
                                    m_MessageParameters));

        // Repository capacity
        m_FormattedCapacity = m_CapacityConverter.convertToGBString((long)m_RepositoryCapacity);
        // Repository bytes are truncated to long before formatting.
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = new Integer(m_RepositoryCapacityPercentage);
        m_MessageParameters[3] = null;

        m_FinalRepositoryCapacityLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_CAPACITY"),
                                           m_MessageParameters));

        // The VolGroup capacity will be used from
        updateCapacityUsedFromLabel();

        // Repository warning threshold percentage
        m_MessageParameters[0] = new Integer(m_ThresholdWarning);
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_ThresholdWarningLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_THRESHOLD_WARNING_PERCENTAGE"),
                                m_MessageParameters));

        // Repository full policy
        if (m_FailSnapshot)
        {
            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_FAIL_SNAPSHOT");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;
        }
        else
        {
            m_MessageParameters[0] = Resource.getString("SS_PREVIEW_CARD_FAIL_BASE");
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;
        }

        m_RepositoryFullLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_FULL_POLICY"),
                                                                m_MessageParameters));

        // Add all the components into the wizard card
        finalCardBox.add(summaryJTextArea);
        finalCardBox.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        finalCardBox.add(snapshotIconLabel);
        finalCardBox.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        finalCardBox.add(m_SnapshotNameLabel);
        finalCardBox.add(snapshotVolumeCapJLabel);
        // Hidden until the advanced path is chosen; actionPerformed and showingCard make it
        // visible.
        m_MappingLabel.setVisible(false);
        finalCardBox.add(m_MappingLabel);
        finalCardBox.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        finalCardBox.add(repositoryIconLabel);
        finalCardBox.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        finalCardBox.add(m_FinalRepositoryNameLabel);
        finalCardBox.add(m_FinalRepositoryCapacityLabel);
        finalCardBox.add(m_CapacityUsedFromLabel);
        m_ThresholdWarningLabel.setVisible(false);
        m_RepositoryFullLabel.setVisible(false);
        finalCardBox.add(m_ThresholdWarningLabel);
        finalCardBox.add(m_RepositoryFullLabel);

        finalCard.add(finalCardBox, BorderLayout.NORTH);

        // Add the final card to the wizard
        addCard(finalCard, Resource.getString("SS_PREVIEW_CARD"),
                Resource.getString("SS_PREVIEW_CARD_HELP_TOPIC"));
    }

    /**
     * Builds the introduction card with the wizard icon and the simple and advanced choices;
     * whether each is enabled or selected was decided in initializeComponents.
     */
    private void createIntroductionCard()
    {
        JPanel introCard = new JPanel();
        JPanel graphicPanel = new JPanel();
        JPanel dataPanel = new JPanel();
        JPanel radioButtonPanel = new JPanel();
        TextAreaNoFocus introTextArea = new TextAreaNoFocus();
        TextAreaNoFocus advancedTextArea = new TextAreaNoFocus();
        ButtonGroup radioButtonGroup = new ButtonGroup();
        JLabel iconLabel = new WorkaroundJLabel();

        introCard.setLayout(new BorderLayout());

        introTextArea.setLineWrap(true);
        introTextArea.setWrapStyleWord(true);
        introTextArea.setBackground(introCard.getBackground());
        introTextArea.setFont((Font)UIManager.get("Label.font"));
        introTextArea.setText(Resource.getString("SS_INTRO_CARD_INTRO_TEXT"));
        introTextArea.setDisabledTextColor(Color.black);
        introTextArea.setEnabled(false);

        iconLabel.setText("");
        iconLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_SNAPSHOT_WIZARD"));

        graphicPanel.setBorder(BorderFactory.createEmptyBorder(30,0,0,10));
        graphicPanel.add(iconLabel);

        dataPanel.setLayout(new BorderLayout());
        dataPanel.add(introTextArea, BorderLayout.NORTH);

        // Set the state of radio buttons
        m_SimpleJRadioButton.addActionListener(this);
        m_AdvancedJRadioButton.addActionListener(this);

        // Set mnemonics for radio buttons.
        m_SimpleJRadioButton.setMnemonic (Resource.getChar("RADIOBUTTON_SIMPLE_MNEMONIC"));
        m_AdvancedJRadioButton.setMnemonic (Resource.getChar("RADIOBUTTON_ADVANCED_MNEMONIC"));

        radioButtonGroup.add(m_SimpleJRadioButton);
        radioButtonGroup.add(m_AdvancedJRadioButton);

        // One column with as many rows as needed; the glue above and below pads the radio buttons
        // and their descriptions.
        radioButtonPanel.setLayout(new GridLayout(0, 1));
        radioButtonPanel.add(Box.createVerticalGlue());
        radioButtonPanel.add(m_SimpleJRadioButton);
        m_SimpleTextArea.setBackground(introCard.getBackground());
        m_SimpleTextArea.setLineWrap(true);
        m_SimpleTextArea.setWrapStyleWord(true);
        m_SimpleTextArea.setFont((Font)UIManager.get("Label.font"));
        m_SimpleTextArea.setText(Resource.getString("RADIOBUTTON_SIMPLE_TEXT"));
        m_SimpleTextArea.setDisabledTextColor(Color.black);
        m_SimpleTextArea.setEnabled(false);
        radioButtonPanel.add(m_SimpleTextArea);
        radioButtonPanel.add(m_AdvancedJRadioButton);
        advancedTextArea.setBackground(introCard.getBackground());
        advancedTextArea.setLineWrap(true);
        advancedTextArea.setWrapStyleWord(true);
        advancedTextArea.setFont((Font)UIManager.get("Label.font"));
        advancedTextArea.setText(Resource.getString("RADIOBUTTON_ADVANCED_TEXT"));
        advancedTextArea.setDisabledTextColor(Color.black);
        advancedTextArea.setEnabled(false);
        radioButtonPanel.add(advancedTextArea);
        radioButtonPanel.add(Box.createVerticalGlue());

        dataPanel.add(radioButtonPanel, BorderLayout.CENTER);

        introCard.add(graphicPanel, BorderLayout.WEST);
        introCard.add(dataPanel, BorderLayout.CENTER);

        addCard(introCard, Resource.getString("SS_INTRODUCTION_CARD"),
                Resource.getString("SS_INTRO_CARD_HELP_TOPIC"));
    }

    /**
     * Builds the card where the snapshot and repository names are typed. Each field gets a
     * 30-character FixedLengthDocument and its own NameDocumentListener, which checks both fields
     * on every edit to enable or disable Next.
     */
    private void createSpecifyNamesCard()
    {
        JPanel namesCard = new JPanel();
        TextAreaNoFocus instructionTextArea = new TextAreaNoFocus();
        JLabel baseVolumeNameJLabel = new WorkaroundJLabel();
        JLabel snapshotVolumeNameJLabel = new WorkaroundJLabel(Resource.getString("SS_VOLUME_NAME_LABEL"));
        JLabel repositoryVolumeNameJLabel = new WorkaroundJLabel(Resource.getString("SS_REPOSITORY_NAME_LABEL"));

        Box namesBox = new Box(BoxLayout.Y_AXIS);

        // Set the layout of the names card
        namesCard.setLayout(new BorderLayout());

        // Snapshot volume name field
        m_SnapshotVolumeNameJTextField.setMargin(new Insets(5, 5, 5, 5));
        // The document is installed before the default names are set below, so those names go
        // through it and its listener.
        m_SnapshotVolumeNameJTextField.setDocument(new FixedLengthDocument(30));
        m_SnapshotVolumeNameJTextField.getDocument().addDocumentListener(new NameDocumentListener());
        m_SnapshotVolumeNameJTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        // Preferred and maximum size are equal, so the box layout does not stretch the field.
        m_SnapshotVolumeNameJTextField.setPreferredSize(new Dimension(235,30));
        m_SnapshotVolumeNameJTextField.setMaximumSize(m_SnapshotVolumeNameJTextField.getPreferredSize());
        snapshotVolumeNameJLabel.setLabelFor(m_SnapshotVolumeNameJTextField);

        // Repository volume name field
        m_RepositoryNameJTextField.setMargin(new Insets(5, 5, 5, 5));
        m_RepositoryNameJTextField.setDocument(new FixedLengthDocument(30));
        m_RepositoryNameJTextField.getDocument().addDocumentListener(new NameDocumentListener());
        m_RepositoryNameJTextField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        m_RepositoryNameJTextField.setPreferredSize(new Dimension(235,30));
        m_RepositoryNameJTextField.setMaximumSize(m_RepositoryNameJTextField.getPreferredSize());
        repositoryVolumeNameJLabel.setLabelFor(m_RepositoryNameJTextField);

        // Listen for user pressing Enter in the text field
        m_SnapshotVolumeNameJTextField.addActionListener(this);
        // Enter in either field reaches actionPerformed, which refreshes the name labels.
        m_RepositoryNameJTextField.addActionListener(this);

        // Instruction text above names
        instructionTextArea.setLineWrap(true);
        instructionTextArea.setWrapStyleWord(true);
        instructionTextArea.setSelectionColor(Color.black);
        instructionTextArea.setDisabledTextColor(Color.black);
        instructionTextArea.setBackground(namesCard.getBackground());
        instructionTextArea.setFont((Font)UIManager.get("Label.font"));
        instructionTextArea.setEditable(false);
        instructionTextArea.setEnabled(false);
        instructionTextArea.setText(Resource.getString("SS_NAMES_CARD_INSTRUCTION_TEXT"));
        instructionTextArea.setAlignmentX(JTextArea.LEFT_ALIGNMENT);

        // Set text of the snapshot and the repository volume fields
        m_SnapshotVolumeNameJTextField.setText(m_SnapshotVolumeName);
        // Shows the default names chosen in initializeComponents.
        m_RepositoryNameJTextField.setText(m_RepositoryName);

        // Base volume name label
        baseVolumeNameJLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        // Set the alignments of the snapshot & repository labels
        snapshotVolumeNameJLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        repositoryVolumeNameJLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        // Add all the components to the names card
        namesBox.add(instructionTextArea);
        namesBox.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        m_MessageParameters[0] = m_BaseVolume.getUserAssignedLabel();
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        baseVolumeNameJLabel.setText(MessageFormat.format(Resource.getString("SS_BASE_VOLUME_NAME_LABEL"),
                                    m_MessageParameters));

        namesBox.add(baseVolumeNameJLabel);
        namesBox.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        namesBox.add(snapshotVolumeNameJLabel);
        namesBox.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        namesBox.add(m_SnapshotVolumeNameJTextField);
        namesBox.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        namesBox.add(repositoryVolumeNameJLabel);
        namesBox.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        namesBox.add(m_RepositoryNameJTextField);

        namesCard.add(namesBox, BorderLayout.NORTH);

        // Add the names card to the wizard
        addCard(namesCard, Resource.getString("SS_NAMES_CARD"),
                Resource.getString("SS_NAMES_CARD_HELP_TOPIC"));
    }

    /**
     * Builds the card for sizing the repository. It shows base and snapshot capacity, which group
     * the free capacity comes from, the repository size with its percentage spinner, and the free
     * capacity left over. While no candidate exists, as on the unconfigured path, the capacity
     * reads "0" and the group 1 until later updates replace them.
     */
    private void createSpecifyRepositoryCapacityCard()
    {
        JPanel specifyRepCapacityCard = new JPanel();
        JPanel capacityInfoJPanel = new JPanel();
        JPanel dataJPanel = new JPanel();
        JLabel baseVolumeLabel = new WorkaroundJLabel();
        JLabel snapshotVolumeLabel = new WorkaroundJLabel();
        JLabel repositoryPercentLabel = new WorkaroundJLabel();
        TextAreaNoFocus introJTextArea = new TextAreaNoFocus();

        Box addressBox = new Box(BoxLayout.X_AXIS);
        Box capacitySpinnerBox = new Box(BoxLayout.X_AXIS);

        // Set layouts for panels
        specifyRepCapacityCard.setLayout(new BorderLayout());
        dataJPanel.setLayout(new BoxLayout(dataJPanel, BoxLayout.Y_AXIS));

        // The text area at the top of the specify repository capacity card
        introJTextArea.setText(Resource.getString("SS_SPECIFY_REP_CAP_CARD_INTRO_TEXT"));
        introJTextArea.setBackground(specifyRepCapacityCard.getBackground());
        introJTextArea.setLineWrap(true);
        introJTextArea.setWrapStyleWord(true);
        introJTextArea.setSelectionColor(Color.black);
        introJTextArea.setDisabledTextColor(Color.black);
        introJTextArea.setFont((Font)UIManager.get("Label.font"));
        introJTextArea.setEditable(false);
        introJTextArea.setEnabled(false);
        introJTextArea.setAlignmentX(JTextArea.LEFT_ALIGNMENT);

        // Set the preferred, minimum, and maximum sizes for the repository capacity spinbox
        m_RepositoryCapacityPercentageSpinner.setMinimumSize(new Dimension(SPINBOX_WIDTH,
            m_RepositoryCapacityPercentageSpinner.getMinimumSize().height));
        // Fixes the spinner at SPINBOX_WIDTH by making minimum, preferred and maximum size equal;
        // its range was set in initializeComponents.
        m_RepositoryCapacityPercentageSpinner.setPreferredSize(
            m_RepositoryCapacityPercentageSpinner.getMinimumSize());
        m_RepositoryCapacityPercentageSpinner.setMaximumSize(
            m_RepositoryCapacityPercentageSpinner.getPreferredSize());

        // Base volume capacity label
        m_FormattedCapacity = m_CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        baseVolumeLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_BASE_VOL_CAPACITY"),
                                          m_MessageParameters));

        // Snapshot volume capacity label
        snapshotVolumeLabel.setText(MessageFormat.format(Resource.getString("SS_SPECIFY_REP_CAP_CARD_SNAPSHOT_VOL_CAPACITY"),
                                          m_MessageParameters));

        // Free capacity used label
        if (m_VolCandidate == null)
        {
            m_FormattedCapacity = "0";
        }
        else
        {
            m_FormattedCapacity = m_CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
        }
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        if (m_VolCandidate == null)
        {
            m_MessageParameters[2] = new Integer(1);
        }
        else
        {
            // The group sequence number is found by resolving the candidate's free extent
            // reference against m_FreeExtents.
            m_MessageParameters[2] = new Integer(getVolCandidateSeqNum(m_VolCandidate.getFreeExtentRef()));
        }

        m_MessageParameters[3] = null;
        m_RepositoryCapLocLabel.setText(MessageFormat.format(
                                       Resource.getString("SS_SPECIFY_REP_CAP_CARD_FREE_CAPACITY_USED"),
                                       m_MessageParameters));

        // Repository volume capacity label
        m_FormattedCapacity = m_CapacityConverter.convertToGBString((long)m_RepositoryCapacity);
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        m_RepositoryCapacityLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_REPOSITORY_VOL_CAPACITY"),
            m_MessageParameters));

        // Repository - Percent label
        repositoryPercentLabel.setText(Resource.getString("SS_SPECIFY_REP_CAP_CARD_REPOSITORY_PERCENT_LABEL"));

        // Amount of free capacity left label
        if (m_VolCandidate == null)
        {
            m_FormattedCapacity = "0";
        }
        else
        {
            // Free capacity left is usable size minus repository size; 20 GB usable minus a 10 GB
            // repository shows 10 GB.
            m_FormattedCapacity = m_CapacityConverter.convertToGBString(
                                    (long)(m_VolCandidate.getUsableSize() - m_RepositoryCapacity));
        }
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        m_FreeCapacityRemainingLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_FREE_CAPACITY_LEFT"),
            m_MessageParameters));

        // Capacity info JPanel
        capacityInfoJPanel.setBorder(BorderFactory.createTitledBorder(
                Resource.getString("SS_SPECIFY_REP_CAP_CARD_CAPACITY_PANEL_TITLE")));
        capacityInfoJPanel.setLayout(new BoxLayout(capacityInfoJPanel, BoxLayout.Y_AXIS));

        // Clean up the capacity label box
        Box capInfoBox = new Box(BoxLayout.X_AXIS);
        capInfoBox.add(baseVolumeLabel);
        capInfoBox.add(Box.createHorizontalGlue());
        capacityInfoJPanel.add(capInfoBox);

        capInfoBox = new Box(BoxLayout.X_AXIS);
        capInfoBox.add(snapshotVolumeLabel);
        capInfoBox.add(Box.createHorizontalGlue());
        capacityInfoJPanel.add(capInfoBox);

        capInfoBox = new Box(BoxLayout.X_AXIS);
        capInfoBox.add(m_RepositoryCapLocLabel);
        capInfoBox.add(Box.createHorizontalGlue());
        capacityInfoJPanel.add(capInfoBox);

        capacityInfoJPanel.add(Box.createVerticalStrut(DIFFERENT_PANEL_VERTICAL_SPACING));

        // Capacity spinner box
        capacitySpinnerBox.add(m_RepositoryCapacityPercentageSpinner);
        // The gap is twice the associated spacing, 8 pixels.
        capacitySpinnerBox.add(Box.createHorizontalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING * 2));
        capacitySpinnerBox.add(repositoryPercentLabel);

        // Intro text container
                addressBox = new Box(BoxLayout.X_AXIS);
                addressBox.add(introJTextArea);
        addressBox.add(Box.createHorizontalGlue());

        dataJPanel.add(addressBox);
        dataJPanel.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        addressBox = new Box(BoxLayout.X_AXIS);
                addressBox.add(capacityInfoJPanel);

        dataJPanel.add(addressBox);
        dataJPanel.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        addressBox = new Box(BoxLayout.X_AXIS);
        addressBox.add(m_RepositoryCapacityLabel);
        addressBox.add(Box.createHorizontalGlue());

        dataJPanel.add(addressBox);
        dataJPanel.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));

        addressBox = new Box(BoxLayout.X_AXIS);
        addressBox.add(capacitySpinnerBox);
        addressBox.add(Box.createHorizontalGlue());
        dataJPanel.add(addressBox);
        dataJPanel.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));

        addressBox = new Box(BoxLayout.X_AXIS);
        addressBox.add(m_FreeCapacityRemainingLabel);
        addressBox.add(Box.createHorizontalGlue());
        dataJPanel.add(addressBox);

        // Add everything into the main card
        specifyRepCapacityCard.add(dataJPanel, BorderLayout.NORTH);

        // Add the specify repository capacity card to the wizard
        addCard(specifyRepCapacityCard, Resource.getString("SS_SPECIFY_REP_CAP_CARD"),
                Resource.getString("SS_SPECIFY_REP_CAP_CARD_HELP_TOPIC"));
    }

    /**
     * Builds the card for defining a new volume group from unconfigured capacity; done() creates
     * it only when the array reports free drives. The VolumeCandidatePanel reports selections to
     * valueChanged, which takes the candidate from it.
     */
    private void createSpecifyVolumeGroupParamsCard()
    {
        JPanel specifyVolGroupParamsCard = new JPanel();
        TextAreaNoFocus introJTextArea = new TextAreaNoFocus();
        JPanel volumeInfoJPanel = new JPanel();
        JPanel volGroupHolderJPanel = new JPanel();
        JLabel baseVolCapacityJLabel = new WorkaroundJLabel();
        JLabel baseVolGroupJLabel = new WorkaroundJLabel();

        // Set the layouts for the panels
        specifyVolGroupParamsCard.setLayout(new BorderLayout());
        volumeInfoJPanel.setLayout(new BoxLayout(volumeInfoJPanel, BoxLayout.Y_AXIS));
        volGroupHolderJPanel.setLayout(new BoxLayout(volGroupHolderJPanel, BoxLayout.Y_AXIS));

        // Volume group candidate panel
        m_VolumeCandidateJPanel = new VolumeCandidatePanel(m_Facade, this);
        m_VolumeCandidateJPanel.addListSelectionListener(this);

        // The text area at the top of the specify volume group parameters card
        introJTextArea.setText(Resource.getString("SS_SPECIFY_VOL_GROUP_PARAMS_CARD_INTRO_TEXT"));
        introJTextArea.setBackground(specifyVolGroupParamsCard.getBackground());
        introJTextArea.setLineWrap(true);
        introJTextArea.setWrapStyleWord(true);
        introJTextArea.setSelectionColor(Color.black);
        introJTextArea.setDisabledTextColor(Color.black);
        introJTextArea.setFont((Font)UIManager.get("Label.font"));
        introJTextArea.setEditable(false);
        introJTextArea.setEnabled(false);
        introJTextArea.setAlignmentX(JTextArea.LEFT_ALIGNMENT);

        // The Repository name label
        m_MessageParameters[0] = m_RepositoryName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        // Same repository name text as on the allocate card, written into the same label field.
        m_RepositoryNameLabel.setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_REPOSITORY_NAME"),
                                    m_MessageParameters));

        // Base volume capacity label
        m_FormattedCapacity = m_CapacityConverter.convertToGBString(m_BaseVolume.getCapacity());
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;
        baseVolCapacityJLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_BASE_VOL_CAPACITY"),
                                    m_MessageParameters));

        // The volume group label
        m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
        m_MessageParameters[1] =
            new Integer(m_BaseVolume.getVolumeGroupInfo().getRaidLevel().getValue());
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        baseVolGroupJLabel.setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_VOL_GROUP_OF_BASE_VOL"),
                    m_MessageParameters));

        // Add the volume info group panel
        volumeInfoJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_ALLOCATE_CARD_VOLUME_INFO_PANEL_TITLE")));
        volGroupHolderJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_ALLOCATE_CARD_VOL_GROUP_PANEL_TITLE")));
        Box volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(m_RepositoryNameLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(baseVolCapacityJLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volInfoBox = new Box(BoxLayout.X_AXIS);
        volInfoBox.add(baseVolGroupJLabel);
        volInfoBox.add(Box.createHorizontalGlue());
        volumeInfoJPanel.add(volInfoBox);
        volumeInfoJPanel.add(Box.createVerticalStrut(8));

        // The area over the volume information
        Box introBox = new Box(BoxLayout.X_AXIS);
                introBox.add(introJTextArea);
        introBox.add(Box.createHorizontalGlue());

        // Assemble the intro and volume info
        Box introBox2 = new Box(BoxLayout.Y_AXIS);
        introBox2.add(introBox);
        introBox2.add(Box.createVerticalStrut(4));
        introBox2.add(volumeInfoJPanel);
        introBox2.add(Box.createVerticalStrut(4));

        specifyVolGroupParamsCard.add(introBox2, BorderLayout.NORTH);

        // Add the volume group candidate panel
        volGroupHolderJPanel.add(m_VolumeCandidateJPanel);
        volGroupHolderJPanel.add(Box.createVerticalStrut(8));

        specifyVolGroupParamsCard.add(volGroupHolderJPanel, BorderLayout.CENTER);

        // Add the specify volume group parameters card to the wizard
        addCard(specifyVolGroupParamsCard, Resource.getString("SS_SPECIFY_VOL_GROUP_PARAMS_CARD"),
                Resource.getString("SS_SPECIFY_VOL_GROUP_PARAMS_CARD_HELP_TOPIC"));
    }

    /**
     * Builds the advanced card for snapshot mapping, warning threshold and repository-full policy.
     * The radio buttons are wired to actionPerformed and the threshold spinner to stateChanged.
     */
    private void createSpecifyVolumeParamsCard()
    {
        JPanel specifyVolParamsCard = new JPanel();

        JPanel snapshotParametersJPanel = new JPanel();

        JPanel repositoryParametersJPanel = new JPanel();

        JLabel advancedParametersJLabel =
            new WorkaroundJLabel(Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_ADVANCED_PARAM_LABEL"));

        JLabel mappingParametersJLabel =
            new WorkaroundJLabel(Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_MAPPING_PARAM_LABEL"));

        JLabel repositoryThresholdJLabel =
            new WorkaroundJLabel(Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_THRESHOLD_WARN_PARAM_LABEL"));

        JLabel repositoryFullJLabel =
            new WorkaroundJLabel(Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_REPOSITORY_FULL_PARAM_LABEL"));

        JLabel percentFullJLabel =
            new WorkaroundJLabel(Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_PERCENT_FULL_LABEL"));

        ButtonGroup mappingButtonGroup = new ButtonGroup();
        ButtonGroup failButtonGroup = new ButtonGroup();

        // For holding a spinner and % full label
        Box percentFullBox = new Box(BoxLayout.X_AXIS);

        specifyVolParamsCard.setLayout(new BorderLayout());

        // Set layouts for panels
        snapshotParametersJPanel.setLayout(new BoxLayout(snapshotParametersJPanel, BoxLayout.Y_AXIS));

        repositoryParametersJPanel.setLayout(new BoxLayout(repositoryParametersJPanel, BoxLayout.Y_AXIS));

        // Add radio buttons to the button groups
        mappingButtonGroup.add(m_AutomaticMappingJRadioButton);
        mappingButtonGroup.add(m_PartitionMappingJRadioButton);
        failButtonGroup.add(m_FailSnapshotJRadioButton);
        failButtonGroup.add(m_FailBaseJRadioButton);

        // Listen for user clicking radiobuttons
        m_AutomaticMappingJRadioButton.addActionListener(this);
        m_PartitionMappingJRadioButton.addActionListener(this);
        m_FailSnapshotJRadioButton.addActionListener(this);
        m_FailBaseJRadioButton.addActionListener(this);

        // Set mnemonics for radio buttons.
        m_AutomaticMappingJRadioButton.
            setMnemonic (Resource.getChar("RADIOBUTTON_AUTOMATIC_MAPPING_MNEMONIC"));
        m_PartitionMappingJRadioButton.
            setMnemonic (Resource.getChar("RADIOBUTTON_PARTITION_MAPPING_MNEMONIC"));
        m_FailSnapshotJRadioButton.
            setMnemonic (Resource.getChar("RADIOBUTTON_FAIL_SNAPSHOT_MNEMONIC"));
        m_FailBaseJRadioButton.
            setMnemonic (Resource.getChar("RADIOBUTTON_FAIL_BASE_MNEMONIC"));

        // If the partitions feature is enabled, turn on partition mapping by default
        if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
        {
            // With a partitions feature enabled, partition mapping becomes the default;
            // setSelected fires no ActionEvent, so the flag is set here too. Otherwise the option
            // is disabled and automatic mapping, selected in initializeComponents, stays.
            m_PartitionMappingJRadioButton.setSelected(true);
            m_PartitionMapping = true;
        }
        else
        {
            m_PartitionMapping = false;
            m_PartitionMappingJRadioButton.setEnabled(false);
        }

        // Add the snapshot parameters panel
        snapshotParametersJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_SNAPSHOT_PARAMETERS_PANEL_TITLE")));

        // Clean up the snapshot parameters mapping boxes
        Box snapParamsMapBox = new Box(BoxLayout.X_AXIS);
        snapParamsMapBox.add(mappingParametersJLabel);
        snapParamsMapBox.add(Box.createHorizontalGlue());
        snapshotParametersJPanel.add(snapParamsMapBox);
        snapParamsMapBox = new Box(BoxLayout.X_AXIS);
        snapParamsMapBox.add(m_AutomaticMappingJRadioButton);
        snapParamsMapBox.add(Box.createHorizontalGlue());
        snapshotParametersJPanel.add(snapParamsMapBox);
        snapParamsMapBox = new Box(BoxLayout.X_AXIS);
        snapParamsMapBox.add(m_PartitionMappingJRadioButton);
        snapParamsMapBox.add(Box.createHorizontalGlue());
        snapshotParametersJPanel.add(snapParamsMapBox);

        snapshotParametersJPanel.add(Box.createVerticalStrut(DIFFERENT_PANEL_VERTICAL_SPACING));

        // Set the preferred, minimum, and maximum sizes for the repository warning threshold spinner
        m_ThresholdWarningPercentageSpinner.setMinimum(THRESHOLD_WARN_PERCENTAGE_MIN);
        m_ThresholdWarningPercentageSpinner.setMaximum(THRESHOLD_WARN_PERCENTAGE_MAX);
        m_ThresholdWarningPercentageSpinner.setMaximumLength(SPINBOX_MAX_CHARACTERS);
        m_ThresholdWarningPercentageSpinner.setPosition(m_ThresholdWarning); // Set initial value
        m_ThresholdWarningPercentageSpinner.setMinimumSize(new Dimension(SPINBOX_WIDTH,
            m_ThresholdWarningPercentageSpinner.getMinimumSize().height));
        m_ThresholdWarningPercentageSpinner.setPreferredSize(
            m_ThresholdWarningPercentageSpinner.getMinimumSize());
        m_ThresholdWarningPercentageSpinner.setMaximumSize(
            m_ThresholdWarningPercentageSpinner.getPreferredSize());
        m_ThresholdWarningPercentageSpinner.addChangeListener(this);

        percentFullBox.add(m_ThresholdWarningPercentageSpinner);
        percentFullBox.add(Box.createHorizontalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        percentFullBox.add(percentFullJLabel);

        // Add the repository parameters panel
        repositoryParametersJPanel.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_REPOSITORY_PARAMETERS_PANEL_TITLE")));

        // Clean up the repository parameters boxes for threshold warning, etc
        Box repParamsBox = new Box(BoxLayout.X_AXIS);
        repParamsBox.add(repositoryThresholdJLabel);
        repParamsBox.add(Box.createHorizontalGlue());
        repositoryParametersJPanel.add(repParamsBox);

        repositoryParametersJPanel.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING)); // Pretty to separate these out

        repParamsBox = new Box(BoxLayout.X_AXIS);
        repParamsBox.add(percentFullBox);
        repParamsBox.add(Box.createHorizontalGlue());
        repositoryParametersJPanel.add(repParamsBox);

        repositoryParametersJPanel.add(Box.createVerticalStrut(COMPONENT_TO_PANEL_VERTICAL_SPACING));

        repParamsBox = new Box(BoxLayout.X_AXIS);
        repParamsBox.add(repositoryFullJLabel);
        repParamsBox.add(Box.createHorizontalGlue());
        repositoryParametersJPanel.add(repParamsBox);

        // Clean up the repository parameters rep full radio button box
        repParamsBox = new Box(BoxLayout.X_AXIS);
        repParamsBox.add(m_FailSnapshotJRadioButton);
        repParamsBox.add(Box.createHorizontalGlue());
        repositoryParametersJPanel.add(repParamsBox);
        repParamsBox = new Box(BoxLayout.X_AXIS);
        repParamsBox.add(m_FailBaseJRadioButton);
        repParamsBox.add(Box.createHorizontalGlue());
        repositoryParametersJPanel.add(repParamsBox);

        repositoryParametersJPanel.add(Box.createVerticalStrut(DIFFERENT_PANEL_VERTICAL_SPACING));

        // The area over the parameter panels
        Box introBox = new Box(BoxLayout.X_AXIS);
        introBox.add(advancedParametersJLabel);
        introBox.add(Box.createHorizontalGlue());

        // Assemble the intro and parameter panels
        Box introBox2 = new Box(BoxLayout.Y_AXIS);
        introBox2.add(introBox);
        introBox2.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        introBox2.add(snapshotParametersJPanel);
        introBox2.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        introBox2.add(repositoryParametersJPanel);
        introBox2.add(Box.createVerticalStrut(ASSOCIATED_COMPONENTS_VERTICAL_SPACING));
        specifyVolParamsCard.add(introBox2, BorderLayout.NORTH);

        // Add the specify volume parameters card to the wizard
        addCard(specifyVolParamsCard, Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD"),
                Resource.getString("SS_SPECIFY_VOL_PARAMS_CARD_HELP_TOPIC"));
    }

    /**
     * Completion callback of the candidate query started by setVisible(true). initializeComponents
     * must run first: it builds the free capacity vectors, sets m_UnconfiguredCapacity (which
     * decides whether the volume group card exists), and sets the default names the cards display.
     * The preview card is built last, so it sees the mapping choice made while building the
     * parameters card.
     */
    public void done()
    {
        initializeComponents();

        // Create all the cards
        createIntroductionCard();
        createSpecifyNamesCard();
        createAllocateCapacityCard();
        createSpecifyRepositoryCapacityCard();
        createSpecifyVolumeParamsCard();

        // The volume group card exists only when free drives were found.
        if (m_UnconfiguredCapacity)
        {
            createSpecifyVolumeGroupParamsCard();
        }

        createFinalPreviewCard();

        // Set the next card
        setNextCard(Resource.getString(SPECIFY_NAMES));

        // Close the busy window
        closeBusyWindow();

        // Show the wizard
        showWizard();
    }

    /**
     * Returns the index in freeCapacities of the entry that has a candidate and whose free extent
     * is the one m_VolCandidate was built from, or -1 if none matches. The candidate's reference
     * is resolved through the array snapshot and compared by reference, so m_VolCandidate must be
     * non-null. For entries [A without candidate, B matching with candidate], the result is 1.
     */
    private int getDefaultVolCandidateJListIndex(Vector freeCapacities)
    {
        int freeExtentCount = 0;
        int jListIndex = -1; // Not found;

        freeExtentCount = freeCapacities.size();

        for (int count = 0; count < freeExtentCount; count++)
        {
            // Does this free extent match the volume candidate selected default FE ref?
            if (m_StorageArrayInfo.getFreeExtentInfoFor(m_VolCandidate.getFreeExtentRef()).
                getReference().equals(((RepositoryVolumeCandidate)freeCapacities.elementAt(count)).
                getFreeExtentInfo().getReference()))
            {
                // Does this free extent have a volume candidate?
                if (((RepositoryVolumeCandidate)freeCapacities.elementAt(count)).getVolumeCandidate() != null)
                {
                    jListIndex = count;
                    break; // Yes - stop here with index of current value
                }
            }
        }

        return jListIndex;
    }

    /**
     * Support routine for getting volume candidate info
     *
     */

    private void getFEVolCandidateInfos(Window parent)
    {
        // Display a busy window
        showBusyWindow(parent);

        // Load the volume candidates in the background; done() is called when finished
        BackgroundTask getVolumeCandidateInfoTask =
            new BackgroundTask(this)
            {
                // Queries the facade for the candidates available on the free extents and stores
                // them in m_FEVolCandidateInfos, which buildFreeCapacityVectors reads afterwards.
                public void performOp() throws ManagementOperationFailedException
                {
                    m_FEVolCandidateInfos = m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1),
                        m_StorageArrayInfo);
                }
            };
        // This wizard is the task's completion object, so done() builds the wizard on success and
        // handleException reports a failure.
        getVolumeCandidateInfoTask.start();

    }

    /**
     * Chooses a default entry from freeCapacities, or null if it is empty. It first keeps entries
     * whose raw capacity reaches m_RepositoryCapacity and whose group RAID level equals the base
     * volume's, then takes the smallest of those with a candidate. If none qualify, it takes the
     * smallest with a candidate from the whole vector, and if the pick still has none it falls
     * back to the first entry that has one. When no entry has a candidate, an entry without one is
     * returned.
     */
    private RepositoryVolumeCandidate getPreferredFreeExtentInfo(Vector freeCapacities)
    {
        RepositoryVolumeCandidate preferredFreeExtent = null;

        // See if any of the free extents are >= repository capacity and
        // match the base volume RAID level.
        Vector defaultPercentVGFreeCap = new Vector();

        // Set base freeExtent
        FreeExtentInfo freeExtent = null;

        if (freeCapacities.isEmpty()) // If there are no free extents, then return null.
        {
            Trace.println(63,
                    "CreateSnapshot: getPreferredFreeExtentInfo: No Free Extents! - returning null");
            return preferredFreeExtent;
        }

        if (!freeCapacities.isEmpty())
        {
            // Find free capacities which match the base volume RAID level and
            // can accommodate the repository capacity
            for (int i = 0; i < freeCapacities.size(); i++)
            {
                freeExtent = ((RepositoryVolumeCandidate)freeCapacities.elementAt(i)).getFreeExtentInfo();

                // For a 10 GB repository on a RAID level 5 base, entries A 50 GB/5, B 12 GB/5 and
                // C 11 GB/1 leave A and B, and the scan below returns B.
                if ((freeExtent.getRawCapacity() >= m_RepositoryCapacity) &&
                        (freeExtent.getVolumeGroupInfo().getRaidLevel().getValue() ==
                         m_BaseVolume.getVolumeGroupInfo().getRaidLevel().getValue()))
                {
                    defaultPercentVGFreeCap.addElement(freeCapacities.elementAt(i));
                }
            }

            // Did any accommodate the repository volume?
            if (!defaultPercentVGFreeCap.isEmpty())
            {
                // Pick the smallest free extent that can accommodate
                // the repository volume
                preferredFreeExtent = (RepositoryVolumeCandidate)defaultPercentVGFreeCap.firstElement();

                for (int i = 1; i < defaultPercentVGFreeCap.size(); i++)
                {
                    // Replaces the pick when the next entry has a candidate and either the current
                    // pick lacks one or the next entry is no larger; with equal sizes, the later
                    // entry wins.
                    if (((preferredFreeExtent.getVolumeCandidate() == null) ||
                            ((((RepositoryVolumeCandidate)defaultPercentVGFreeCap.elementAt(i)).
                            getFreeExtentInfo().getRawCapacity()) <=
                            (preferredFreeExtent.getFreeExtentInfo().getRawCapacity()))) &&
                            (((RepositoryVolumeCandidate)defaultPercentVGFreeCap.elementAt(i)).
                            getVolumeCandidate() != null))
                    {
                        preferredFreeExtent = (RepositoryVolumeCandidate)defaultPercentVGFreeCap.elementAt(i);
                    }
                }
            }
            else // No free extents can accommodate the repository capacity or match RAID level
            {
                // Pick the smallest free extent that has a volume candidate
                preferredFreeExtent = (RepositoryVolumeCandidate)freeCapacities.firstElement();

                // The same smallest-with-candidate scan over every entry, used when none passes
                // the size and RAID test.
                for (int i = 1; i < freeCapacities.size(); i++)
                {
                    if (((preferredFreeExtent.getVolumeCandidate() == null) ||
                            (((RepositoryVolumeCandidate)freeCapacities.elementAt(i)).getFreeExtentInfo().
                            getRawCapacity() <= (preferredFreeExtent.getFreeExtentInfo().getRawCapacity()))) &&
                            (((RepositoryVolumeCandidate)freeCapacities.elementAt(i)).getVolumeCandidate() != null))
                    {
                        preferredFreeExtent = (RepositoryVolumeCandidate)freeCapacities.elementAt(i);
                    }
                }
            }
        }

        // If the preferred FE has no volume candidate, pick the first FE that has one
        if (preferredFreeExtent.getVolumeCandidate() == null)
        {
            // Reached when the scan's starting entry had no candidate and no later entry it looked
            // at had one; the whole vector is then searched in order for the first entry with a
            // candidate.
            for (int i = 0; i < freeCapacities.size(); i++)
            {
                if (((RepositoryVolumeCandidate)freeCapacities.elementAt(i)).getVolumeCandidate() != null)
                {
                    preferredFreeExtent = (RepositoryVolumeCandidate)freeCapacities.elementAt(i);
                    break;
                }
            }
        }

        if (preferredFreeExtent != null)
        {
            Trace.println(63, "CreateSnapshot: getPreferredFreeExtentInfo: Returning Free Extent: " +
                          preferredFreeExtent.getFreeExtentInfo().getRawCapacity());
        }
        return preferredFreeExtent;
    }

    /**
     * Returns the sequence number of the volume group owning the free extent the reference points
     * to, or -1 when that extent is not in m_FreeExtents. buildFreeCapacityVectors must have
     * filled m_FreeExtents first.
     */
    private int getVolCandidateSeqNum(FreeExtentRef inFreeExtentRef)
    {
        int volGroupSeqNum = -1;  // Not found
        zaltevo.v0830api00.sam.jal.ManagementObjectReference inVolCandidateMOR = null;

        // Get the management object reference of the FreeExtentInfo
        inVolCandidateMOR = m_StorageArrayInfo.getFreeExtentInfoFor(inFreeExtentRef).getReference();

        // Find the free extent whose reference matches that specified
        for (int index = 0; index < m_FreeExtents.length; index++)
        {
            if (m_FreeExtents[index].getReference().equals(inVolCandidateMOR))
            {
                volGroupSeqNum = m_FreeExtents[index].getVolumeGroupInfo().getSequenceNum();
                break;
            }
        }

        return volGroupSeqNum;
    }

    /**
     * Linear search of the query results for the candidate on the given free extent, matched by
     * reference. It returns the first match, or null when the extent has none or the array is
     * empty.
     */
    private VolumeCandidateInfo getVolumeCandidateInfo(FreeExtentInfo inFreeExtentInfo)
    {
        VolumeCandidateInfo returnVolCandidateInfo = null;

        for (int ndx = 0; ndx < m_FEVolCandidateInfos.length; ndx++)
        {
            if (m_FEVolCandidateInfos[ndx].getFreeExtentInfo().getReference().
                equals(inFreeExtentInfo.getReference()))
            {
                // Get the volume candidate info
                returnVolCandidateInfo = m_FEVolCandidateInfos[ndx];

                // write trace
                Trace.println(63, "Snapshot: getVolumeCandidateInfo: Found VolumeCandidateInfo for FreeExtents: " +
                              returnVolCandidateInfo.getUsableSize());

                break; // Found - break out of for loop
            }
        }

        return returnVolCandidateInfo;
    }

    /**
     * Called when the background task loading the volume candidates fails.
     * An error message is displayed, and when it is closed, the wizard is closed.
     *
     * @param inException - Error information passed from the BackgroundTask
     */
    public void handleException(Exception inException)
    {
        closeBusyWindow();

        String errorString;

        // A failure during the initial query happens before the wizard is shown, so the message
        // box is then owned by the original parent window.
        Window parent =  this.isVisible() ? this : m_Parent;

        if (inException instanceof ManagementOperationFailedException)
        {
            // Management failures are shown as the localized text for their return code; any other
            // exception shows its toString.
            errorString = SamResource.getErrorString(
                ((ManagementOperationFailedException)inException).getJALReturnCode());
        }
        else
        {
            errorString = inException.toString();
        }

        MessageBox mbox = new MessageBox(parent,
                    SamResource.getGlobalString("ERROR"),
                    errorString,
                    18,
                    4,
                    10);

        // Closing the error box disposes the wizard, so the wizard ends once the error is
        // dismissed.
        mbox.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                CreateSnapshotWizard.this.dispose();
            }
        });

        mbox.setVisible(true);

    }

    /**
     * Prepares state before any card is built. It configures the repository spinner, derives the
     * repository size, disables every path and source control, and sorts the free extents. It then
     * picks a default candidate, enables controls according to what is available, selects the
     * default path and source, and sets the default names.
     */
    private void initializeComponents()
    {
        int index = -1;
        boolean sameVolumeCandidates = false;
        boolean otherVolumeCandidates = false;
        RepositoryVolumeCandidate repVolCandidate = null;

        // Initialize the repository capacity spinner component
        m_RepositoryCapacityPercentageSpinner.setPosition(m_RepositoryCapacityPercentage); // Set value
        // The maximum is set later by updateRepositoryCapPercentageMax, once a candidate is known.
        m_RepositoryCapacityPercentageSpinner.setMinimum(REP_CAPACITY_PERCENTAGE_MIN);
        m_RepositoryCapacityPercentageSpinner.setMaximumLength(SPINBOX_MAX_CHARACTERS);
        m_RepositoryCapacityPercentageSpinner.setValueTextFieldEnabled(false);
        m_RepositoryCapacityPercentageSpinner.addChangeListener(this);

        // Repository bytes = percentage × 0.01 × base capacity; a percentage of 20 on a 50 GB base
        // gives 10 GB. getPreferredFreeExtentInfo then uses this as the size an extent must reach.
        m_RepositoryCapacity =
            ((double)m_RepositoryCapacityPercentage *
             PERCENTAGE_FACTOR) * (double)m_BaseVolume.getCapacity();

        // Set the text of components
        m_SimpleJRadioButton.setText(Resource.getString("RADIOBUTTON_SIMPLE"));
        m_AdvancedJRadioButton.setText(Resource.getString("RADIOBUTTON_ADVANCED"));
        m_SameFreeCapacityJRadioButton.setText(Resource.getString
                                               ("RADIOBUTTON_SAME_GROUP_CAPACITY"));
        m_UnconfiguredCapacityJRadioButton.setText(Resource.getString
                                                   ("RADIOBUTTON_UNCONFIGURED_CAPACITY"));
        m_OtherFreeCapacityJRadioButton.setText(Resource.getString
                                                ("RADIOBUTTON_OTHER_GROUP_CAPACITY"));
        m_AutomaticMappingJRadioButton.setText(Resource.getString
                                                ("RADIOBUTTON_AUTOMATIC_MAPPING"));
        m_PartitionMappingJRadioButton.setText(Resource.getString
                                                ("RADIOBUTTON_PARTITION_MAPPING"));
        m_FailSnapshotJRadioButton.setText(Resource.getString
                                                ("RADIOBUTTON_FAIL_SNAPSHOT"));
        m_FailBaseJRadioButton.setText(Resource.getString
                                                ("RADIOBUTTON_FAIL_BASE"));

        // setSelected fires no ActionEvent, so these defaults rely on m_PartitionMapping starting
        // false and m_FailSnapshot starting true.
        m_AutomaticMappingJRadioButton.setSelected(true); // Default

        // Set safe presentation states
        m_FailSnapshotJRadioButton.setSelected(true); // Default

        // Start with every path and source control disabled; the checks below enable only those
        // backed by capacity.
        m_SimpleJRadioButton.setSelected(false);
        m_SimpleJRadioButton.setEnabled(false);
        m_AdvancedJRadioButton.setSelected(false);
        m_AdvancedJRadioButton.setEnabled(false);
        m_SameFreeCapacityJRadioButton.setEnabled(false);
        m_SameVolGroupJList.setEnabled(false);
        m_OtherFreeCapacityJRadioButton.setEnabled(false);
        m_OtherVolGroupJList.setEnabled(false);
        m_UnconfiguredCapacityJRadioButton.setEnabled(false);
        m_SimpleTextArea.setEnabled(false);

        if (m_StorageArrayInfo.containsFreeDrives())
        {
            m_UnconfiguredCapacity = true;
        }

        // Needs m_FEVolCandidateInfos from the background query to pair extents with candidates.
        buildFreeCapacityVectors();

        // A same-group candidate is preferred; the other groups are searched only when the same
        // group yields none.
        repVolCandidate = getPreferredFreeExtentInfo(m_SameVGFreeCap);

        if(repVolCandidate != null)
        {
            m_VolCandidate = repVolCandidate.getVolumeCandidate();
        }

        // Other VG free capacity
        if (m_VolCandidate == null)
        {
            repVolCandidate = getPreferredFreeExtentInfo(m_OtherVGFreeCap);

            if(repVolCandidate != null)
            {
                m_VolCandidate = repVolCandidate.getVolumeCandidate();
            }
        }

        if (m_VolCandidate != null)
            Trace.println(63, "CreateSnapshot: initializeComponents: Volume Candidate Selection Type: " +
                          m_VolCandidate.getCandidateSelectionType().getValue());

        // Set the JList data
        m_SameVolGroupJList.setListData(m_SameVGFreeCap);
        m_OtherVolGroupJList.setListData(m_OtherVGFreeCap);

        // Adjust the max repository percentage, and set default selections
        if (m_VolCandidate != null)
        {
            // Set the repository maximum capacity allowable
            updateRepositoryCapPercentageMax();

            // Set the default volume group argument to the list index
            index = getDefaultVolCandidateJListIndex(m_SameVGFreeCap);

            // The default entry is selected in the same-group list when found there, otherwise in
            // the other-group list. The lists have no selection listeners yet, so valueChanged
            // does not run.
            if (index >= 0)
            {
                m_SameVolGroupJList.setSelectedIndex(index);
            }
            else
            {
                m_OtherVolGroupJList.setSelectedIndex(
                    getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));
            }
        }

        // Adjust initial simple or advanced path selections and enabled states
        // Are any free extents associated with volume candidates?

        for (int i = 0; i < m_SameVGFreeCap.size(); i++)
        {
            // A group counts as usable only if at least one listed extent has a candidate, not
            // merely if its list is non-empty.
            if (((RepositoryVolumeCandidate)m_SameVGFreeCap.elementAt(i)).
                getVolumeCandidate() != null)
            {
                sameVolumeCandidates = true;
                break;
            }
        }

        for (int i = 0; i < m_OtherVGFreeCap.size(); i++)
        {
            if (((RepositoryVolumeCandidate)m_OtherVGFreeCap.elementAt(i)).
                getVolumeCandidate() != null)
            {
                otherVolumeCandidates = true;
                break;
            }
        }

        // Enable objects based on availability
        if (sameVolumeCandidates)
        {
            // Same-group candidates enable both paths, since the simple path draws only on the
            // base volume's group.
            m_SimpleJRadioButton.setEnabled(true);
            m_SimpleTextArea.setEnabled(true);
            m_SameFreeCapacityJRadioButton.setEnabled(true);
            m_SameVolGroupJList.setEnabled(true);
            m_AdvancedJRadioButton.setEnabled(true);
        }

        if (otherVolumeCandidates)
        {
            // Other-group candidates, like free drives below, enable only the advanced path, where
            // those sources are offered.
            m_AdvancedJRadioButton.setEnabled(true);
            m_OtherFreeCapacityJRadioButton.setEnabled(true);
            m_OtherVolGroupJList.setEnabled(true);
        }

        if (m_UnconfiguredCapacity)
        {
            m_AdvancedJRadioButton.setEnabled(true);
            m_UnconfiguredCapacityJRadioButton.setEnabled(true);
        }

        // Set up which radio buttons are selected based on
        // available volume candidates
        if (sameVolumeCandidates)
        {
            // Choose simple repository creation path
            m_SimpleJRadioButton.setSelected(true);
            // Simple path on the same group; the other-group list is cleared and disabled, so
            // valueChanged only sees same-group choices.
            m_SameFreeCapacityJRadioButton.setSelected(true);
            m_OtherVolGroupJList.clearSelection();
            m_OtherVolGroupJList.setEnabled(false);
        }
        else
        {
            // Without same-group candidates: other-group candidates alone choose the advanced path
            // on another group, while free drives, with or without other-group candidates, choose
            // the advanced path on unconfigured capacity. With none of these nothing is selected,
            // and showWizard reports the lack of capacity.
            if (otherVolumeCandidates && !m_UnconfiguredCapacity)
            {
                // Choose advanced path
                m_AdvancedPath = true;
                m_OtherFreeCapacityJRadioButton.setSelected(true);
                m_AdvancedJRadioButton.setSelected(true);
            }
            else if (otherVolumeCandidates && m_UnconfiguredCapacity)
            {
                // Choose unconfigured capacity
                m_AdvancedPath = true;
                m_AdvancedJRadioButton.setSelected(true);
                m_UnconfiguredCapacityJRadioButton.setSelected(true);
                m_OtherVolGroupJList.clearSelection();
                m_OtherVolGroupJList.setEnabled(false);
                m_CreateNewVolumeGroup = true;
            }
            else if (!otherVolumeCandidates && m_UnconfiguredCapacity)
            {
                // Choose unconfigured capacity
                m_AdvancedPath = true;
                m_AdvancedJRadioButton.setSelected(true);
                m_UnconfiguredCapacityJRadioButton.setSelected(true);
                m_VolCandidate = null;
                m_CreateNewVolumeGroup = true;
            }
        }

        // Setup the initial names
        m_SnapshotVolumeName =
            SamUtilities.getDefaultSnapshotName(m_BaseVolume,
                                                m_StorageArrayInfo);

        // Default names come from SamUtilities for this base volume and array.
        m_RepositoryName =
            SamUtilities.getDefaultRepositoryName(m_BaseVolume,
                                                m_StorageArrayInfo);
    }

    /**
     * This method is called when the Finish button is pressed.
     *
     */
    protected void onFinish()
    {
        // The policy value is chosen from m_FailSnapshot: 2 when the fail-snapshot button is
        // selected, 1 otherwise.
        RepositoryFullPolicy m_RepositoryFullPolicy = new RepositoryFullPolicy();

        // Show a busy window
        showBusyWindow(this);

        if (m_FailSnapshot)
        {
            m_RepositoryFullPolicy.setValue(2);
        }
        else
        {
            m_RepositoryFullPolicy.setValue(1);
        }

        // On the unconfigured path, the candidate is read from the panel at Finish time, so the
        // latest panel selection is used.
        if (m_CreateNewVolumeGroup) // Create a new volume group
        {
            m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();
        }

        // Without a candidate no task starts; the busy window is closed and the wizard stays open.
        if (m_VolCandidate != null)
        {
            if (Trace.isTracing(63))
            {
                Trace.println(63, "CreateSnapshot: Base: Name- " +
                              m_BaseVolume.getUserAssignedLabel());

                Trace.println(63, "CreateSnapshot: Snapshot: Name- " +
                              m_SnapshotVolumeName);

                Trace.println(63, "CreateSnapshot: Repository Data: Name- " +
                              m_RepositoryName);

                Trace.println(63, "CreateSnapshot: Repository Data: Capacity- " +
                              m_RepositoryCapacity);

                Trace.println(63, "CreateSnapshot: Repository Data: Warning Threshold- " +
                              m_ThresholdWarning);

                Trace.println(63, "CreateSnapshot: Repository Data: Extent Start- " +
                              m_ExtentStart);

                Trace.println(63, "CreateSnapshot: Repository Data: Extent Size- " +
                              m_ExtentSize);

                Trace.println(63, "CreateSnapshot: Repository Data: RepositoryFullPolicy- " +
                              m_RepositoryFullPolicy.getValue());

                Trace.println(63, "CreateSnapshot: Repository Data: Partition Mapping- " +
                              m_PartitionMapping);

                Trace.println(63, "CreateSnapshot: Repository Data: Raid Level- " +
                              m_VolCandidate.getRaidLevel().getValue());

                Trace.println(63, "CreateSnapshot: Repository Data: Channel Protection- " +
                              m_VolCandidate.getChannelProtection());

                Trace.println(63, "CreateSnapshot: Repository Data: Raw Size- " +
                              m_VolCandidate.getRawSize());

                Trace.println(63, "CreateSnapshot: Repository Data: Usable Size- " +
                              m_VolCandidate.getUsableSize());

                Trace.println(63, "CreateSnapshot: Repository Data: Drive Count- " +
                              m_VolCandidate.getDriveCount());

                Trace.println(63, "CreateSnapshot: Repository Data: Volume Candidate Selection Type: " +
                              m_VolCandidate.getCandidateSelectionType().getValue());
            }

            // The task copies every value now, so later changes in the dialog do not alter the
            // request. Its CreateSnapshotVolumeComplete reports the outcome.
            CreateSnapshotVolumeTask createSnapshotVolTask =
                (new CreateSnapshotVolumeTask( this,
                                                  new CreateSnapshotVolumeComplete(),
                                                  m_BaseVolume,
                                                  m_VolCandidate,
                                                  m_SnapshotVolumeName,
                                                  m_RepositoryName,
                                                  (long)m_RepositoryCapacity,
                                                  m_ThresholdWarning,
                                                  m_ExtentStart,
                                                  m_ExtentSize,
                                                  m_RepositoryFullPolicy,
                                                  m_PartitionMapping));

            createSnapshotVolTask.start();
        }
        else
        {
            Trace.println(63, "CreateSnapshot: no Volume Candidate");
            closeBusyWindow();
        }
    }

    /**
     * This method is called when the Next button is pressed.
     *
     */
    protected void onNextFinish()
    {
        // The superclass step runs first, then Next is disabled if a rule fails. As grouped, the
        // condition disables Next on the names card when the snapshot name is blank, on any card
        // when the repository name is blank, and on the volume group card while no candidate is
        // chosen.
        super.onNextFinish();

        // Wizard panel dependencies
        if (((m_ShowingCard.equals(Resource.getString("SS_NAMES_CARD"))) &&
             (m_SnapshotVolumeNameJTextField.getText().trim().length() == 0)) ||
            (m_RepositoryNameJTextField.getText().trim().length() == 0))
        {
            m_NextFinishButton.setEnabled(false);
        }
        else if ((m_ShowingCard.equals(Resource.getString("SS_SPECIFY_VOL_GROUP_PARAMS_CARD"))) &&
                 (m_VolCandidate == null))
        {
            m_NextFinishButton.setEnabled(false);
        }
    }

    /**
     * Sets the enabled state of the wizard Next or Finish button.
     *
     * @param <code>boolean<code> - Enable or disable the Next or Finish button.
     */
     void setNextFinish(boolean inEnable)
     {
        m_NextFinishButton.setEnabled(inEnable);
     }

    /**
     * Showing the wizard first loads the volume candidates in the background;
     * the wizard is shown once they are loaded.
     *
     * @param  inVisible  Set to <code>true</code> to show the wizard dialog
     *                    and <code>false</code> to hide it.
     */
    public void setVisible(boolean inVisible)
    {
        // Showing only starts the asynchronous candidate query. The dialog appears when done()
        // reaches showWizard, which calls super.setVisible to bypass this override and avoid
        // starting the query again.
        if (inVisible)
        {
            // Fill the vector of volume candidates on the FreeExtents
            getFEVolCandidateInfos(m_Parent);
        }
        else
        {
            // Hide the dialog
            super.setVisible(false);
        }
    }

    /**
     * Reuses an open busy window, creating one owned by parent only when none exists, and brings
     * it to the front.
     */
    private void showBusyWindow(Window parent)
    {
        // Display a busy window
        if (m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(parent);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    /**
     * Sizes the dialog to the largest card, shows it, and then explains any lack of capacity. A
     * warning box is shown after that every time, stacked on the capacity message when one was
     * opened.
     */
    private void showWizard()
    {
        MessageBox msgBox = null;
        boolean noSameVGCandidates = true;
        boolean noOtherVGCandidates = true;

        // Set the wizard size, and call super visible
        setSize(m_Width, m_Height);

        // If not already visible, make visible.
        if (!isVisible())
        {
            // super.setVisible is called directly because this class's setVisible(true) would
            // start another candidate query.
            super.setVisible(true);
        }

        // These scans mirror the ones in initializeComponents; a list whose extents all lack a
        // candidate counts as no usable capacity.
        for (int i = 0; i < m_SameVGFreeCap.size(); i++)
        {
            if (((RepositoryVolumeCandidate)m_SameVGFreeCap.elementAt(i)).
                getVolumeCandidate() != null)
            {
                noSameVGCandidates = false;
                break;
            }
        }

        for (int i = 0; i < m_OtherVGFreeCap.size(); i++)
        {
            if (((RepositoryVolumeCandidate)m_OtherVGFreeCap.elementAt(i)).
                getVolumeCandidate() != null)
            {
                noOtherVGCandidates = false;
                break;
            }
        }

        // Some source is usable. Even so, a same-group list holding only extents without
        // candidates, or an empty same-group list, gets an explanatory message that disposes the
        // wizard when its window is closing.
        if ((!m_SameVGFreeCap.isEmpty() && !noSameVGCandidates) ||
            (!m_OtherVGFreeCap.isEmpty() && !noOtherVGCandidates) ||
            m_UnconfiguredCapacity)
        {
            // The base volume's group has extents of the right size, but none has a candidate.
            if (!m_SameVGFreeCap.isEmpty() && noSameVGCandidates)
            {
                // Not enough dynamic capacity to support a repository volume
                m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
                m_MessageParameters[1] = null;
                m_MessageParameters[2] = null;
                m_MessageParameters[3] = null;

                msgBox = new MessageBox(this,
                                        Resource.getString("SS_TITLE_DYNAMIC_BASE_VOL_GROUP"),
                                        MessageFormat.format(Resource.getString("SS_DYNAMIC_BASE_VOL_GROUP"), m_MessageParameters),
                                        2,
                                        24,
                                        10);

                msgBox.setHelpID(m_HelpBroker, Resource.getString("SS_DYNAMIC_DEGRADED_FREE_CAP_SAME_VG"));

                msgBox.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        CreateSnapshotWizard.this.dispose();
                    }
                });

                msgBox.setVisible(true);
            }
            else if (m_SameVGFreeCap.isEmpty())
            {
                // No free capacity of proper size on the base volume group
                m_MessageParameters[0] = new Integer(m_BaseVolGroupSeqNum);
                m_MessageParameters[1] = m_CapacityConverter.convertToString(
                                            m_Min_Repository_Size, 1);
                m_MessageParameters[2] = Resource.getString("CAPACITY_UNITS_GB");
                m_MessageParameters[3] = null;

                msgBox = new MessageBox(this,
                    Resource.getString("SS_TITLE_NO_FREE_CAP_ON_VOL_GROUP"),
                    MessageFormat.format(Resource.getString
                    ("SS_NO_FREE_CAPACITY_ON_SAME_VOL_GROUP"),
                    m_MessageParameters),
                    2,
                    24,
                    10);

                msgBox.setHelpID(m_HelpBroker, Resource.getString("SS_NO_FREE_CAPACITY_SAME_VG"));

                msgBox.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        CreateSnapshotWizard.this.dispose();
                    }
                });

                msgBox.setVisible(true);
            }
        }
        else
        {
            // Inform user there is no capacity for a repository volume
            msgBox = new MessageBox(this,
                                    Resource.getString("SS_TITLE_NO_FREE_CAP_OR_UNCONFIGURED"),
                                    Resource.getString("SS_NO_FREE_OR_UNCONFIGURED_CAPACITY"),
                                    18,
                                    4,
                                    10);

            // With no source of capacity at all, the wizard is disposed once this box is closed.
            msgBox.setHelpID(m_HelpBroker, Resource.getString("SS_NO_FREE_CAPACITY_SAME_VG"));

            msgBox.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    CreateSnapshotWizard.this.dispose();
                }
            });

            msgBox.setVisible(true);
        }

        // Show the operating system warning
        if (msgBox == null)
        {
            // The warning box is owned by the wizard when no capacity message was shown, otherwise
            // by that message box so it appears over it.
            msgBox = new MessageBox(this,
                Resource.getString("SS_TITLE_WARNING"),
                Resource.getString("SS_OS_WARNING"),
                2,
                5,
                10);
        }
        else
        {
            msgBox = new MessageBox(msgBox,
                Resource.getString("SS_TITLE_WARNING"),
                Resource.getString("SS_OS_WARNING"),
                2,
                5,
                10);
        }

        msgBox.setHelpID(m_HelpBroker, Resource.getString("SS_OS_WARNING_HELP"));

        msgBox.setVisible(true);
    }

    /**
     * Sets the next card once a card has been shown. Introduction → names; names → names again on
     * a duplicate, allocate on the advanced path, repository capacity otherwise. Allocate → volume
     * group card when making a new group, else repository capacity; repository capacity → volume
     * parameters on the advanced path, else preview. Volume parameters → preview; volume group →
     * repository capacity.
     */
    protected void showedCard(String inCardName)
    {
        // Depending on what card was shown,
        // track primary new card, and possible back card.
        if (inCardName.equals(Resource.getString(INTRODUCTION)))
        {
            setNextCard(Resource.getString(SPECIFY_NAMES));
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_NAMES)))
        {
            // Update labels in case new names typed.
            updateSnapshotVolumeNameLabel();
            updateRepositoryVolumeNameLabel();

            // Verify the user assigned labels
            if (verifyUserAssignedLabel(m_SnapshotVolumeName) ||
                verifyUserAssignedLabel(m_RepositoryName))
            {
                setNextCard(Resource.getString(SPECIFY_NAMES));
            }
            else if (m_AdvancedPath)
            {
                setNextCard(Resource.getString(ALLOCATE_CAPACITY));
            }
            else
            {
                setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
            }

            // Next is re-enabled here, so a disable set while typing does not carry past this
            // point.
            if (!m_NextFinishButton.isEnabled())
            {
                m_NextFinishButton.setEnabled(true);
            }
        }
        else if (inCardName.equals(Resource.getString(ALLOCATE_CAPACITY)))
        {
            if (m_CreateNewVolumeGroup)
            {
                setNextCard(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS));
                // The candidate is taken from the panel now; it stays null until a group is chosen
                // there.
                m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();
            }
            else
            {
                setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
            }
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_REPOSITORY_CAPACITY)))
        {
            if (m_AdvancedPath)
            {
                setNextCard(Resource.getString(SPECIFY_VOLUME_PARAMS));
            }
            else
            {
                setNextCard(Resource.getString(FINAL_PREVIEW));
            }
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_VOLUME_PARAMS)))
        {
            setNextCard(Resource.getString(FINAL_PREVIEW));
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS)))
        {
            setNextCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
        }
    }

    /**
     * Records the card being shown, sets the title and the back card, and enables Next unless the
     * card needs a candidate first. Back from repository capacity goes to the volume group card
     * when making a new group, to the allocate card on the advanced path, and to the names card
     * otherwise. The volume group panel is reset to the base RAID level and repopulated each time
     * its card is shown.
     */
    protected void showingCard(String inCardName)
    {
        m_ShowingCard = inCardName;

        // Enable buttons as default
        m_NextFinishButton.setEnabled(true);

        if (inCardName.equals(Resource.getString(INTRODUCTION)))
        {
            setTitle(Resource.getString("SS_TITLE_INTRO")); // Title of the wizard dialog
        }

        if (inCardName.equals(Resource.getString(SPECIFY_NAMES)))
        {
            setTitle(Resource.getString("SS_TITLE_NAMES"));
            setBackCard(Resource.getString(INTRODUCTION));
        }
        else if (inCardName.equals(Resource.getString(ALLOCATE_CAPACITY)))
        {
            setTitle(Resource.getString("SS_TITLE_ALLOCATE_CAP"));
            setBackCard(Resource.getString(SPECIFY_NAMES));
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_REPOSITORY_CAPACITY)))
        {
            setTitle(Resource.getString("SS_TITLE_REPOSITORY_CAP"));

            if (m_CreateNewVolumeGroup)
            {
                setBackCard(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS));
            }
            else if (m_AdvancedPath)
            {
                setBackCard(Resource.getString(ALLOCATE_CAPACITY));
            }
            else
            {
                setBackCard(Resource.getString(SPECIFY_NAMES));
            }
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_VOLUME_PARAMS)))
        {
            setTitle(Resource.getString("SS_TITLE_VOLUME_PARAM"));
            setBackCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
        }
        else if (inCardName.equals(Resource.getString(FINAL_PREVIEW)))
        {
            setTitle(Resource.getString("SS_TITLE_PREVIEW"));
            // The advanced-only preview lines are shown here as well as in actionPerformed.
            if (m_AdvancedPath)
            {
                m_MappingLabel.setVisible(true);
                m_ThresholdWarningLabel.setVisible(true);
                m_RepositoryFullLabel.setVisible(true);
                setBackCard(Resource.getString(SPECIFY_VOLUME_PARAMS));
            }
            else
            {
                setBackCard(Resource.getString(SPECIFY_REPOSITORY_CAPACITY));
            }
        }
        else if (inCardName.equals(Resource.getString(SPECIFY_VOLUME_GROUP_PARAMS)))
        {
            setTitle(Resource.getString("SS_TITLE_VOL_GROUP_PARAM"));
            setBackCard(Resource.getString(ALLOCATE_CAPACITY));

            // Next is only allowed once a volume candidate is chosen
            if (m_VolCandidate == null)
            {
                m_NextFinishButton.setEnabled(false);
            }

            // Override the default RAID Level choice w/base volume's RAID Level
            m_VolumeCandidateJPanel.overrideDefaultRAIDLevel(m_BaseVolume.getRaidLevel());

            // Initialize the volume candidate panel
            m_VolumeCandidateJPanel.populateTables();
        }
    }

        /**
         * Keeps derived state in step with the two spinners. A repository change recomputes the
         * byte size, for example 35 × 0.01 × 40 GB = 14 GB, and refreshes the size and
         * remaining-capacity labels; a threshold change refreshes the preview's threshold line.
         */
        public void stateChanged(ChangeEvent inEvent)
    {
        Object event_source = inEvent.getSource();

        if (event_source == m_RepositoryCapacityPercentageSpinner)
        {
            m_RepositoryCapacityPercentage = m_RepositoryCapacityPercentageSpinner.getValue();
            // Set the repository capacity
            m_RepositoryCapacity =
                ((double)m_RepositoryCapacityPercentage *
                PERCENTAGE_FACTOR) * (double)m_BaseVolume.getCapacity();
            updateRepositoryCapacityValueLabel();

            // Free capacity remaining label
            updateFreeCapacityRemainingLabel();
        }
        else if (event_source == m_ThresholdWarningPercentageSpinner)
        {
            m_ThresholdWarning = m_ThresholdWarningPercentageSpinner.getValue();
            updateThresholdWarningLabel();
        }
    }

    /**
     * Writes the preview line naming where repository capacity comes from. It uses the new-group
     * pattern when making a new group, and otherwise the pattern with the candidate's group
     * sequence number. With neither a new group nor a candidate, the parameters are filled but the
     * text is left unchanged.
     */
    private void updateCapacityUsedFromLabel()
    {
        if (m_VolCandidate != null)
        {
            m_FormattedCapacity =
                m_CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
        }
        else
        {
            m_FormattedCapacity = m_CapacityConverter.convertToGBString(1.0);
        }
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        if (m_CreateNewVolumeGroup)
        {
                m_CapacityUsedFromLabel.setText(MessageFormat.format(
                                    Resource.getString("SS_PREVIEW_CARD_FREE_CAPACITY_USED_NEW_VG"),
                    m_MessageParameters));
        }
        else if (m_VolCandidate != null)
        {
            // The volume group used to extract the capacity
            m_MessageParameters[2] =
                new Integer(getVolCandidateSeqNum(m_VolCandidate.getFreeExtentRef()));

                m_CapacityUsedFromLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_FREE_CAPACITY_USED"),
                                                                        m_MessageParameters));
        }
        m_CapacityUsedFromLabel.revalidate();
    }

    /**
     * Writes the repository card's capacity source line. It reads m_VolCandidate's usable size at
     * once; callers in actionPerformed and valueChanged check for a candidate first.
     */
    private void updateFreeCapacityLocLabel()
    {
        m_FormattedCapacity =
            m_CapacityConverter.convertToGBString(m_VolCandidate.getUsableSize());
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[3] = null;

        if (m_CreateNewVolumeGroup)
        {
            m_MessageParameters[2] = null;
            m_RepositoryCapLocLabel.setText(MessageFormat.format(
                                           Resource.getString("SS_SPECIFY_REP_CAP_CARD_FREE_CAPACITY_USED_NEW_VG"),
                                           m_MessageParameters));
        }
        else
        {
            // The volume group used to extract the capacity
            m_MessageParameters[2] =
                new Integer(getVolCandidateSeqNum(m_VolCandidate.getFreeExtentRef()));
            m_RepositoryCapLocLabel.setText(MessageFormat.format(
                                           Resource.getString("SS_SPECIFY_REP_CAP_CARD_FREE_CAPACITY_USED"),
                                           m_MessageParameters));
        }
        m_RepositoryCapLocLabel.revalidate();
    }

    /**
     * Shows usable size minus repository size, truncated to long; a 30 GB candidate and a 10 GB
     * repository show 20 GB. It reads m_VolCandidate directly.
     */
    private void updateFreeCapacityRemainingLabel()
    {
        m_FormattedCapacity = m_CapacityConverter.convertToGBString((long)
                                                             (m_VolCandidate.getUsableSize() - m_RepositoryCapacity));
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_FreeCapacityRemainingLabel.setText(MessageFormat.format(
                    Resource.getString("SS_ANY_CARD_FREE_CAPACITY_LEFT"),
                    m_MessageParameters));
        m_FreeCapacityRemainingLabel.revalidate();
    }

    /**
     * Sets the spinner's maximum to the percentage of base capacity that the candidate's usable
     * size covers, capped at 120. A 30 GB candidate on a 50 GB base gives 30 × 100 / 50 = 60; a
     * 200 GB candidate gives 400, capped to 120. A current value above the computed percentage is
     * pulled down to it.
     */
    private void updateRepositoryCapPercentageMax()
    {
        int updatedPercentageSpinnerMax = (int)((m_VolCandidate.getUsableSize() * PERCENTAGE_MULTIPLY) / m_BaseVolume.getCapacity());
        if (updatedPercentageSpinnerMax < REP_CAPACITY_PERCENTAGE_MAX)
        {
            m_RepositoryCapacityPercentageSpinner.setMaximum(updatedPercentageSpinnerMax);
        }
        else
        {
            m_RepositoryCapacityPercentageSpinner.setMaximum(REP_CAPACITY_PERCENTAGE_MAX);
        }

        // Limit the current value to the new maximum
        if ((int)m_RepositoryCapacityPercentageSpinner.getValue() > updatedPercentageSpinnerMax)
        {
            m_RepositoryCapacityPercentageSpinner.setPosition(updatedPercentageSpinnerMax);
        }
    }

    /**
     * Rewrites both repository size lines: the repository card's, and the preview's, which also
     * carries the percentage.
     */
    private void updateRepositoryCapacityValueLabel()
    {
        m_FormattedCapacity = m_CapacityConverter.convertToGBString((long)m_RepositoryCapacity);
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_RepositoryCapacityLabel.setText(MessageFormat.format(Resource.getString("SS_ANY_CARD_REPOSITORY_VOL_CAPACITY"),
                                                                m_MessageParameters));
        m_RepositoryCapacityLabel.revalidate();

        m_FormattedCapacity = m_CapacityConverter.convertToGBString((long)m_RepositoryCapacity);
        m_MessageParameters[0] = m_FormattedCapacity;
        m_MessageParameters[1] = m_CapacityConverter.getGBCapacityUnitAsString();
        m_MessageParameters[2] = new Integer(m_RepositoryCapacityPercentage);
        m_MessageParameters[3] = null;
        m_FinalRepositoryCapacityLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_VOL_CAPACITY"), m_MessageParameters));
    }

    /**
     * Stores the trimmed repository name and writes it into the allocate and volume group label
     * and the preview line, which share the same parameters.
     */
    private void updateRepositoryVolumeNameLabel()
    {
        m_RepositoryName = m_RepositoryNameJTextField.getText().trim();
        m_MessageParameters[0] = m_RepositoryName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_RepositoryNameLabel.setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_REPOSITORY_NAME"),
                                        m_MessageParameters));
        m_RepositoryNameLabel.revalidate();

        // Final preview panel
        m_FinalRepositoryNameLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_REPOSITORY_NAME"),
                                                                    m_MessageParameters));
        m_FinalRepositoryNameLabel.revalidate();
    }

    /**
     * Stores the trimmed snapshot name and updates its preview line.
     */
    private void updateSnapshotVolumeNameLabel()
    {
        m_SnapshotVolumeName = m_SnapshotVolumeNameJTextField.getText().trim();
        m_MessageParameters[0] = m_SnapshotVolumeName;
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_SnapshotNameLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_SNAPSHOT_NAME"),
                                        m_MessageParameters));
        m_SnapshotNameLabel.revalidate();
    }

    /**
     * Writes the threshold percentage into the preview line.
     */
    private void updateThresholdWarningLabel()
    {
        m_MessageParameters[0] = new Integer(m_ThresholdWarning);
        m_MessageParameters[1] = null;
        m_MessageParameters[2] = null;
        m_MessageParameters[3] = null;

        m_ThresholdWarningLabel.setText(MessageFormat.format(Resource.getString("SS_PREVIEW_CARD_THRESHOLD_WARNING_PERCENTAGE"),
                                        m_MessageParameters));
        m_ThresholdWarningLabel.revalidate();
    }

    /**
     * Handles selections from the two free capacity lists and the volume candidate panel.
     * Selecting a list entry without a candidate is undone by reselecting the default entry, so
     * the lists never hand m_VolCandidate an entry lacking one. Whenever a candidate is set, the
     * capacity labels and the spinner maximum follow it.
     */
    public void valueChanged(ListSelectionEvent inEvent)
    {
        Object event_source = inEvent.getSource();

        if (event_source == m_SameVolGroupJList)
        {
            // Events still adjusting during a drag are ignored for this list, and the -1 index of
            // a cleared selection is skipped.
            if (!inEvent.getValueIsAdjusting() && (m_SameVolGroupJList.getSelectedIndex() >= 0))
            {
                if (((RepositoryVolumeCandidate)m_SameVolGroupJList.getSelectedValue()).getVolumeCandidate() != null)
                {
                    m_VolCandidate = ((RepositoryVolumeCandidate)m_SameVolGroupJList.getSelectedValue()).getVolumeCandidate();
                }
                else
                {
                    // Clearing fires an event with no selection, which the index check ignores;
                    // reselecting fires one for the default entry, which has a candidate.
                    m_SameVolGroupJList.clearSelection();
                    m_SameVolGroupJList.setSelectedIndex(
                        getDefaultVolCandidateJListIndex(m_SameVGFreeCap));
                }
            }
        }
        else if (event_source == m_OtherVolGroupJList)
        {
            // This list does not filter adjusting events, so it also reacts while a selection is
            // being dragged.
            if (m_OtherVolGroupJList.getSelectedIndex() >=0)
            {
                if (((RepositoryVolumeCandidate)m_OtherVolGroupJList.getSelectedValue()).getVolumeCandidate() != null)
                {
                    m_VolCandidate = ((RepositoryVolumeCandidate)m_OtherVolGroupJList.getSelectedValue()).getVolumeCandidate();
                }
                else
                {
                    m_OtherVolGroupJList.clearSelection();
                    m_OtherVolGroupJList.setSelectedIndex(
                        getDefaultVolCandidateJListIndex(m_OtherVGFreeCap));
                }
            }
        }
        else if (event_source == m_VolumeCandidateJPanel)
        {
            // Panel selections matter only on the unconfigured path; Next follows whether the
            // panel currently yields a candidate.
            if (m_CreateNewVolumeGroup)
            {
                m_VolCandidate = m_VolumeCandidateJPanel.getVolumeCandidate();

                        if (m_VolCandidate != null)
                {
                    m_NextFinishButton.setEnabled(true);
                }
                else
                {
                            m_NextFinishButton.setEnabled(false);
                }
            }
        }

        // Refreshes the labels for whichever source changed the candidate.
        if (m_VolCandidate != null)
        {
            // Update the capacity labels and the repository maximum capacity allowable
            updateCapacityUsedFromLabel();
            updateFreeCapacityLocLabel();
            updateFreeCapacityRemainingLabel();
            updateRepositoryCapPercentageMax();
        }
    }

    /**
     * Returns true and shows a message when inVolName exactly equals, by String.equals, the label
     * of an existing volume or, failing that, of an existing snapshot. The field holding the
     * matched name is then given focus, so a name matching an existing volume's label returns true
     * and focuses that field.
     */
    private boolean verifyUserAssignedLabel(String inVolName)
    {
        boolean volNameFoundFlag = false;
        String volNameFound = "";
        VolumeInfo[] volumes = null;
        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo[] snaps = null;

        // Get the volume names from Storage Array Info
        volumes = m_StorageArrayInfo.getVolumeInfos();

        for (int x = 0; x < volumes.length; x++)
        {
            if (inVolName.equals(volumes[x].getUserAssignedLabel()))
            {
                volNameFoundFlag = true;
                volNameFound = volumes[x].getUserAssignedLabel();
                break;
            }
        }

        if (!volNameFoundFlag)
        {
            snaps = m_StorageArrayInfo.getSnapshotVolumeInfos();

            for (int x = 0; x < snaps.length; x++)
            {
                if (inVolName.equals(snaps[x].getUserAssignedLabel()))
                {
                    volNameFoundFlag = true;
                    volNameFound = snaps[x].getUserAssignedLabel();
                    break;
                }
            }
        }

        // There has been a match
        if (volNameFoundFlag)
        {
            // Inform user that is not unique
            m_MessageParameters[0] = volNameFound;
            m_MessageParameters[1] = null;
            m_MessageParameters[2] = null;
            m_MessageParameters[3] = null;
            MessageBox uniqueVolumeNameAlert =
                new MessageBox(this,
                Resource.getString("SS_DUPLICATE_VOLUME_NAME_TITLE"), //Message Title
                MessageFormat.format(Resource.getString("SS_DUPLICATE_VOLUME_NAME"),
                m_MessageParameters),
                18,
                4,
                10);

            uniqueVolumeNameAlert.setVisible(true); // Show the alert dialog
        }

        // Set focus to the name that failed verification
        if (volNameFound.equals(m_SnapshotVolumeName))
        {
            m_SnapshotVolumeNameJTextField.requestFocus();
        }
        else if (volNameFound.equals(m_RepositoryName))
        {
            m_RepositoryNameJTextField.requestFocus();
        }

        return volNameFoundFlag;
    }

    /**
     * Renders each RepositoryVolumeCandidate as the free capacity icon plus text built from its
     * raw capacity in GB, the unit, its group's sequence number and its RAID level value. It holds
     * an explicit wizard reference because the class is static, and it formats through the
     * wizard's shared parameter array.
     */
    static class SelectFreeCapListRenderer extends DefaultListCellRenderer
   {
        private final CreateSnapshotWizard wizard;
        private Icon m_FreeCapLabelIcon;

        /**
         * Creates the renderer and loads the free capacity icon.
         * The label text is set when the cell is asked to render.
         *
         */
        SelectFreeCapListRenderer(CreateSnapshotWizard wiz)
      {
            // The icon is loaded once here and reused for every cell.
            wizard = wiz;

            // Set the component's icon.
            m_FreeCapLabelIcon =
                                Resource.getIcon(this.getClass(),
                            "ICON_FREE_CAPACITY_LVIEW");
        }

        /**
         * This method is called to figure out what kind of label (and label text) should
         * be used to render a cell.
         *
         * @param <code>JList<code> inList - A reference to the list itself.
         * @param <code>Object<code> inValue - An object representing the value of one of the items in the list.
         * @param <code>int<code> inIndex - An <code>int<code> representing the index of the current item in the list.
         * @param <code>boolean<code> inSelected - True if the item is currently selected.
         * @param <code>boolean<code> inCellHasFocus - True if the listCell has the current focus.
         * @return <code>Component<code> - The label or other component used to render the cell.
         */
        public Component getListCellRendererComponent
     (
         JList inList,
         Object inValue,
         int inIndex,
         boolean inSelected,
         boolean inCellHasFocus)
      {
            // The superclass call resets the colours and sets the enabled state from the list, so
            // a cell greyed for a previous entry does not stay grey.
            super.getListCellRendererComponent(inList,
                                           inValue,
                                           inIndex,
                                           inSelected,
                                           inCellHasFocus);


            // Set the label icon
            setIcon (m_FreeCapLabelIcon);


            // All four shared slots are set before formatting, so earlier label values do not leak
            // into the cell text.
            wizard.m_FormattedCapacity = wizard.m_CapacityConverter.convertToGBString(
                                            ((RepositoryVolumeCandidate)inValue).
                                            getFreeExtentInfo().getRawCapacity());
            wizard.m_MessageParameters[0] = wizard.m_FormattedCapacity;
            wizard.m_MessageParameters[1] = wizard.m_CapacityConverter.getGBCapacityUnitAsString();
            wizard.m_MessageParameters[2] = new Integer(((RepositoryVolumeCandidate)inValue).
                            getFreeExtentInfo().getVolumeGroupInfo().getSequenceNum());
            wizard.m_MessageParameters[3] = new Integer(
                            ((RepositoryVolumeCandidate)inValue).
                            getFreeExtentInfo().getVolumeGroupInfo().getRaidLevel().getValue());

            // Set the label text
            setText(MessageFormat.format(Resource.getString("SS_ALLOCATE_CARD_JLIST_REPOSITORY_INFO"),
                                    wizard.m_MessageParameters));

            // Now shade if "no" volume candidates
            if (((RepositoryVolumeCandidate)inValue).getVolumeCandidate() == null)
            {
                // Entries without a candidate are drawn disabled; valueChanged also refuses to
                // keep them selected.
                setEnabled(false);
            }

            return this;
        }
    }

    /**
     * Background task carrying every value captured at Finish and passing them to the facade's
     * createSnapshot. Completion goes to the BackgroundTaskComplete given to the constructor, not
     * to the wizard.
     */
    private static class CreateSnapshotVolumeTask extends BackgroundTask
    {
        private final CreateSnapshotWizard wizard;
        BackgroundTask m_BackgroundTask;
        VolumeInfo m_BaseVolumeInfo;
        VolumeCandidate m_RepositoryCandidate;
        String m_SnapshotVolumeName;
        String m_RepositoryVolumeName;
        long m_RepositoryCapacity;
        int m_ThresholdWarning;
        long m_ExtentStart;
        long m_ExtentSize;
        RepositoryFullPolicy m_RepositoryFullPolicy;
        boolean m_Mapping;

        public CreateSnapshotVolumeTask(CreateSnapshotWizard wiz, BackgroundTaskComplete inTaskComplete,
                                VolumeInfo inBaseVolumeInfo,
                                VolumeCandidate inRepositoryCandidate,
                                String inSnapshotVolumeName,
                                String inRepositoryVolumeName,
                                long inRepositoryCapacity,
                                int inThresholdWarning,
                                long inExtentStart,
                                long inExtentSize,
                                RepositoryFullPolicy inRepositoryFullPolicy,
                                boolean inMapping)
        {
            // The completion object, a CreateSnapshotVolumeComplete from onFinish, receives the
            // success or the failure.
            super (inTaskComplete);

            wizard = wiz;
            m_BaseVolumeInfo = inBaseVolumeInfo;
            m_RepositoryCandidate = inRepositoryCandidate;
            m_SnapshotVolumeName = inSnapshotVolumeName;
            m_RepositoryVolumeName = inRepositoryVolumeName;
            m_RepositoryCapacity = inRepositoryCapacity;
            m_ThresholdWarning = inThresholdWarning;
            m_ExtentStart = inExtentStart;
            m_ExtentSize = inExtentSize;
            m_RepositoryFullPolicy = inRepositoryFullPolicy;
            m_Mapping = inMapping;
        }

        /**
         * Issues the create request; a ManagementOperationFailedException is thrown out of this
         * method, leaving the error to the task's failure handling.
         */
        public void performOp() throws ManagementOperationFailedException
        {
            // write trace
            Trace.println(63, "CreateSnapshotWizard: Create Snapshot Volume");

            // create snapshot volume
        wizard.m_Facade.createSnapshot(m_BaseVolumeInfo,
                                        m_RepositoryCandidate,
                                        m_SnapshotVolumeName,
                                        m_RepositoryVolumeName,
                                        m_RepositoryCapacity,
                                        m_ThresholdWarning,
                                        m_ExtentStart,
                                        m_ExtentSize,
                                        m_RepositoryFullPolicy,
                                        m_Mapping);
    }
    }

    /**
     * Completion object for the create task. On success or failure it closes the busy window,
     * shows a message, and disposes the wizard once that message box is closed.
     */
    class CreateSnapshotVolumeComplete implements BackgroundTaskComplete
    {
        final CreateSnapshotWizard wizard = CreateSnapshotWizard.this;

        /**
         * Called when the snapshot volume has been created.
         *
         */
        public void done()
        {
            closeBusyWindow();

            MessageBox msgBox = new MessageBox(CreateSnapshotWizard.this,
                Resource.getString("SS_TITLE_CREATE_SUCCESS"),
                Resource.getString("SNAPSHOT_CREATED_SUCCESS"),
                3,
                4,
                10);

            msgBox.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    CreateSnapshotWizard.this.dispose();
                }
            });
            msgBox.setVisible(true);
        }

    /**
         * Called when creating the snapshot volume fails.
         * An error message is displayed, and when it is closed, the wizard is closed.
         *
         * @param inException - Error information passed from the BackgroundTask
         */
        public void handleException(Exception inException)
        {
            closeBusyWindow();

            String errorString;

            // Management failures are shown as the localized text for their return code, others by
            // toString.
            if (inException instanceof ManagementOperationFailedException)
            {
                errorString = SamResource.getErrorString(
                ((ManagementOperationFailedException)inException).getJALReturnCode());
            }
            else
            {
                errorString = inException.toString();
            }

            MessageBox mbox = new MessageBox(CreateSnapshotWizard.this,
                        Resource.getString("CREATE_SNAPSHOT_MOFE"),
                        errorString,
                        18,
                        4,
                        10);

            mbox.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    CreateSnapshotWizard.this.dispose();
                }
            });

            mbox.setVisible(true);
        }
    }

    /**
     * One instance listens to each name field, yet each checks both fields, so an edit in either
     * one recomputes whether Next may be enabled.
     */
    class NameDocumentListener implements DocumentListener
    {
        /**
         * Only insertions and removals change the names, so this event is ignored.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }

        /**
         * Enables Next only when neither name consists solely of space characters. An empty field
         * counts as blank, and a tab counts as content since only ' ' is tested. Fields "  " and
         * "snap1" disable Next; "snap1" and "rep1" enable it.
         */
        private void checkLength()
        {
            int snapDocLength = 0;
            int repDocLength= 0;
            boolean snapNameBlank = true;
            boolean repNameBlank = true;
            String snapName = null;
            String repName = null;

            // Snap volume name
            snapDocLength = m_SnapshotVolumeNameJTextField.getDocument().getLength();

            // Rep volume name
            repDocLength = m_RepositoryNameJTextField.getDocument().getLength();

            // Get the text of the name fields.
            try
            {
                // Reads each document's full text, from offset 0 to its length.
                snapName = m_SnapshotVolumeNameJTextField.getDocument().getText(0, snapDocLength);
                repName = m_RepositoryNameJTextField.getDocument().getText(0, repDocLength);
            }
            catch (BadLocationException ble)
            {
                Trace.println(63, "CreateSnapshotWizard: checkLength-bad location excep.");
            }

            // Are all characters blank?
            for (int i = 0; i < snapName.length(); i++)
            {
                if (snapName.charAt(i) != ' ')
                {
                    snapNameBlank = false;
                    break;
                }
            }

            // Are all characters blank?
            for (int i = 0; i < repName.length(); i++)
            {
                if (repName.charAt(i) != ' ')
                {
                    repNameBlank = false;
                    break;
                }
            }

            // Allow Next/Finish only when both names are non-blank
            if ((snapNameBlank == true) || (repNameBlank == true))
            {
                // Disable the Finish button
                setNextFinish(false);
            }
            else
            {
                // Enable the Finish button
                setNextFinish(true);
            }
        }

        public void insertUpdate(DocumentEvent e)
        {
            checkLength();
        }

        public void removeUpdate(DocumentEvent e)
        {
            checkLength();
        }
    }

    /**
     * Pairs a free extent with the volume candidate found for it, which may be null; entries of
     * this type fill the free capacity vectors and lists. The candidate is attached after
     * construction by buildFreeCapacityVectors.
     */
    class RepositoryVolumeCandidate
    {
        FreeExtentInfo   m_FreeExtentInfo = null;
        VolumeCandidate  m_VolumeCandidate = null;

            public RepositoryVolumeCandidate(FreeExtentInfo inFEInfo)
            {
             m_FreeExtentInfo = inFEInfo;
         }

        public FreeExtentInfo getFreeExtentInfo()
            {
                    return m_FreeExtentInfo;
            }

        public VolumeCandidate getVolumeCandidate()
            {
                    return m_VolumeCandidate;
            }

        public void setVolumeCandidate(VolumeCandidate inVolCandidate)
        {
             m_VolumeCandidate = inVolCandidate;
        }

    }

}
