/*
 * Runs a Swing wizard that creates a remote volume mirror. It leads the user from an introduction
 * card to a list of remote storage arrays, then to a table of secondary volume candidates on the
 * chosen array, then to a sync priority slider, and finishes by establishing the mirror. Array
 * discovery runs on the UI thread through the facade's service broker. Fetching candidates and
 * establishing the mirror run as background tasks behind a busy window; their completion objects
 * close that window and either fill the table or show a message box. The selected device name,
 * current device coupler, local volume and candidate array are wizard fields shared by the cards,
 * the selection listeners and those tasks. After a mirror succeeds, if the array is below its
 * mirror limit and still has eligible local volumes, the user may loop back through a primary
 * volume card to create another.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.MirrorStateService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.PasswordEntry;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.PasswordEnter;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WizardDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Cards are driven through the showingCard, showedCard, onBack and onFinish hooks of the wizard
 * base class. The next card is set only when leaving the introduction, so the primary volume card
 * is skipped on the first mirror and reached only through showPrimaryVolumeCandidatesCard.
 */
public class CreateRVMWizard
    extends WizardDialog
    implements ListSelectionListener {
    //*************************************************************************
    //*                         CONSTANTS
    //*************************************************************************
    private static final String INTRODUCTION_CARD =
        Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_NAME");

    /**
     * Card names come from resource strings, and showingCard compares incoming names against these
     * constants with equals, so each key must resolve to a distinct string or the wrong branch
     * would run.
     */
    private static final String SEL_PRIMARY_VOLUME_CARD =
        Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_NAME");    

    private static final String REMOTE_ARRAY_CARD =
        Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_NAME");

    private static final String SECONDARY_VOLUME_CARD =
        Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_NAME");
    
    private static final String SYNC_PRIORITY_CARD =
        Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_NAME");
    //*************************************************************************
    //*                        INSTANCE ATTRIBUTES
    //*************************************************************************
    private StorageArrayFacade       m_Facade                 = null;
    /**
     * Taken from the facade the first time the remote array list is built and reused later to look
     * up the chosen array's address service.
     */
    private ServiceBroker            m_ServiceBroker          = null;
    /**
     * Couplers that passed the mirroring and not-the-local-array filter, in the order the broker
     * returned them; this order is only used while building the sorted vectors.
     */
    private Vector                   m_DeviceCouplerVector    = null;
    /**
     * Address service of the chosen remote array; its array node WWN picks the array that the
     * candidate query runs against.
     */
    private AddressService           m_SAAddressService       = null;
    private StorageArrayInfo         m_SAInfo                 = null;
    /**
     * Local volume to mirror; it starts as the constructor argument and is replaced by the primary
     * table selection in create-another mode.
     */
    private VolumeInfo               m_LocalVolumeInfo        = null;
    /**
     * Display name of the chosen remote array, kept in step with m_CurrentDeviceCoupler by
     * valueChanged and inserted into the password prompt text.
     */
    private String                   m_SelectedDeviceName     = "";
    /**
     * Filled by the background candidate query; secondary table rows map back to this array
     * through the sorter's true row index because the rows are built from it in the same order.
     */
    private MirrorVolumeCandidate [] m_RemoteVolumeCandidates = null;
    private MirrorVolumeCandidate    m_SelectedRemoteVolume   = null;
    private VolumeInfo               m_SelectedLocalVolume    = null;
    /**
     * Eligible local volumes rebuilt after each successful mirror; primary table rows map back to
     * this vector by true row index.
     */
    private Vector                   m_PrimaryVolumeCandidatesVector = null;
    private int                      m_SyncPriority           = 0;
    /**
     * Sorted display names; index i here matches index i of m_SortedDeviceCouplerVector and of the
     * remote array list.
     */
    private Vector                   m_DeviceNameVector = null;
    private Hashtable                m_DeviceNameAndCouplerHashtable = null;
    private Vector                   m_SortedDeviceCouplerVector = null;
    /**
     * Coupler of the chosen remote array, passed both to the candidate lookup and to
     * establishMirror.
     */
    private DeviceCoupler            m_CurrentDeviceCoupler = null;
    private Window                   m_Parent;
    private HelpBroker         m_HelpBroker;
    /**
     * Panels are created at declaration, so setTextArea can read the introduction card's font and
     * background while any card is being built, even before the introduction card itself is laid
     * out.
     */
    private JPanel                   m_IntroductionCard             = new JPanel();
    private JPanel                   m_RemoteStorageArrayCard       = new JPanel();
    private JPanel                   m_RemoteSecondaryVolumeCard    = new JPanel();
    private JPanel                   m_SyncPriorityCard             = new JPanel();
    private JPanel													 m_LocalPrimaryVolumeCard				= new JPanel();
    private BusyWindow	     m_BusyWindow           = null;
    private JList                    m_RemoteStorageArrayList       = null;
    private SortableJTable           m_SecondaryVolumeCandidateTable  = null;
    private SortableJTable					 m_PrimaryVolumeCandidateTable = null;
    private SortableTableModel       m_RemoteTableSorter            = null;
    private SortableTableModel       m_LocalTableSorter             = null;
    private VolumeTableModel         m_RemoteVolumeTableModel       = null;
    private VolumeTableModel         m_LocalVolumeTableModel        = null;
    /**
     * Each table model keeps one of these vectors by reference as its row list, so clearing or
     * refilling a vector changes that model's row count directly.
     */
    private Vector                   m_RemoteVolumeTableData     = new Vector();
    private Vector                   m_LocalVolumeTableData     = new Vector();
    private JSlider                  m_SyncPrioritySlider           = null;
    /**
     * Reset to an empty string in onFinish so the first mirror attempt carries no password; the
     * mirror task keeps its own copy of what the user enters.
     */
    private String                   m_RemotePassword               = "";
    private PasswordEntry            m_PasswordEntry                = null;
    private PasswordEnter            m_PasswordEnter                = null;
    private boolean 								 m_IsFirstAttempt  = true;
    /**
     * True only while the primary volume card is the latest card shown; onBack uses it to hide the
     * Back button on that card.
     */
    private boolean 								 m_IsPrimaryVolumeCard = false;
    /**
     * Stays false until a remote array list has been built, so showingCard retries discovery on
     * each visit to the array card until one succeeds.
     */
    boolean							m_IsRemoteArrayListPopulated = false;
    
    /**
     * Headings in the same column order that VolumeTableModel uses.
     */
    private static String [] m_ColumnNames =
    { Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME"),
      Resource.getString("RVM_TABLE_COLUMN_CAPACITY"),
      Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL"),
      Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME")
    };
    
    /**
     * Mirror limit read once in the constructor; after each creation, the number of mirror proxy
     * volumes is compared against it.
     */
    private int m_MaxMirrorAllowed = 0;
    /**
     * Set when the user picks create another; from then on the local volume comes from the primary
     * table and Back on the remote array card leads to the primary volume card.
     */
    boolean  m_IsCreateAnotherMirrorTrue = false;

    /**
     * Draws each remote array name with the same icon, which is loaded once when the renderer is
     * built.
     */
    static class SelectRemoteArrayRenderer
        extends DefaultListCellRenderer {

    	private final CreateRVMWizard wizard;
    
        Icon                       mi_LabelIcon = null;
        SelectRemoteArrayRenderer(CreateRVMWizard wizard) {
            super();
        	this.wizard=wizard;

            mi_LabelIcon =
                Resource.getIcon(getClass(), "ICON_CREATERVM_REMOTEARRAY");
        }

        public Component getListCellRendererComponent(JList list
                                                      , Object  value
                                                      , int     index
                                                      , boolean isSelected
                                                      , boolean cellHasFocus) {

            // The default renderer supplies the text, the selection colors and the border and
            // returns itself, so only the icon is added here.
            super.getListCellRendererComponent(list, value, index, isSelected,
                                               cellHasFocus);

            // Set the icon
            setIcon(mi_LabelIcon);

            return this;
        }
    }
    
    //********************************************************************************
    // class VolumeCandidateDisplayedInfo
    //********************************************************************************
    class VolumeCandidateDisplayedInfo 
    {
    	/**
    	 * Holds one table row in a common form for both local volumes and remote mirror
    	 * candidates: name, capacity in units of 2^30 bytes, RAID level as an int, and the world
    	 * wide name as text.
    	 */
    	private String m_VolumeName;
    	private double m_VolumeCapacity;
    	private int m_RaidLevel;
    	private String m_WorldWideName;
    	
    	public VolumeCandidateDisplayedInfo(VolumeInfo info)
    	{
    		m_VolumeName = info.getUserAssignedLabel();
    		// The capacity is cast to double before dividing by 1073741824, so fractions survive:
    		// 1610612736 bytes gives 1.5, and 10737418240 gives 10.0.
    		m_VolumeCapacity = (double) info.getCapacity()/(1024*1024*1024);
    		m_RaidLevel = info.getRaidLevel().getValue();
    		m_WorldWideName = SamUtilities.byteToString(info.getWorldWideName(), false);
    	}
    	
    	public VolumeCandidateDisplayedInfo(MirrorVolumeCandidate candidate)
    	{
    		// The remote label arrives as a raw value and is converted through UnicodeTranslator,
    		// while a local volume's label is used as it is.
    		m_VolumeName = UnicodeTranslator.getString(candidate.getRemoteVolLabel().getValue());
    		m_VolumeCapacity = (double) candidate.getCapacity()/(1024*1024*1024);
    		m_RaidLevel = candidate.getRaidLevel().getValue();
    		m_WorldWideName = SamUtilities.byteToString(candidate.getRemoteVolWWN(), false);
    	}
    	
    	double getCapacity() 
    	{
    		return m_VolumeCapacity;
    	}
        
    	int getRaidLevel()
        {
        	return m_RaidLevel;
        }
        
    	String getVolumeName() 
    	{
    		return m_VolumeName;
    	}
    	
    	String getWorldWideName() 
    	{
    		return m_WorldWideName;
    	}
    	
    } // end of inner class VolumeCandidateDisplayedInfo

    /**
     * This class is the table model for a list of volumes.
     * The volume information is wrapped into a VolumeCandidateDisplayedInfo object.
     */
    static class VolumeTableModel
        extends AbstractTableModel {

    	private final CreateRVMWizard wizard;
    	
        /**
         * These indexes fix the column order shared by the headings, getColumnClass, getValueAt
         * and the preferred widths the wizard sets.
         */
        public static final int NUM_COLUMNS        = 4;
        public static final int VOLUME_NAME_COLUMN = 0;
        public static final int CAPACITY_COLUMN    = 1;
        public static final int RAID_LEVEL_COLUMN  = 2;        
        public static final int WWW_COLUMN         = 3;


        private String []       m_ColumnHeadings;
        /**
         * Row list supplied by the wizard and kept by reference; getRowCount reads its size, while
         * the four vectors below each hold one extracted column value per row in the same order.
         */
        private Vector          m_VolumeCandidates;
        private Vector     m_VolumeNameVector;
        private Vector  m_VolumeCapacityVector;
        private Vector m_RaidLevelVector;
        private Vector m_WorldWideNameVector;

        
        /**
         * Builds an empty model whose row list stays null, so setData must supply a vector before
         * getRowCount or getValueAt is used.
         */
        VolumeTableModel(CreateRVMWizard wizard) {
            super();
            this.wizard = wizard;

            m_VolumeCandidates     = null;
            m_VolumeNameVector     = new Vector();
            m_VolumeCapacityVector = new Vector();
            m_RaidLevelVector = new Vector();
            m_WorldWideNameVector = new Vector();
            m_ColumnHeadings       = new String[NUM_COLUMNS];

            m_ColumnHeadings[VOLUME_NAME_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME");
            m_ColumnHeadings[CAPACITY_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_CAPACITY");
            m_ColumnHeadings[RAID_LEVEL_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL");            
            m_ColumnHeadings[WWW_COLUMN] =
             Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME");

            m_VolumeCandidates = null;

        }
        
        
        /**
         * Copies each row's four fields into the column vectors in row order, so index i in every
         * vector belongs to row i of the supplied vector.
         */
        VolumeTableModel(CreateRVMWizard wizard, Vector volumeCandidateDisplayedInfo) {

            super();
            this.wizard = wizard;

            m_VolumeCandidates     = null;
            m_VolumeNameVector     = new Vector();
            m_VolumeCapacityVector = new Vector();
            m_RaidLevelVector   = new Vector();
            m_WorldWideNameVector = new Vector();

            m_ColumnHeadings       = new String[NUM_COLUMNS];

            m_ColumnHeadings[VOLUME_NAME_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME");
            m_ColumnHeadings[CAPACITY_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_CAPACITY");
            m_ColumnHeadings[RAID_LEVEL_COLUMN] =
                Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL");            
            m_ColumnHeadings[WWW_COLUMN] =
             Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME");

            
            // add the volume candidates to the vector, these are
            // reused components.
            m_VolumeCandidates = volumeCandidateDisplayedInfo;

            for (int i = 0; i < m_VolumeCandidates.size(); i++) {
                VolumeCandidateDisplayedInfo volumeCandidate =
                    (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(i);
                m_VolumeNameVector.
                    addElement(volumeCandidate.getVolumeName());
                m_VolumeCapacityVector.
                    addElement(new Double(volumeCandidate.getCapacity()));
                m_RaidLevelVector.
                    addElement(new Integer(volumeCandidate.getRaidLevel()));
                m_WorldWideNameVector.
                    addElement(volumeCandidate.getWorldWideName());
            }

        }

        /**
         * Reports String, Double, Integer and String for the four columns, which lets the table
         * treat capacity and RAID level as numbers. Each Class object is looked up once and then
         * cached in the wizard's static fields.
         */
        public Class getColumnClass(int column) {

            switch (column) {
                case VOLUME_NAME_COLUMN:
                    return (stringClass != null) ?
                               stringClass :
                               (stringClass = classForName("java.lang.String"));

                case CAPACITY_COLUMN:
                    return (doubleClass != null) ?
                               doubleClass :
                               (doubleClass = classForName("java.lang.Double"));

                case RAID_LEVEL_COLUMN:
                    return (integerClass != null) ?
                               integerClass :
                               (integerClass = classForName("java.lang.Integer"));                    

                case WWW_COLUMN:
                	return (stringClass != null) ?                			
                				  stringClass :
                               (stringClass = classForName("java.lang.String"));
                    
                default:
                return (stringClass != null) ?
                    stringClass :
                    (stringClass = classForName("java.lang.String"));
            }
        }

        public int getColumnCount() {
            int count = 0;

            if (m_ColumnHeadings != null) {
                count = m_ColumnHeadings.length;
            }

            return count;
        }


        /**
         * A column index outside the headings yields an empty name instead of an exception.
         */
        public String getColumnName(int column) {
            String columnName = "";

            if (column >= 0 && column < m_ColumnHeadings.length) {
                columnName = m_ColumnHeadings[column];
            }

            return columnName;
        }

        public int getRowCount() {
                return m_VolumeCandidates.size();
        }

        /**
         * Reads from the column vectors, not from the row objects. Rows at or past the end of the
         * row list return a plain Object, and columns beyond the four return an empty string.
         */
        public Object getValueAt(int row, int column) {
            Object value = new Object();

            if (row < m_VolumeCandidates.size()) {
                switch (column) {
                    case VOLUME_NAME_COLUMN:
                        value = m_VolumeNameVector.elementAt(row);
                    break;

                    case CAPACITY_COLUMN:
                        value = m_VolumeCapacityVector.elementAt(row);
                    break;

                    case RAID_LEVEL_COLUMN:
                        value = m_RaidLevelVector.elementAt(row);
                    break;

                    case WWW_COLUMN:
                        value = m_WorldWideNameVector.elementAt(row);
                    break;
                    
                    default:
                        value = new String("");
                    break;
                }
            }

            return value;
        }

        /**
         * Returns null for any index outside the row list.
         */
        public VolumeCandidateDisplayedInfo getVolumeCandidateAt(int index) {
            VolumeCandidateDisplayedInfo volumeCandidate = null;

            if (index >= 0 && index < m_VolumeCandidates.size()) {
                volumeCandidate =
                    (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(index);
            }

            return volumeCandidate;
        }

        
        /**
         * Clears the four column vectors and rebuilds them from the new row list. The row list is
         * kept by reference, so passing the vector the model already holds works and simply
         * re-extracts its current contents.
         */
        void setData(Vector volumeCandidateDisplayedInfo) {

            VolumeCandidateDisplayedInfo volumeCandidate = null;

            // remove the old data
            m_VolumeCandidates     = null;
            m_VolumeNameVector.removeAllElements();
            m_VolumeCapacityVector.removeAllElements();
            m_RaidLevelVector.removeAllElements();
            m_WorldWideNameVector.removeAllElements();

            // add the volume candidates to the vector, these are
            // reused components.
            m_VolumeCandidates = volumeCandidateDisplayedInfo;

            for (int i = 0; i < m_VolumeCandidates.size(); i++) {
                VolumeCandidateDisplayedInfo volumeCandidateInfo =
                    (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(i);
                m_VolumeNameVector.
                    addElement(volumeCandidateInfo.getVolumeName());
                m_VolumeCapacityVector.
                    addElement(new Double(volumeCandidateInfo.getCapacity()));
                m_RaidLevelVector.
                    addElement(new Integer(volumeCandidateInfo.getRaidLevel()));
                m_WorldWideNameVector.
                    addElement(volumeCandidateInfo.getWorldWideName());                
            }
        }
    }


    //*************************************************************************
    // class CreateRVMWizard
    //*************************************************************************
    /**
     * This is the constructor for the Create RVM wizard
     * @param parent parent window
     * @param facade storage array facade
     * @param localVolume local volume to mirror
     * @param helpBroker help broker
     */
    public CreateRVMWizard(Window parent, StorageArrayFacade facade,VolumeInfo localVolume, HelpBroker helpBroker) {
        // The intro help key is passed here as the dialog's help and again when the introduction
        // card is added.
        super(parent,
              Resource.getString("SS_CREATE_RVM"),
              helpBroker, Resource.getString("CREATE_RVM_INTRO_HELP"));

        m_Facade   = facade;
        m_LocalVolumeInfo = localVolume;
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        // The mirror limit comes from the array's feature parameters; the same facade info is also
        // kept in m_SAInfo for error messages.
        m_MaxMirrorAllowed = m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxMirrors();
        
        m_SAInfo = facade.getStorageArrayInfo();

        // Create card
        createIntroductionCard();

        // Cards are added in this order: introduction, primary volume, remote array, secondary
        // volume, sync priority. Which card is reached next is then steered by setNextCard and
        // setBackCard in the card hooks.
        createLocalPrimaryVolumeCard();
        
        createRemoteStorageArrayCard();

        createRemoteSecondaryVolumeCard();

        createSyncPriorityCard();
        
        // Card title
        setTitle(Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE"));

        
    }

    /**
     * Filled lazily by VolumeTableModel.getColumnClass the first time each column type is
     * requested.
     */
    static Class stringClass;
    static Class doubleClass;
    static Class integerClass;

    /**
     * Turns a missing class into an error so callers need not handle the checked exception; only
     * core class names are passed.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * close the busy window
     */
    private void closeBusyWindow() {
        // Closing through a WINDOW_CLOSING event and dropping the reference means the next
        // showBusyWindow builds a new window, and a second close call does nothing.
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                                       WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    /**
     * Puts the wizard icon on the left, with a 30 pixel top and 10 pixel right padding, and the
     * wrapped, read-only introduction text in the center.
     */
    private void createIntroductionCard() {
        JPanel graphicsPanel           = new JPanel();
        JLabel iconLabel               = new WorkaroundJLabel();
        JTextArea introTextArea        = new TextAreaNoFocus();

        m_IntroductionCard.setLayout(new BorderLayout());
        iconLabel.setIcon(Resource.getIcon(getClass(), "ICON_CREATERVM_WIZARD"));
        graphicsPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 10));
        graphicsPanel.add(iconLabel);
        m_IntroductionCard.add(graphicsPanel, BorderLayout.WEST);

        // Introduction text
        setTextArea(introTextArea, Resource.getString("SS_CREATE_RVM_INTRODUCTION_TEXT"));
        m_IntroductionCard.add(introTextArea, BorderLayout.CENTER);

        addCard(m_IntroductionCard, INTRODUCTION_CARD,
        		Resource.getString("CREATE_RVM_INTRO_HELP"));
        
        
    }

    private void createLocalPrimaryVolumeCard() {
    	JTextArea introTextArea        = new TextAreaNoFocus();
    	TableColumn column = null;
    	
        m_LocalPrimaryVolumeCard.setLayout(new BorderLayout());
        
      // Introduction text
        setTextArea(introTextArea, Resource.getString("SS_CREATE_RVM_LOCAL_VOLUME_TEXT"));
        m_LocalPrimaryVolumeCard.add(introTextArea, BorderLayout.NORTH);
        
      // Create the Volume list
        m_LocalVolumeTableModel    = new VolumeTableModel(this,m_LocalVolumeTableData);
        m_LocalTableSorter         = new SortableTableModel(m_LocalVolumeTableModel);
        // Tooltips show the heading of the column under the pointer. The view index is converted
        // to a model index, so a column that has been moved still reports its own name.
        m_PrimaryVolumeCandidateTable = new SortableJTable(m_LocalTableSorter)
        {
        	public String getToolTipText(MouseEvent event)
        	{
        			int physicalColumn = columnAtPoint(event.getPoint());
        			int logicalColumn = convertColumnIndexToModel(physicalColumn);

        			return getModel().getColumnName(logicalColumn);
        	}
        };
        
        m_PrimaryVolumeCandidateTable.setShowGrid(false);
        m_PrimaryVolumeCandidateTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        m_PrimaryVolumeCandidateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_PrimaryVolumeCandidateTable.setCellSelectionEnabled(false);
        m_PrimaryVolumeCandidateTable.setRowSelectionAllowed(true);
        m_PrimaryVolumeCandidateTable.setBackground(Color.white);

        // The column model was already built from the table model by the constructor. Turning
        // auto-creation off keeps these columns and their widths when
        // populatePrimaryVolumeCandidateTable later calls setModel.
        m_PrimaryVolumeCandidateTable.setAutoCreateColumnsFromModel(false);        
    

        // Four columns in model order: name at 75, world wide name at 150, and capacity and RAID
        // level at 40 each.
        for(int i = 0; i < 4; i++)
        {
            column = m_PrimaryVolumeCandidateTable.getColumnModel().getColumn(i);
            if( i == VolumeTableModel.VOLUME_NAME_COLUMN)
            {
              column.setPreferredWidth(75);
            }
            else if(i == VolumeTableModel.WWW_COLUMN)
            {
              column.setPreferredWidth(150);
            }else
            {
              column.setPreferredWidth(40);
            }
        }
        
      // Add the selection listeners to the table
        ListSelectionModel primaryVolumeTableSelectionMode = m_PrimaryVolumeCandidateTable.getSelectionModel();
        // Selection changes are forwarded to handlePrimaryVolumeTableSelectionEvent, which records
        // the chosen local volume and enables or disables Next.
        primaryVolumeTableSelectionMode.addListSelectionListener(
            new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
            	handlePrimaryVolumeTableSelectionEvent(evt);
            }
        });

        // Add ESC listeners for closing the dialog
        addEscapeListener(m_PrimaryVolumeCandidateTable);
        
        JScrollPane scrollPane = new JScrollPane(m_PrimaryVolumeCandidateTable);
        m_LocalPrimaryVolumeCard.add(scrollPane, BorderLayout.CENTER);

        addCard(m_LocalPrimaryVolumeCard, SEL_PRIMARY_VOLUME_CARD,
        				Resource.getString("CREATE_RVM_SEL_PRIMARY_HELP"));
    }
    
    /**
     * Creates the mirror.
     */
    private void createMirror(DeviceCoupler remoteDeviceCoupler,byte[] remoteVolumeWWN,
    											int syncPriority,String remotePassword) 
    {
        // Show busy window
        showBusyWindow(this);

        // Create thread
        CreateMirrorTask t =
            new CreateMirrorTask(this,
            								 new CreateMirrorTaskComplete(),
                             m_LocalVolumeInfo,
                             remoteDeviceCoupler,
                             remoteVolumeWWN,
                             syncPriority,
                             remotePassword);
        // The busy window is shown before the task starts, and CreateMirrorTaskComplete closes it
        // both in done and in handleException; the task itself runs on its own thread.
        t.start();
    }
    
    /**
     * Laid out like the primary volume card; the table starts empty and is filled by
     * GetSecondaryVolumeCandidatesTaskComplete after each fetch.
     */
    private void createRemoteSecondaryVolumeCard() {

        	JTextArea introTextArea        = new TextAreaNoFocus();
        	TableColumn column = null;
        	
            m_RemoteSecondaryVolumeCard.setLayout(new BorderLayout());
            
          // Introduction text
            setTextArea(introTextArea, Resource.getString("SS_CREATE_RVM_REMOTE_VOLUME_TEXT"));
            m_RemoteSecondaryVolumeCard.add(introTextArea, BorderLayout.NORTH);
            
          // Create the Volume list
            m_RemoteVolumeTableModel    = new VolumeTableModel(this,m_RemoteVolumeTableData);
            m_RemoteTableSorter         = new SortableTableModel(m_RemoteVolumeTableModel);
            m_SecondaryVolumeCandidateTable = new SortableJTable(m_RemoteTableSorter)
            {
            	public String getToolTipText(MouseEvent event)
            	{
                    int physicalColumn = columnAtPoint(event.getPoint());
                    int logicalColumn = convertColumnIndexToModel(physicalColumn);

                    return getModel().getColumnName(logicalColumn);
            	}
            };
            m_SecondaryVolumeCandidateTable.setShowGrid(false);
            m_SecondaryVolumeCandidateTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
            m_SecondaryVolumeCandidateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_SecondaryVolumeCandidateTable.setCellSelectionEnabled(false);
            m_SecondaryVolumeCandidateTable.setRowSelectionAllowed(true);
            m_SecondaryVolumeCandidateTable.setBackground(Color.white);
            // The candidate task hides this table while it fetches, and done makes it visible
            // again.
            m_SecondaryVolumeCandidateTable.setVisible(true);

            // As with the primary table, turning auto-creation off keeps the widths below when
            // done later calls setModel.
            m_SecondaryVolumeCandidateTable.setAutoCreateColumnsFromModel(false);        
        

            for(int i = 0; i < 4; i++)
            {
                column = m_SecondaryVolumeCandidateTable.getColumnModel().getColumn(i);

                if( i == VolumeTableModel.VOLUME_NAME_COLUMN)
                {
                  column.setPreferredWidth(75);
                }
                else if(i == VolumeTableModel.WWW_COLUMN)
                {
                  column.setPreferredWidth(150);
                }                   
                else 
                {
                  column.setPreferredWidth(40);
                }
            }
            
          // Add the selection listeners to the table
            ListSelectionModel secondaryVolumeTableSelectionMode = m_SecondaryVolumeCandidateTable.getSelectionModel();
            // Selection changes go to handleSecondaryVolumeTableSelectionEvent, which records the
            // chosen remote candidate.
            secondaryVolumeTableSelectionMode.addListSelectionListener(
                new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                	handleSecondaryVolumeTableSelectionEvent(evt);
                }
            });

            // Add ESC listeners for closing the dialog
            addEscapeListener(m_SecondaryVolumeCandidateTable);
            
            JScrollPane scrollPane = new JScrollPane(m_SecondaryVolumeCandidateTable);
            m_RemoteSecondaryVolumeCard.add(scrollPane, BorderLayout.CENTER);

            addCard(m_RemoteSecondaryVolumeCard,
            				SECONDARY_VOLUME_CARD,
            				Resource.getString("CREATE_RVM_SEL_SECONDARY_HELP"));
    }

    /**
     * The list starts empty; populateRemoteStorageArrayList fills it the first time this card is
     * shown.
     */
    private void createRemoteStorageArrayCard() {
        JTextArea introTextArea        = new TextAreaNoFocus();
        m_RemoteStorageArrayList = new JList();
        JScrollPane listScrollPane = new JScrollPane(m_RemoteStorageArrayList);
        m_RemoteStorageArrayCard.setLayout(new BorderLayout());
        
        // Introduction text
        setTextArea(introTextArea, Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_TEXT"));
        m_RemoteStorageArrayCard.add(introTextArea, BorderLayout.NORTH);
        
        
        // Create the Remote Array list       
        m_RemoteStorageArrayList.setCellRenderer(new SelectRemoteArrayRenderer(this));
        m_RemoteStorageArrayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The wizard itself is the listener, so valueChanged keeps the selected name and coupler
        // in step with the list.
        m_RemoteStorageArrayList.addListSelectionListener(this);
        m_RemoteStorageArrayList.setEnabled(true);
        
        m_RemoteStorageArrayCard.add(listScrollPane, BorderLayout.CENTER);

        addCard(m_RemoteStorageArrayCard, REMOTE_ARRAY_CARD,
        					Resource.getString("CREATE_RVM_SEL_SA_HELP"));
        
    }

    /**
     * Builds the last card, where the user picks one of five sync priority steps.
     */
    private void createSyncPriorityCard() {
        JTextArea introTextArea              = new TextAreaNoFocus();
        JPanel    bottomPanel                = new JPanel();
        m_SyncPriorityCard.setLayout(new BorderLayout());

        // Introduction text
        setTextArea(introTextArea, Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_TEXT"));
        m_SyncPriorityCard.add(introTextArea, BorderLayout.NORTH);
        

        // encapsulate the slider in a box with glue.
        m_SyncPrioritySlider = new JSlider(SwingConstants.HORIZONTAL,
                                               0, 4, 2 );
        // The slider runs from 0 to 4, starts at 2 and snaps to whole steps; its value at finish
        // is passed unchanged to establishMirror as the sync priority.
        m_SyncPrioritySlider.setSnapToTicks(true);
        m_SyncPrioritySlider.setValueIsAdjusting(true);
        m_SyncPrioritySlider.setPaintTicks(true);
        m_SyncPrioritySlider.setMajorTickSpacing(1);
        m_SyncPrioritySlider.setPaintLabels(true);
        m_SyncPrioritySlider.setBackground(m_SyncPriorityCard.getBackground());
        
        // setPaintLabels has already given the slider a numeric label table; each of the five
        // positions is overwritten here with a named label, and the table is set again so the
        // slider uses the new labels.
        Dictionary syncDictionary = m_SyncPrioritySlider.getLabelTable();
        
        Integer syncPriority = new Integer(0);
        syncDictionary.put( syncPriority,
                     new WorkaroundJLabel( Resource.getString("SS_LOWEST"))  );
        syncPriority =  new Integer(1);
        syncDictionary.put( syncPriority,
                    new WorkaroundJLabel(Resource.getString("SS_LOW")) );
        syncPriority =  new Integer(2);
        syncDictionary.put( syncPriority,
                     new WorkaroundJLabel( Resource.getString("SS_MIDDLE") ) );
        syncPriority =  new Integer(3);
        syncDictionary.put( syncPriority,
                    new WorkaroundJLabel( Resource.getString("SS_HIGH")) );
        syncPriority =  new Integer(4);
        syncDictionary.put( syncPriority,
                     new WorkaroundJLabel( Resource.getString("SS_HIGHEST")) );
        
        m_SyncPrioritySlider.setLabelTable( syncDictionary);

        bottomPanel.setLayout( new BoxLayout(bottomPanel, BoxLayout.Y_AXIS) );
        // The maximum size caps the slider at 250 by 50, so the glue above and below centers it
        // vertically instead of letting it stretch.
        m_SyncPrioritySlider.setMaximumSize( new Dimension( 250, 50) );
        bottomPanel.add(Box.createGlue());
        bottomPanel.add( m_SyncPrioritySlider );
        bottomPanel.add( Box.createGlue());

        m_SyncPriorityCard.add(bottomPanel, BorderLayout.CENTER);
        addCard(m_SyncPriorityCard, SYNC_PRIORITY_CARD,
        				Resource.getString("CREATE_RVM_SET_SYNCH_HELP"));

    }

    /**
     * Final message of the wizard. When the box is closed, a WINDOW_CLOSING event is sent to the
     * wizard, so the wizard closes through its normal close handling.
     */
    final void displayCreationCompletionMessageBox() {
    	MessageBox box = new MessageBox(this,
				Resource.getString("SS_CREATE_RVM_COMPLETE_MESSAGE_TITLE"),
				Resource.getString("SS_CREATE_RVM_CREATION_COMPLETED_TEXT"),
				3,
				4,
				10);
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent event)
			{
				dispatchEvent(new WindowEvent(CreateRVMWizard.this,
						WindowEvent.WINDOW_CLOSING));
			}
		});
		box.setVisible(true);
    }
    
    /**
     * Selects the primary volume
     */
    public void	handlePrimaryVolumeTableSelectionEvent(ListSelectionEvent evt) {
    	
    	// Events that are still adjusting are ignored. A final event with a row maps the view row
    	// through the sorter to the true row, which indexes m_PrimaryVolumeCandidatesVector
    	// because the table data was built from it in order. The chosen volume also becomes the
    	// local volume to mirror.
    	int selectedRow = 0;
    	int trueRowIndex = 0;
    	
        if (!evt.getValueIsAdjusting()) {
            selectedRow = m_PrimaryVolumeCandidateTable.getSelectedRow();
            trueRowIndex = m_LocalTableSorter.getTrueRowIndex(selectedRow);
            
            if (selectedRow < 0) {
                m_NextFinishButton.setEnabled(false);
            }else
            {
                m_SelectedLocalVolume =
                    (VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(trueRowIndex);
                m_LocalVolumeInfo = m_SelectedLocalVolume;
                m_NextFinishButton.setEnabled(true);
                
            }
            
        }
    
    }
    
    /**
     * Selects the secondary volume
     */
    public void	handleSecondaryVolumeTableSelectionEvent(ListSelectionEvent evt) {
    	
    	// The true row indexes m_RemoteVolumeCandidates directly, because done builds the table
    	// rows from that array in the same order; a cleared selection disables Next.
    	int selectedRow = 0;
    	int trueRowIndex = 0;
    	
        if (!evt.getValueIsAdjusting()) {
            selectedRow = m_SecondaryVolumeCandidateTable.getSelectedRow();
            trueRowIndex = m_RemoteTableSorter.getTrueRowIndex(selectedRow);
            if (selectedRow < 0) {
                m_NextFinishButton.setEnabled(false);
            } else {
                m_SelectedRemoteVolume =
                    m_RemoteVolumeCandidates[trueRowIndex];
                m_NextFinishButton.setEnabled(true);
            }
        }
    
    }

    /**
     * After the base class goes back, the check below uses the flag set by the latest showingCard
     * call. On the primary volume card, Back is hidden and Next follows whether a row is selected.
     */
    protected void onBack() {
    	
    	super.onBack();
        if(m_IsPrimaryVolumeCard)
        {
        	m_BackButton.setVisible(false);
        	if(m_PrimaryVolumeCandidateTable.getSelectedRow() == -1)
        	{
        		m_NextFinishButton.setEnabled(false);
        	} else
        	{
        		m_NextFinishButton.setEnabled(true);
        	}
        	
        	// Focus moves to Next, so the keyboard lands on the control that continues the wizard.
        	m_NextFinishButton.requestFocus();
        }
    }
    
    // user clicked on the finish button to create the mirror
    protected void onFinish() {
    	
		// Collects the local volume, remote volume, array coupler and slider value, then starts
		// the mirror task.
		int selectedRow = 0;
		int trueRowIndex = 0;

		
	  	// In create-another mode the local volume is read again from the primary table; otherwise
	  	// it keeps the value already set by the constructor or the selection handler.
	  	if(m_IsCreateAnotherMirrorTrue)
	  	{
			// save the selected local volume
	        selectedRow = m_PrimaryVolumeCandidateTable.getSelectedRow();
	        trueRowIndex = m_LocalTableSorter.getTrueRowIndex(selectedRow);
	      
	      	m_LocalVolumeInfo = 
	      		(VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(trueRowIndex);
	  	}
      
      	// Save the selected remote volume candidate
	    selectedRow = m_SecondaryVolumeCandidateTable.getSelectedRow();
	    trueRowIndex = m_RemoteTableSorter.getTrueRowIndex(selectedRow);

	    // Outside create-another mode, the remote volume already recorded by the secondary
	    // selection handler is used.
	    if(m_IsCreateAnotherMirrorTrue)
      	{
	      	m_SelectedRemoteVolume = m_RemoteVolumeCandidates[trueRowIndex];

      	}
	    
	    // Starting with an empty password lets the first establishMirror attempt run without a
	    // prompt; the task asks for a password only when the array answers 177.
	    m_RemotePassword = "";

	    //create the mirror here
    if( Trace.isTracing( 64) ) {
        Trace.println(
            64,
            "Create RVM: Local Volume: " + m_LocalVolumeInfo.getUserAssignedLabel());

        Trace.println(
            64,
            "Create RVM: Remote Array: " + m_SelectedDeviceName);

        Trace.println(
            64,
            "Create RVM: Remote Volume: " +
            UnicodeTranslator.getString(m_SelectedRemoteVolume.getRemoteVolLabel().getValue()));

        Trace.println(
            64,
            "Create RVM: Sync Priority: " + m_SyncPrioritySlider.getValue());
    }

	    // The remote volume is identified to the facade by its world wide name, not by its label.
	    createMirror(m_CurrentDeviceCoupler,m_SelectedRemoteVolume.getRemoteVolWWN(),m_SyncPrioritySlider.getValue(),
	    		m_RemotePassword);
	    
    }

    /**
     * Rebuilds the shared local data vector from m_PrimaryVolumeCandidatesVector in the same
     * order, so a true row index maps back to that vector, then sorts by name. Only done calls
     * this path, and only after it has found at least one candidate.
     */
    private void populatePrimaryVolumeCandidateTable() {
        // Populate volume list
    	m_LocalVolumeTableData.removeAllElements();

    	for (int i = 0; i < m_PrimaryVolumeCandidatesVector.size(); i++)
    	{
    		m_LocalVolumeTableData.addElement(
    				new VolumeCandidateDisplayedInfo(
    						(VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(i)));
    	}
    	
        m_LocalVolumeTableModel.setData(m_LocalVolumeTableData);
        // The rebuilt model is set on the sorter again before the sorter is set back on the table.
        m_LocalTableSorter.setTrueModel(m_LocalVolumeTableModel);
       	m_PrimaryVolumeCandidateTable.setModel(m_LocalTableSorter);
       	m_PrimaryVolumeCandidateTable.sortOnColumn(VolumeTableModel.VOLUME_NAME_COLUMN);
       	 m_PrimaryVolumeCandidateTable.setShowGrid(false);
       	// Selecting the first view row fires the selection listener, which records that row's
       	// volume and enables Next.
       	m_PrimaryVolumeCandidateTable.setRowSelectionInterval(0,
                0);
       	
        
    }
    
    //************************************************************************************
    // private void populateRemoteStorageArrayList()
    //************************************************************************************
    private void populateRemoteStorageArrayList() {

    	// Asks the broker for every device that offers an address service. It keeps those whose
    	// mirror state service exists and reports mirroring active, and whose identifier differs
    	// from the local array's world wide name.
    	MirrorStateService mirrorStateService = null;
        m_ServiceBroker =
            m_Facade.getServiceBroker();         
        
        // Get all the address services available on the network.

        DeviceCoupler [] deviceCouplers = 
        	m_ServiceBroker.devicesSupportingService("AddressService");        

        // Sized for the worst case in which every device passes the filter.
        m_DeviceCouplerVector = new Vector(deviceCouplers.length);
        
        // get the local array's world wide name
        byte[] localWWN = m_Facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName();
        
        int i;
        
        // filter out devices in the same unit as the local SA, and without mirroring
       	// feature enabled.
        for (i = 0; i < deviceCouplers.length; i++)
        {
        	// Get device WWN
        	byte [] remoteWWN = m_ServiceBroker.getDeviceIdentifier(deviceCouplers[i]);
            mirrorStateService =
                (MirrorStateService) m_ServiceBroker.
                getServiceForDevice("MirrorStateService",
                                    deviceCouplers[i]);

            // filter out devices that are not mirror enabled, or are in the same unit
            // as local SA
            if(mirrorStateService != null && mirrorStateService.isMirroringActive())
            {
	            // A byte-by-byte comparison of the identifiers removes the local array itself from
	            // the list.
	            if(!SamUtilities.areByteArraysEqual(localWWN,remoteWWN))
	            {
	           		m_DeviceCouplerVector.add(deviceCouplers[i]);               	
	            }
            }
        }


       // if no remote array found display message window 

        if( m_DeviceCouplerVector.size() == 0)
        {
        	// With no eligible array, closing this message box also closes the wizard; the
        	// populated flag stays false.
        	MessageBox box = new MessageBox(this,
    				Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_TITLE"),
    				Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_MESSAGE"),
    				18,
    				4,
    				10);
    		box.addWindowListener(new WindowAdapter()
    		{
    			public void windowClosed(WindowEvent event)
    			{
    				dispatchEvent(new WindowEvent(CreateRVMWizard.this,
    						WindowEvent.WINDOW_CLOSING));
    			}
    		});
    		box.setVisible(true);
    		
             return;
        }
        
      // get the array names from the couplers
        m_DeviceNameVector = new Vector(m_DeviceCouplerVector.size());
        m_DeviceNameAndCouplerHashtable = new Hashtable(m_DeviceCouplerVector.size());
        m_SortedDeviceCouplerVector = new Vector(m_DeviceCouplerVector.size());
        String currentDeviceName;

        for (i = 0; i < m_DeviceCouplerVector.size(); i++) {
            currentDeviceName = m_ServiceBroker.getDeviceName(
                              (DeviceCoupler) m_DeviceCouplerVector.elementAt(i));

            // A null name stops population with the list empty and the flag still false;
            // showingCard then finds no selection and disables Next, and the next visit tries
            // again.
            if (currentDeviceName == null) {
                Trace.println( 64, "No device name has been returned.");
                return;
            }

            if( currentDeviceName.length() == 0 ) {
                // Arrays with an empty name are shown under a resource string for unnamed arrays.
                currentDeviceName = Resource.getString("RVM_ARRAY_NAME_UNNAMED");
            }

            // Names are inserted in sorted order, with each coupler at the same index in
            // m_SortedDeviceCouplerVector, so arrays sharing a name keep their own coupler.
            int pos = 0;
            // Insertion goes after every name that compares less than or equal, so equal names
            // keep their arrival order. Example: arrivals B, A, B give [B], then [A, B], then [A,
            // B, B], with the second B's coupler at index 2.
            while (pos < m_DeviceNameVector.size() &&
                   ((String) m_DeviceNameVector.elementAt(pos)).compareTo(currentDeviceName) <= 0) {
                pos++;
            }
            // The same position is used in both vectors, which keeps name and coupler paired at
            // every index.
            m_DeviceNameVector.insertElementAt(currentDeviceName, pos);
            m_SortedDeviceCouplerVector.insertElementAt(m_DeviceCouplerVector.elementAt(i), pos);
            // Names are the keys here, so arrays with the same displayed name share one entry.
            m_DeviceNameAndCouplerHashtable.put(currentDeviceName,
                                                m_DeviceCouplerVector.elementAt(i));
        }

        // Sort names
        Collections.sort(m_DeviceNameVector);

        // Set data
        String [] deviceStrings = new String[m_DeviceNameVector.size()];

        // The insertion loop already left the names in order, and the sort is stable, so no index
        // moves and the coupler vector stays aligned; the names are then copied into an array for
        // setListData.
        for (i = 0; i < m_DeviceNameVector.size(); i++) {
            deviceStrings[i] = (String)m_DeviceNameVector.elementAt(i);
        }

        m_RemoteStorageArrayList.setListData(deviceStrings);

        // Selecting index 0 fires valueChanged, and the name and coupler are also set here
        // directly so they match the first entry.
        m_RemoteStorageArrayList.setSelectedIndex(0);
        m_SelectedDeviceName = (String) m_DeviceNameVector.elementAt(0);
        
        m_CurrentDeviceCoupler = (DeviceCoupler)  m_SortedDeviceCouplerVector.elementAt(0);
        
	    // Marks discovery as done, so later visits to this card keep the list and the user's
	    // current selection.
	    m_IsRemoteArrayListPopulated = true;
        
    }
    

    /**
     * Looks up the chosen array's address service. When one exists, candidates are fetched on a
     * background task behind the busy window; otherwise only a trace line is written and the table
     * keeps its previous contents.
     */
    private void populateSecondaryVolumeCandidateTable() {
        // Populate volume list

        // gets the address service object for the remote storage array

        m_SAAddressService = (AddressService) m_ServiceBroker.
            getServiceForDevice("AddressService", m_CurrentDeviceCoupler);        


        if( m_SAAddressService != null )
        {
            Trace.println(64, "An SA address service object has been returned");

             // Show busy window
            showBusyWindow(this);

            // Create thread
            GetSecondaryVolumeCandidatesTask t =
                new GetSecondaryVolumeCandidatesTask(this, new GetSecondaryVolumeCandidatesTaskComplete());
            t.start();
        }
        else {
            Trace.println( 64, "The SA Address Service Object did not return, exit the wizard.");
        }

    }
    


    /**
     * Makes a text area act as a wrapped, read-only label: it is disabled so it takes no input,
     * the disabled text color keeps the text black, and it uses the introduction card's colors and
     * font.
     */
    private void setTextArea(JTextArea textArea, String textString) {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setBackground(m_IntroductionCard.getBackground());
        textArea.setFont(m_IntroductionCard.getFont());
        textArea.setText(textString);
        textArea.setDisabledTextColor(Color.black);
        textArea.setEnabled(false);
    }

    /**
     * Show busy window
     * @param parent parent window
     */
    private void showBusyWindow(Window parent) {
        // One busy window is reused until closeBusyWindow drops it; toFront keeps it above the
        // wizard.
        if (m_BusyWindow == null) {
            m_BusyWindow = new BusyWindow(parent);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    /**
     * Refills the primary table, makes the primary card the Back target and goes back to it;
     * completion handlers use this and the next method to jump to an earlier card.
     */
    final void showPrimaryVolumeCandidatesCard() {
        populatePrimaryVolumeCandidateTable();
        setBackCard(SEL_PRIMARY_VOLUME_CARD);
        onBack();
    }
    
    /**
     * Used after a failure or an empty candidate list, so the user can pick another array.
     */
    final void showRemoteStorageArrayCard() {
        setBackCard(REMOTE_ARRAY_CARD);
        onBack();
    }

    /**
     * When leaving the introduction, Next goes straight to the remote array card and skips the
     * primary volume card, which only the create-another pass uses.
     */
    protected void showedCard(String cardName) {
        if (cardName.equals(INTRODUCTION_CARD)) {
            setNextCard(REMOTE_ARRAY_CARD);
        } else {
            super.showedCard(cardName);
        }
    }


    /*
     * -----------------------------------------
     * Card methods
     * -----------------------------------------
     */

    protected void showingCard(String cardName) {
    	
    	// Cleared on every card change and set again only for the primary volume card.
    	m_IsPrimaryVolumeCard = false;
        if (cardName.equals(INTRODUCTION_CARD)) {
            setTitle(Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE"));
            super.showingCard(cardName);
        } else if(cardName.equals(SEL_PRIMARY_VOLUME_CARD))
        {
        	m_IsPrimaryVolumeCard = true;
            setTitle(Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_TITLE"));        
        }else if (cardName.equals(REMOTE_ARRAY_CARD)) {
            setTitle(Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_TITLE"));
            
          // get the list of storage arrays from the service broker
            if(!m_IsRemoteArrayListPopulated )
            {
            	// Discovery runs on the UI thread and may close the wizard when no array
            	// qualifies.
            	populateRemoteStorageArrayList();
            }

            // Next follows the list selection, which stays empty if discovery returned early.
            if(m_RemoteStorageArrayList.getSelectedIndex() < 0)
            {
            	m_NextFinishButton.setEnabled(false);
            }
            else
            {
            	m_NextFinishButton.setEnabled(true);            	
            }
           
            // The Back target depends on the pass: the primary volume card in create-another mode,
            // the introduction otherwise.
            if(m_IsCreateAnotherMirrorTrue)
            {
            	setBackCard(SEL_PRIMARY_VOLUME_CARD);
            }else
            {
            	setBackCard(INTRODUCTION_CARD);            	
            }
        } else if (cardName.equals(SECONDARY_VOLUME_CARD)) {
          setTitle(Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_TITLE"));
            // populate the secondary volume candidate card
            populateSecondaryVolumeCandidateTable();
            // Next follows the table's current selection. The fetch started above finishes later,
            // and its done selects row 0, which enables Next through the selection handler.
            if(m_SecondaryVolumeCandidateTable.getSelectedRow() < 0)
            {
            	m_NextFinishButton.setEnabled(false);
            } else
            {
            	m_NextFinishButton.setEnabled(true);
            }

            super.showingCard(cardName);

        } else if (cardName.equals(SYNC_PRIORITY_CARD)) {
            setTitle(Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_TITLE"));
            super.showingCard(cardName);

        }
    }

    /*
     * -----------------------------------------
     * Value changed from ListSelectionListener
     * -----------------------------------------
     */
    public void valueChanged(ListSelectionEvent event) {
        // Only events from the remote array list are handled. A selected index picks the name and
        // coupler at the same index of the two sorted vectors.
        int i = 0;

        Object object = event.getSource();
        if(object == m_RemoteStorageArrayList) {
            i = m_RemoteStorageArrayList.getSelectedIndex();
        	if(i < 0)
        	{
                m_NextFinishButton.setEnabled(false);	
        	}
        	else
        	{
            	m_SelectedDeviceName =(String) m_DeviceNameVector.elementAt(i);

            	m_CurrentDeviceCoupler = (DeviceCoupler) 
	                  m_SortedDeviceCouplerVector.elementAt(i);
            	m_NextFinishButton.setEnabled(true);
        	}
        } 
    }

    
    /**
     * This class is the thread object which establishes the mirror,
     * asking for the remote array password when one is required.
     */
    private static class CreateMirrorTask
        extends BackgroundTask {

        /**
         * Runs establishMirror off the UI thread with values captured at finish time. It also
         * reads and writes the wizard's device name and password dialog fields, and its completion
         * object decides what the user sees next.
         */
        private final CreateRVMWizard wizard;
    	VolumeInfo m_LocalVolumeInfo;
        DeviceCoupler m_RemoteArrayCoupler;
        byte[]			m_RemoteVolumeWWN;
        int					m_SyncPriority;
        String			m_RemotePassword;
        
        public CreateMirrorTask(CreateRVMWizard wizard,
        												BackgroundTaskComplete complete,
                                        VolumeInfo localVolumeInfo,
                                        DeviceCoupler remoteArrayCoupler,
                                        byte[] remoteVolumeWWN,
                                        int syncPriority,
                                        String remotePassword) {

            super(complete);
            this.wizard = wizard;
            m_LocalVolumeInfo = localVolumeInfo;
            m_RemoteArrayCoupler = remoteArrayCoupler;
            m_RemoteVolumeWWN = remoteVolumeWWN;
            m_SyncPriority = syncPriority;
            m_RemotePassword = remotePassword;
            
        }

        public void performOp()
            throws ManagementOperationFailedException {
        	
        	// Calls establishMirror with the current password. Each failure with code 177 prompts
        	// for a password and tries again; any other failure, a canceled prompt or too many 177
        	// answers is rethrown to the completion object.
        	boolean passwordRequired = false;
        	int loopcnt = 0;
        	
    		Object[] oneArgument = new Object[1];

      		final int MAX_TRIES = 3;
      		
        	String password = null;
      		boolean isFirstAttempt = true;

	          oneArgument[0] = wizard.m_SelectedDeviceName;
	          // The password dialog is built once per wizard and reused. On later mirrors only its
	          // instruction text is refreshed with the current array name.
	          if(wizard. m_PasswordEnter == null)
	          {
	            wizard.m_PasswordEnter = new PasswordEnter(
	              Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TITLE"), MessageFormat.format(Resource.getString(
	                "SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), oneArgument), 
	                  Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_REENTRY_TEXT"),
	                  Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_LABEL"),
	                  Resource.getIcon(getClass(),
	                        "ICON_CREATE_RVM_REMOTE_PASSWORD"));

	          }
	          else
	          {
	            wizard.m_PasswordEnter.setInstruction(MessageFormat.format(Resource.getString(
	            "SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), oneArgument));  
	          }

	          // The dialog is used through its PasswordEntry type from here on.
	          wizard.m_PasswordEntry = wizard.m_PasswordEnter;
        	
        	// ask for the remote password at most MAX_TRIES times
        	do 
        	{
        		passwordRequired = false;
	          
	        	try
	        	{
        			wizard.m_Facade.establishMirror(m_LocalVolumeInfo,m_RemoteArrayCoupler,
        					m_RemoteVolumeWWN,m_SyncPriority,m_RemotePassword);
	        		
	        	} catch(ManagementOperationFailedException e)
	        	{
	        		// 177: the remote array requires a password
	        		if(e.getJALReturnCode().getValue() == 177)
	        		{
	        			passwordRequired = true;
	        			loopcnt++;
	        			Trace.println(64, "Password required. loopcnt = " + loopcnt);
	        			// The first call uses the empty password. Failures one to three each lead
	        			// to a prompt, and the fourth 177 makes loopcnt 4, which exceeds
	        			// MAX_TRIES, so at most four attempts and three prompts happen.
	        			if(loopcnt > MAX_TRIES)
	        			{
		        			Trace.println(64, "Max tries for remote password reached.");
	        				
	        				throw(e);
	        			}
                    // Passes true only for the first prompt; once any password has been entered it
                    // passes false, and the dialog was built with a separate re-entry text.
                    password = wizard.m_PasswordEntry.enterPassword(isFirstAttempt);

                    // A null result means the prompt was canceled, and the original failure is
                    // rethrown.
                    if (password != null) {
                        m_RemotePassword = password;
                        isFirstAttempt = false;
                } else {
                    Trace.println(64, "User canceled password validation.");
                      throw e;
                    }
	        		}else
	        		{
	        			throw e;
	        		}
	        	}
	        	
        	} while(passwordRequired && loopcnt <= MAX_TRIES);
        	
        	// 3 seconds to give SYMbol a chance to get the config changes done
        	try
        	{
        		Thread.sleep(3000);
        	} catch(InterruptedException e)
        	{
        	}
        	
        	// The refresh runs on the background thread, so done reads up-to-date volume and
        	// mirror lists.
        	wizard.m_Facade.refresh();
        }
    }

    /**
     * This class is called after creating the mirror
     * is done
     */
    class CreateMirrorTaskComplete
        implements BackgroundTaskComplete {

        /**
         * Counts the mirror proxy volumes in the refreshed info; at or above the limit, the wizard
         * only shows the completion box.
         */
        public void done() {

            closeBusyWindow();
            StorageArrayInfo storageArrayInfo  = m_Facade.getStorageArrayInfo();
            VolumeInfo  volumeInfos[] = storageArrayInfo.getVolumeInfos();
            // maximum number of mirror has been reached
            int currentMirrorCount = 0;
            
            currentMirrorCount = storageArrayInfo.getMirrorProxyVolumeInfos().length;
        
            if(currentMirrorCount >= m_MaxMirrorAllowed)
            {
            	displayCreationCompletionMessageBox();
            	return;
            }
            
            // Rebuilds the primary candidate list from the refreshed volumes, keeping only those
            // that pass the type, relationship and status test below.
            m_PrimaryVolumeCandidatesVector = new Vector(volumeInfos.length);
    		
    		for (int i = 0; i < volumeInfos.length; i++)
    		{
    			// keep volumes of types other than 3 and 1 that are in no
    			// snapshot or mirror relationship and have status 1
   				if(volumeInfos[i].getVolumeType() != 3 &&
    						volumeInfos[i].getVolumeType() != 1 &&
    						storageArrayInfo.getSnapshotVolumeInfoFor(volumeInfos[i].getVolumeRef()) == null &&
    						storageArrayInfo.getMirrorProxyVolumeInfoFor(volumeInfos[i]) == null &&
    				        volumeInfos[i].getStatus().getValue() ==
                                1)
    			{
    					m_PrimaryVolumeCandidatesVector.add(volumeInfos[i]);
    			}
    		}

    		// if no candidates, flash message and return
    		if(m_PrimaryVolumeCandidatesVector.size() == 0)
    		{
    			displayCreationCompletionMessageBox();
    			return;
    		}
    		
        	// Response 14 from this box switches to create-another mode and shows the primary
        	// volume card; any other response shows the completion box, which closes the wizard.
        	MessageBox box = new MessageBox(CreateRVMWizard.this,
    				Resource.getString("SS_CREATE_RVM_SUCCESSFUL_MESSAGE_TITLE"),
    				Resource.getString("SS_CREATE_RVM_CREATION_SUCCESSFUL_TEXT"),
    				3,
    				8,
    				10);
    		box.addWindowListener(new WindowAdapter()
    		{
    			public void windowClosed(WindowEvent event)
    			{

    				if(((MessageBox)event.getSource()).getResponse() == 14)
    				{
    					m_IsCreateAnotherMirrorTrue = true;
    					showPrimaryVolumeCandidatesCard();
    				} else
    				{
    					displayCreationCompletionMessageBox();

    				}
    			}
    		});
    		box.setVisible(true);
       	
        }

        /**
         * Maps the failure to text, shows it, and returns to the remote array card when the box is
         * closed.
         */
        public void handleException(Exception e) {
            Object[] twoArguments = new Object[2];
            String errorString;

            closeBusyWindow();

            if (e instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException mofe = (ManagementOperationFailedException)e;

                // Code 1000 gets a message naming the local array's label, with 1000 as the first
                // format argument; other codes use the shared error string table, and
                // non-management exceptions use toString.
                if (mofe.getJALReturnCode().getValue() == 1000) {

                    twoArguments[0] = Integer.toString(1000);
                    twoArguments[1] = m_SAInfo.getUserAssignedLabel();
                    errorString =
                        MessageFormat.format(Resource.getString("CREATE_RVM_LOCAL_SYMBOL_SERVICE_UNREACHABLE_TEXT"),
                                             twoArguments);
                } else {
                    errorString =
                        SamResource.getErrorString(mofe.getJALReturnCode());
                }
            } else {
                errorString = e.toString();
            }

            MessageBox box = new MessageBox(CreateRVMWizard.this,
                                            Resource.getString("SS_CREATE_CREATERVM_MOFE"),
                                            errorString,
                                            18,
                                            4,
                                            10);
            
            box.addWindowListener(new WindowAdapter()
            {
            	public void windowClosed(WindowEvent event)
            	{
            		showRemoteStorageArrayCard();
            	}
            });
            box.setVisible(true);
        }
    }

    /**
     * This class is the thread object which will get the volume candidates
     * for mirroring
     */
    static class GetSecondaryVolumeCandidatesTask
        extends BackgroundTask {

    	/**
    	 * Fetches the remote candidates for the current local volume; done and handleException run
    	 * afterwards through the completion object.
    	 */
    	private final CreateRVMWizard wizard;
        byte[]  m_RemoteArrayWWN;
        
        public GetSecondaryVolumeCandidatesTask(CreateRVMWizard wizard,
                                        BackgroundTaskComplete complete) {

            super(complete);
            this.wizard = wizard;
            
        }

        public void performOp()
            throws ManagementOperationFailedException {

        	int selectedRow = 0;
        	int trueRowIndex = 0;
        	
          // Clearing this vector also empties the remote model's row list, because the model holds
          // the same vector; the table is hidden until done refills it.
          wizard.m_RemoteVolumeTableData.removeAllElements();
          wizard.m_SecondaryVolumeCandidateTable.setVisible(false);
        	    	
      		// save the selected local volume
          selectedRow = wizard.m_PrimaryVolumeCandidateTable.getSelectedRow();
          // The selected view row is mapped through the sorter to the index into the primary
          // candidate vector.
          trueRowIndex = wizard.m_LocalTableSorter.getTrueRowIndex(selectedRow);

        	// In create-another mode, the local volume is taken from the primary table before the
        	// query, so the candidates match that volume.
        	if(wizard.m_IsCreateAnotherMirrorTrue)
        	{
        		wizard.m_LocalVolumeInfo = (VolumeInfo)wizard.m_PrimaryVolumeCandidatesVector.
                                                          elementAt(trueRowIndex);
        	}
            // get the secondary volume candidates
            m_RemoteArrayWWN = wizard.m_SAAddressService.getArrayNodeWWN();
            
            if(Trace.isTracing( 64)){
                Trace.println(64, "get VolumeListForMirroring...");
                Trace.println(64, "local Volume label: " + wizard.m_LocalVolumeInfo.getUserAssignedLabel());            	
                Trace.println(64, "Local Array Name: " + wizard.m_SelectedDeviceName);
            }
            // The result replaces any earlier candidates; done reads it once the task completes.
            wizard.m_RemoteVolumeCandidates = wizard.m_Facade.getVolumeListForMirroring(m_RemoteArrayWWN,
                                                       wizard.m_LocalVolumeInfo);
        }
        
    }

    /**
     * This class is called after populating the Remote Volume Candidates
     * is done.
     */
    class GetSecondaryVolumeCandidatesTaskComplete
        implements BackgroundTaskComplete {

        /**
         * Turns the fetched candidates into table rows, or returns to the array card when there
         * are none.
         */
        public void done() {            
        	int i = 0;
            closeBusyWindow();

            Trace.println(64, "Get secodnary volume candidates done.");

            // When there are no candidates, closing the message box returns to the remote array
            // card so another array can be picked.
            if( m_RemoteVolumeCandidates.length == 0) {
            
            
        		MessageBox box = new MessageBox(CreateRVMWizard.this,
        				Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TITLE"),
        				Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TEXT"),
        				18,
        				4,
        				10);
        		box.addWindowListener(new WindowAdapter()
        		{
        			public void windowClosed(WindowEvent event)
        			{
        				showRemoteStorageArrayCard();        			        	
        			}
        		});
        		box.setVisible(true);
        		
            	return;
            }
   
            // copy the remote volume candidates into the vector which will be
            // used in the table model
            for (i = 0; i <m_RemoteVolumeCandidates.length; i++)
            {
            	// Rows are appended in candidate order into the vector cleared by the task, so a
            	// true row index indexes m_RemoteVolumeCandidates directly.
            	m_RemoteVolumeTableData.addElement(
            			new VolumeCandidateDisplayedInfo(m_RemoteVolumeCandidates[i]));
            }
            
            m_RemoteVolumeTableModel.setData(m_RemoteVolumeTableData);
            m_RemoteTableSorter.setTrueModel(m_RemoteVolumeTableModel);
           	m_SecondaryVolumeCandidateTable.setModel(m_RemoteTableSorter);
           	m_SecondaryVolumeCandidateTable.sortOnColumn(VolumeTableModel.VOLUME_NAME_COLUMN);
           	m_SecondaryVolumeCandidateTable.sortOnColumn(VolumeTableModel.CAPACITY_COLUMN);
           	// Selecting the first view row fires the selection handler, which records that
           	// candidate and enables Next.
           	m_SecondaryVolumeCandidateTable.setRowSelectionInterval(0,
                    0);
           	
           	m_SecondaryVolumeCandidateTable.setVisible(true);
            // The array card is hidden and the secondary card shown directly, on top of the card
            // switch already made by the wizard.
            m_RemoteStorageArrayCard.setVisible(false);
            m_RemoteSecondaryVolumeCard.setVisible(true);
        }

        /**
         * Any failure from the candidate query is shown with its mapped error text, and closing
         * the box returns to the remote array card.
         */
        public void handleException(Exception e) {

            String errorString;

            closeBusyWindow();

            if (e instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException mofe = (ManagementOperationFailedException)e;
                errorString =
                    SamResource.getErrorString(mofe.getJALReturnCode());
            } else {
                errorString = e.toString();
            }

            MessageBox box = new MessageBox(CreateRVMWizard.this,
                                            Resource.getString("SS_REMOTEVOLUME_CREATERVM_MOFE"),
                                            errorString,
                                            18,
                                            4,
                                            10);
            
            box.addWindowListener(new WindowAdapter()
            {
            	public void windowClosed(WindowEvent event)
            	{
            		showRemoteStorageArrayCard();
            	}
            });
            box.setVisible(true);
        }
    }

}
