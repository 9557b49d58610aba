package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel skeleton for Capacity settings panel.
 */
public class CapacitySettingsPanel extends JPanel
implements ChangeListener {
    
    /**
     * The spin box is fixed at 60 pixels wide. Three characters is enough to type the maximum of
     * 100.
     */
    private static final int SPINBOX_WIDTH = 60;
    private static final int SPINBOX_MAX_CHARACTERS = 3;
    /**
     * The threshold warning is a percentage limited to 1 through 100.
     */
    private static final int THRESHOLD_WARN_PERCENTAGE_MIN = 1;
    private static final int THRESHOLD_WARN_PERCENTAGE_MAX = 100;

    private static final int COMPONENT_SPACING_4 = 4;
    private static final int COMPONENT_SPACING_8 = 8;
    private static final int COMPONENT_SPACING_16 = 16;
    private static final int COMPONENT_SPACING_100 = 100;

    /**
     * Selected if the snapshot fails when the repository is full
     */
    private JRadioButton m_FailSnapshotJRadioButton = new JRadioButton();

    /**
     * Selected if the base fails when the repository is full
     */
    private JRadioButton m_FailBaseJRadioButton = new JRadioButton();
    
    /**
     * User entered threshold repository full parameter 
     */
    private SpinBox m_ThresholdWarningPercentageSpinner = new SpinBox();
    
    /**
     * Label for the threshold warning parameter
     */
    private JLabel m_ThresholdWarningLabel = new WorkaroundJLabel();
    /**
     * Starts as the constructor's warningPercent and changes only through stateChanged. It is what
     * getRepositoryPercentFull returns.
     */
    private int m_ThresholdWarning;

    /**
     * Construct a Capacity Settings Panel
     * @param availableCapacity the capacity available to the Snapshot Group
     * @param capacityUsed the capacity used by the Snapshot Group
     */
    CapacitySettingsPanel( long availableCapacity, long capacityUsed, int warningPercent, RepositoryFullPolicy policy) {
        /**
         * Text information shown to the user. 
         */
        JLabel availableCapacityLabel = new WorkaroundJLabel();
        JLabel capacityUsedLabel = new WorkaroundJLabel();
        final CapacityConverter capacityConverter = new CapacityConverter();
  
        /**
         * Panel that will hold the capacity available information.  It will be positioned at the top of the dialog.
         */
        JPanel capacityPanel = new JPanel();

        /**
         * Panel that will hold the threshold warning and repository full components.
         */
        JPanel repositoryParametersJPanel = new JPanel();

        /**
         * Labels that will instruct the user regarding the repository parameters.
         */
        JLabel repositoryThresholdJLabel = new WorkaroundJLabel(Resource.getString("SS_CARD_5_THRESHOLD_WARN_PARAM_LABEL"));
        JLabel repositoryFullJLabel = new WorkaroundJLabel(Resource.getString("SS_CARD_5_REPOSITORY_FULL_PARAM_LABEL"));
        JLabel percentFullJLabel = new WorkaroundJLabel(Resource.getString("SS_CARD_5_PERCENT_FULL_LABEL"));

        ButtonGroup failButtonGroup = new ButtonGroup();

        /**
         * Box container for the thresholdwarning spinner and % full label.
         */
        Box spinnerBoxContainer = new Box(BoxLayout.X_AXIS);

        Object[] oneArg = new Object[1];
        Object[] twoArgs = new Object[2];


        // Set the layout for the entire panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Empty border of 15 at the top, 18 on the left and right, and 10 at the bottom.
        setBorder(BorderFactory.createEmptyBorder(COMPONENT_SPACING_16-1, COMPONENT_SPACING_16+2, COMPONENT_SPACING_8+2,
                                                 COMPONENT_SPACING_16+2));

        // Setup the Available Repository capacity panel at the top of the dialog.
         capacityPanel.setLayout( new BoxLayout(capacityPanel, BoxLayout.Y_AXIS));
     
         Box box = new Box( BoxLayout.X_AXIS );
         oneArg[0] = CapacityConverter.convertToString( availableCapacity, 1 ); 
         availableCapacityLabel.setText( MessageFormat.format(Resource.getString("CAPACITY_AVAILABLE_CAPACITY"),  oneArg) );  
         box.add( availableCapacityLabel );
         box.add( Box.createHorizontalGlue() );
         capacityPanel.add( box );
         capacityPanel.add( Box.createVerticalStrut(4) );
         
         box = new Box( BoxLayout.X_AXIS );
         // The cast to double avoids integer division, and the result is truncated. For example,
         // 250 used of 1000 gives 25. If availableCapacity is 0, the result is 0 when nothing is
         // used and Integer.MAX_VALUE otherwise.
         int capacityPercent = ((int)( (double)capacityUsed/availableCapacity*100.0 ));
         twoArgs[0] = Integer.toString( capacityPercent );
         twoArgs[1] = CapacityConverter.convertToString( capacityUsed, 1 ); 
         capacityUsedLabel.setText( MessageFormat.format(Resource.getString("CAPACITY_CAPACITY_USED"),  twoArgs) );  
         box.add( capacityUsedLabel  );
         box.add( Box.createHorizontalGlue() );
         capacityPanel.add( box );

         add( capacityPanel );
         
         // A 100-pixel gap separates the capacity figures from the repository parameters.
         add( Box.createVerticalStrut(100) );

        // The radiobuttons should read Fail Snapshot and Fail Base. Also, there
        // is a spinner for the ThresholdWarning parameter.
        m_FailSnapshotJRadioButton.setText( Resource.getString("RADIOBUTTON_FAIL_SNAPSHOT"));
        m_FailBaseJRadioButton.setText( Resource.getString("RADIOBUTTON_FAIL_BASE"));

        // Assigned before the spinner gets its position and listener, so the field already matches
        // the initial value.
        m_ThresholdWarning = warningPercent;
        
        // Setup the Repository parameters panel
        repositoryParametersJPanel.setLayout( new BoxLayout(repositoryParametersJPanel, BoxLayout.Y_AXIS));

        // Add fail snapshot and fail base radiobuttons to a common group so
        // only one can be selected at a time.  In addition, a mnemonic is
        // set for the each of the buttons.
        failButtonGroup.add( m_FailSnapshotJRadioButton );
        failButtonGroup.add( m_FailBaseJRadioButton );
        m_FailSnapshotJRadioButton.setMnemonic( Resource.getChar("RADIOBUTTON_FAIL_SNAPSHOT_MNEMONIC") );
        m_FailBaseJRadioButton.setMnemonic( Resource.getChar("RADIOBUTTON_FAIL_BASE_MNEMONIC") );
        
        // Setup the Threshold Warning parameter.
        m_ThresholdWarningPercentageSpinner.setMinimum( THRESHOLD_WARN_PERCENTAGE_MIN );
        m_ThresholdWarningPercentageSpinner.setMaximum( THRESHOLD_WARN_PERCENTAGE_MAX );
        m_ThresholdWarningPercentageSpinner.setMaximumLength( SPINBOX_MAX_CHARACTERS );
        // The position is set before addChangeListener, so no change event from this step can
        // reach stateChanged.
        m_ThresholdWarningPercentageSpinner.setPosition( m_ThresholdWarning );
        
        // Store this dimension into another so it doesn't get modified.
        Dimension dimension = new Dimension( SPINBOX_WIDTH,  m_ThresholdWarningPercentageSpinner.getMinimumSize().height );

        //  The size of the spinner needs to be limited, otherwise they
        // will expand to fill the panel if the panel resizes.
        m_ThresholdWarningPercentageSpinner.setMinimumSize( dimension );
        m_ThresholdWarningPercentageSpinner.setPreferredSize( m_ThresholdWarningPercentageSpinner.getMinimumSize() );
        m_ThresholdWarningPercentageSpinner.setMaximumSize( m_ThresholdWarningPercentageSpinner.getPreferredSize() ); 

        // Add for notification of changes.
        m_ThresholdWarningPercentageSpinner.addChangeListener( this);
        
        // Place the threshold spinner and its %Full label in a box.
        spinnerBoxContainer.add( m_ThresholdWarningPercentageSpinner );
        spinnerBoxContainer.add( Box.createHorizontalStrut( COMPONENT_SPACING_4 ) );
        spinnerBoxContainer.add( percentFullJLabel );

        box = new Box( BoxLayout.X_AXIS );
        box.add( repositoryThresholdJLabel );
        box.add( Box.createHorizontalGlue() );
        repositoryParametersJPanel.add( box );
        repositoryParametersJPanel.add( Box.createVerticalStrut( COMPONENT_SPACING_4 ) );

        box = new Box( BoxLayout.X_AXIS );
        box.add( spinnerBoxContainer );
        box.add( Box.createHorizontalGlue() );
        repositoryParametersJPanel.add( box );

        // Add a strut between the spinner and the "When Repository is full"
        // component.
        repositoryParametersJPanel.add( Box.createVerticalStrut( COMPONENT_SPACING_100 ) );
  
        // Add the Repository full parameter to the panel.
        box = new Box( BoxLayout.X_AXIS );
        box.add( repositoryFullJLabel);
        box.add( Box.createHorizontalGlue() );
        repositoryParametersJPanel.add( box );
	       
        box = new Box( BoxLayout.X_AXIS );
        box.add( m_FailSnapshotJRadioButton );
        box.add( Box.createHorizontalGlue() );
        repositoryParametersJPanel.add( box);
	       
        box = new Box( BoxLayout.X_AXIS );
        box.add( m_FailBaseJRadioButton );
        box.add( Box.createHorizontalGlue() );
        repositoryParametersJPanel.add( box );

        repositoryParametersJPanel.add( Box.createVerticalStrut( COMPONENT_SPACING_8 ) );
	    
	    // Depending on which fail type is set, the appropriate toggle buttons will be set.
	    if( policy.getValue() == 2)
	    {
		    m_FailSnapshotJRadioButton.setSelected( true);
	    } 
	    else /* Fail base case */ {
		    m_FailBaseJRadioButton.setSelected( true);
	    } // if.

       	add( repositoryParametersJPanel );
        
        // Set the focus order, so that when the user hits TAB on a dialog, focus will go to a proper component.
        m_ThresholdWarningPercentageSpinner.setNextFocusableComponent( m_FailSnapshotJRadioButton);
        m_FailSnapshotJRadioButton.setNextFocusableComponent( m_FailBaseJRadioButton);

    } // Constructor
    
    /**
     * Get the repository full policy selected in this panel.
     */
    public RepositoryFullPolicy getRepositoryFullPolicy() {
        // The reverse of the constructor mapping: fail snapshot gives 2, otherwise 1. An incoming
        // value other than 1 or 2 therefore comes back as 1.
        RepositoryFullPolicy policy = new RepositoryFullPolicy();
	
	    // Depending on which radio button is pushed, repository parameter will be set accordingly.
	    if( m_FailSnapshotJRadioButton.isSelected() )
		    policy.setValue(2);
	    else
	    	 policy.setValue(1);

        return( policy );
    } // getRepositoryFullPolicy.
    
    /**
     * Get method for the repository parameter.
     */
    public int getRepositoryPercentFull() {
        // Returns the value tracked through stateChanged rather than reading the spinner.
        return( m_ThresholdWarning );
    } // getRepositoryPercentFull.

    /**
     * User pushed either increment or decrement buttons.
     * Keeps track of the threshold warning value.
     * @param event
     */
    public void stateChanged(ChangeEvent event) {
        
        Object anObjectSource = event.getSource();
        
        // Only this panel's threshold spinner updates the tracked value. Events from other sources
        // are ignored.
        if (anObjectSource == m_ThresholdWarningPercentageSpinner){
            m_ThresholdWarning = m_ThresholdWarningPercentageSpinner.getValue();
        }
    } // stateChanged.

} // CapacitySettingsPanel.
