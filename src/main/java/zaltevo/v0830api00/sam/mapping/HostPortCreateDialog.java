/*
 * A dialog that collects a host port's identifier, type and label and creates the port for one
 * host on the storage array through the facade. loadComboBoxes fills the port type combo and
 * suggests a label, both at construction and each time the dialog is shown. While the user types
 * or picks entries, actionPerformed and DocListener recompute two validity flags that together
 * enable the Add button. createHostPort converts the identifier, refuses a non-default type when
 * no partitions feature is enabled, and runs the create call in a BackgroundTask. done then
 * reloads the combos, restoring the last chosen type index.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Create host port dialog
 *
 */
class HostPortCreateDialog extends MappingModalDialog implements ActionListener {

	// This sets the maximum number of items to show for a combo box at a time
	public static final int COMBO_VIEWPORT_ROWS = 4;

	/**
	 * Size given to the read-only intro text area before it is added to the layout.
	 */
	private static final int TEXTAREA_WIDTH = 235;
	private static final int TEXTAREA_HEIGHT = 70;
	/**
	 * Character cap handed to the FixedLengthDocument behind the port ID combo's editor.
	 */
	private static final int FIXED_DOC_LENGTH = 16;
	/**
	 * Character cap handed to the FixedLengthDocument behind the port label field.
	 */
	private static final int MAX_CHARACTERS = 30;
	/**
	 * An identifier counts as valid only at exactly this length; createHostPort requests
	 * PORT_ID_LENGTH/2 = 8 bytes from it.
	 */
	private static final int PORT_ID_LENGTH = 16;

	StorageArrayFacade m_Facade;
	HostInfo m_Host;
	TextAreaNoFocus m_TextArea;
	JLabel m_HostLabel;
	JTextField m_PortLabelField;
	JPanel m_TextFieldPanel;
	JComboBox m_PortIDCombo;
	JComboBox m_PortTypeCombo;
	JButton m_AddButton;
	JButton m_CloseButton;
	JButton m_HelpButton;
	/**
	 * Filled by createHostPort just before the background task starts, and read inside that task.
	 */
	byte [] m_HostPortIdentifier;
	/**
	 * Type index last passed to the facade, or -1 before any port is created; loadComboBoxes uses
	 * it to choose between selecting the default type and restoring the previous selection.
	 */
	int m_LastSelectedPortType = -1;
	
	/**
	 * Combo position of the type chosen for the last create, saved so the reload after done() can
	 * select it again.
	 */
	int		m_PortTypeComboIndex = -1;
	
	/**
	 * Both flags must be true for Add to be enabled; every handler that changes one of them
	 * re-evaluates the button.
	 */
	boolean m_PortIDValid = false;
	boolean m_PortTypeValid = false;
	/**
	 * One entry per host type in info's list, in the list's original order, so a sorted label can
	 * be mapped back to its position in that list.
	 */
	NVSRamStringIndex[] m_NVSRamStringIndex;
	JTextField			m_PortNameText;
	
	/**
	 * Position of the default type in info's unsorted type list, or -1.
	 */
	int 				m_DefaultHostOSTypeIndex = -1; 
	/**
	 * Position of the default type in the combo, which is its sorted position plus 1 for the
	 * leading prompt; it is 0 when only the default host type entry is offered.
	 */
	int 				m_DefaultTypeComboIndex = -1;
	String				m_DefaultPortTypeLabel = null;

	/**
	 * Constructor, sets up objects used
	 * @param owner owner window
	 * @param facade facade reference
	 * @param info storage array info
	 * @param host host the port is created for
	 * @param hb help broker, may be null
	 */
	public HostPortCreateDialog( Window owner, StorageArrayFacade facade,
					StorageArrayInfo info, HostInfo host, HelpBroker hb){

		super( owner, info );

		Object [] oneArgument = new Object[1];

		HostPortInfo [] hostPorts = info.getHostPortInfos();
		m_Facade = facade;
		m_Host = host;
		setTitle( Resource.getString( "CREATE_HOST_PORT_DIALOG_TITLE" ) );
		// The content pane is laid out left to right, with 20-pixel struts on both sides of the
		// single vertical column.
		getContentPane().setLayout( new BoxLayout( getContentPane(),
												   BoxLayout.X_AXIS) );
		
		getContentPane().add( Box.createHorizontalStrut(20) );

		if (hb!= null)
			hb.enableHelpKey(getRootPane(), "spool_def_host_port", null);

		Box vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut(10));
		Box horiz = Box.createHorizontalBox();
		Box iVert = Box.createVerticalBox();

		// create message
		m_TextArea = new TextAreaNoFocus();
		m_TextArea.setText(Resource.getString( "CREATE_HOST_PORT_INTRO" ));
		m_TextArea.setLineWrap(true);
		m_TextArea.setWrapStyleWord(true);
		// Black text and selection colours keep the disabled, non-editable intro readable while it
		// stays out of focus and selection.
		m_TextArea.setSelectionColor(new Color(0));
		m_TextArea.setDisabledTextColor(new Color(0));
		m_TextArea.setBackground(getContentPane().getBackground());
		m_TextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		m_TextArea.setEditable(false);
		m_TextArea.setEnabled(false);

		m_TextArea.setSize( new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));
		iVert.add( m_TextArea );
		iVert.add( Box.createVerticalStrut(10));
		Box hBox = Box.createHorizontalBox();

		// The host's label is substituted into the localized heading through MessageFormat.
		oneArgument[0] = host.getHostLabel();
		m_HostLabel = new WorkaroundJLabel( MessageFormat.format(
				Resource.getString("CREATE_HOST_PORT_HOST_LABEL"), oneArgument ));
		hBox.add(m_HostLabel);
		hBox.add( Box.createHorizontalGlue() );
		iVert.add(hBox);


		vert.add( iVert );
		vert.add( Box.createVerticalStrut(10));
		horiz.add( vert );
		horiz.add( Box.createHorizontalGlue() );

		// create buttons
		m_AddButton = new JButton( Resource.getString( "ADD" ) );
		horiz = Box.createHorizontalBox();

		iVert = Box.createVerticalBox();

		// adjust label to align
		JLabel label = new WorkaroundJLabel( Resource.getString
									( "CREATE_HOST_PORT_PORT_ID" ) );
		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		iVert.add( label );
		m_PortIDCombo = new JComboBox();
		m_PortIDCombo.setAlignmentX( Component.LEFT_ALIGNMENT );
		// The ID combo is editable so that an identifier not in the list can be typed, and its
		// editor field receives the Enter-key handler, the length cap and the length listener.
		m_PortIDCombo.setEditable(true);
	  	// Set the number of items to show for the combo box at a time
	  	m_PortIDCombo.setMaximumRowCount( COMBO_VIEWPORT_ROWS );

		((JTextField)(m_PortIDCombo.getEditor().getEditorComponent()))
			.addKeyListener( new EnterKeyListener( this ) );

		((JTextField)(m_PortIDCombo.getEditor().getEditorComponent()))
			.setDocument( new FixedLengthDocument( FIXED_DOC_LENGTH ) );

		((JTextField)(m_PortIDCombo.getEditor().getEditorComponent()))
			.getDocument().addDocumentListener( new DocListener() );

		m_PortIDCombo.addActionListener( this );
		m_PortIDCombo.addItem( Resource.getString ("TYPE_OR_SELECT_FROM_LIST") );

		// Giving each label a border equal to its field's insets lines the label text up with the
		// text inside the field.
		label.setBorder( new EmptyBorder( m_PortIDCombo.getInsets() ) );

		iVert.add( m_PortIDCombo );
		iVert.add( Box.createVerticalStrut(10) );
		setInitialFocus( (JComponent)m_PortIDCombo.getEditor().getEditorComponent() );

		// adjust label to align
		label = new WorkaroundJLabel( Resource.getString
									( "CREATE_HOST_PORT_PORT_TYPE" ) );
		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		iVert.add( label );
		m_PortTypeCombo = new JComboBox();
		m_PortTypeCombo.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_PortTypeCombo.addActionListener( this );
	  	// Set the number of items to show for the combo box at a time
	  	m_PortTypeCombo.setMaximumRowCount( COMBO_VIEWPORT_ROWS );

		label.setBorder( new EmptyBorder( m_PortTypeCombo.getInsets() ) );

		iVert.add( m_PortTypeCombo );
		iVert.add( Box.createVerticalGlue() );
		horiz.add( iVert );
		horiz.add( Box.createHorizontalGlue() );
		horiz.add( Box.createHorizontalStrut(20) );

		// Add the port name text field

		iVert.add( Box.createVerticalStrut(10) );
		// adjust label to align
		label = new WorkaroundJLabel( Resource.getString
									( "CREATE_HOST_PORT_PORT_LABEL" ) );
		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		iVert.add( label );

		Document document =  new FixedLengthDocument( MAX_CHARACTERS );
		m_PortNameText = new JTextField(document, "", 0);

		m_PortNameText.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_PortNameText.setEditable( true );
		iVert.add( m_PortNameText );

		label.setBorder( new EmptyBorder( m_PortNameText.getInsets() ) );
		iVert.add( Box.createVerticalGlue() );
		iVert.add( Box.createVerticalStrut(10) );
		horiz.add( iVert );
		horiz.add( Box.createHorizontalGlue() );
		horiz.add( Box.createHorizontalStrut(20) );


		vert.add( horiz );
		vert.add( Box.createVerticalStrut(10) );
		horiz = Box.createHorizontalBox();


		m_AddButton.addActionListener( this );
		m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
		// Add stays disabled until both the port ID and the port type validate.
		m_AddButton.setEnabled( false );
		horiz.add( m_AddButton );
		horiz.add( Box.createHorizontalStrut(10) );
		m_CloseButton = new JButton( Resource.getString( "CLOSE" ) );
		m_CloseButton.addActionListener( this );
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		horiz.add( m_CloseButton );
		horiz.add( Box.createHorizontalStrut(10) );
		m_HelpButton = new JButton( Resource.getString( "HELP" ) );
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		horiz.add( m_HelpButton );

		if (hb!= null)
			hb.enableHelpOnButton(m_HelpButton, "spool_def_host_port", null);

		CSH.setHelpIDString(m_HelpButton,"spool_def_host_port");

		vert.add( horiz );
		vert.add( Box.createVerticalStrut(10) );
		getContentPane().add( vert );
		getContentPane().add( Box.createHorizontalStrut(20) );

		m_HostLabel.setBorder( new EmptyBorder( m_PortTypeCombo.getInsets() ) );

		// set up focus ordering
		m_PortIDCombo.setNextFocusableComponent( m_PortTypeCombo );
		m_PortTypeCombo.setNextFocusableComponent( m_PortNameText );
		m_PortNameText.setNextFocusableComponent( m_AddButton );

		// set up escape keys
		createEscapeListener( m_PortIDCombo);
		createEscapeListener( m_PortNameText);
		createEscapeListener( m_PortTypeCombo );

		// Loaded without unnamed IDs here; setVisible(true) and done() reload with them.
		getRootPane().setDefaultButton( m_AddButton );

		// Loaded without unnamed IDs here; setVisible(true) and done() reload with them.
		loadComboBoxes( false, info, m_Host );

		setSize( getPreferredSize() );
		setResizable( false );
	}

	/**
	 * Event handler
	 */
	public void actionPerformed( ActionEvent ae ){

		Object o = ae.getSource();

		// Add clears the close flag before creating the port; this class never sets it to true, so
		// the combo is reset to the prompt only when other code has set it by the time the 100 ms
		// pause ends.
		if ( o == m_AddButton){
			m_CloseAfterOperation = false;
			createHostPort();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			// continue
			}			
			// Clear combobox for next entry and give it focus
			if (m_CloseAfterOperation) {
				((JTextField)(m_PortIDCombo.getEditor().getEditorComponent()))
					.setText( Resource.getString ("TYPE_OR_SELECT_FROM_LIST") );			
				m_PortIDCombo.setSelectedIndex(0);
				m_PortIDValid = false;
			}
			((JComponent)(m_PortIDCombo.getEditor().getEditorComponent()))
				.requestFocus();
		} else if ( o == m_CloseButton ){
			// Sending WINDOW_CLOSING instead of disposing runs the same window listeners as
			// closing from the title bar.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		} else if (o == m_PortIDCombo) {

			// A typed entry that is not in the list has selected index -1, so it passes the index
			// test; for example, 16 typed characters after trimming make the ID valid.
			String text = ((JTextField)(m_PortIDCombo.getEditor().getEditorComponent())).getText();
			int length = text.trim().length();

			// the port ID is valid when an entry other than the prompt has the full length
			if ( m_PortIDCombo.getSelectedIndex() != 0 && length == PORT_ID_LENGTH )
				m_PortIDValid = true;
			else
				m_PortIDValid = false;

		} else if (o == m_PortTypeCombo) {

			// The first entry is only a valid type when it is the default host type
			if ( m_PortTypeCombo.getSelectedIndex() != 0 || 
				((String)(m_PortTypeCombo.getItemAt(0))).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"))) 
					m_PortTypeValid = true;
			else
				m_PortTypeValid = false;
		}

		// Reached for every source, so the button state always matches the current flags.
		if (m_PortIDValid && m_PortTypeValid)
			m_AddButton.setEnabled(true);
		else
			m_AddButton.setEnabled(false);

	}


	/**
	 * createHostPort() creates a host port on the storage array.
	 */
	public void createHostPort() {
		Object [] oneArgument = new Object[1];
		MessageBox errorOverlay = null;

		// Example: with the default type at combo position 3, choosing position 5 on an array with
		// no partitions feature enabled shows the refusal and creates nothing.
		if(	m_PortTypeCombo.getSelectedIndex() != m_DefaultTypeComboIndex
				 && !m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
		{
			MessageBox notify = new MessageBox(
															this,
															Resource.getString("OPERATION_NOT_ALLOWED"),
															Resource.getString("CREATE_HOST_PORT_HET_HOSTS_DISABLED"),
															18,
															4, 10);

			 // When the refusal box closes, GetOkListener puts the type combo back on the default
			 // label.
			 notify.addWindowListener( new GetOkListener( this ) );
			 notify.setVisible( true );
			return;
			
		}
		try {
			String identString =
				(String)(m_PortIDCombo.getEditor().getItem());
			// Any NumberFormatException from the conversion shows the invalid-identifier message
			// with the required length of 16 and stops before the background task starts.
			m_HostPortIdentifier = Convert.toBin( identString, PORT_ID_LENGTH/2 );
		} catch (NumberFormatException nfe) {
			oneArgument[0] = String.valueOf(PORT_ID_LENGTH);
			errorOverlay = new MessageBox(
				this,
				SamResource.getGlobalString( "ERROR" ),
				MessageFormat.format( Resource.getString
									  ("CREATE_HOST_PORT_INVALID_IDENTIFIER"), oneArgument ),
				18,
				4, 10);
				errorOverlay.setVisible( true );
				m_CloseAfterOperation = false;				
				return;
		}

		// Saved before the reload that follows the operation, so that reload can select this type
		// again.
		m_PortTypeComboIndex = m_PortTypeCombo.getSelectedIndex();
		showBusyWindow();

		( new BackgroundTask( this )
		{
			public void performOp() throws ManagementOperationFailedException
			{
				// Runs inside BackgroundTask, away from the calling method, which returns as soon
				// as the task has started.
				String portLabel = m_PortNameText.getText().trim();

				String portTypeString = ((String)(m_PortTypeCombo.getSelectedItem())).trim();

				// If the selected label maps to no type (for example, the prompt entry is still
				// selected), neither the create nor the refresh runs.
				m_LastSelectedPortType = findNVSRamIndex( portTypeString );
				if (m_LastSelectedPortType != -1) {

					m_Facade.createHostPort( m_HostPortIdentifier, portLabel,
											 m_LastSelectedPortType,
											 m_Host );
					m_Facade.refresh();
				}
			}
		} ).start();
	}


	/**
	 * finish final configuration and reload the combo boxes
	 */
	public void done(){
		super.done();

		// Reloads with unnamed IDs from the facade's current array info, so a newly created port
		// is included.
		loadComboBoxes( true, m_Facade.getStorageArrayInfo(), m_Host );
	}

	/**
	 * Maps a type label to its position in info's unsorted type list by exact match against
	 * m_NVSRamStringIndex, returning -1 when nothing matches. When the combo holds only the
	 * default host type, it returns 1 instead; an exact label match found in the loop still
	 * overrides that.
	 */
	final int findNVSRamIndex( String portTypeString)
	{
		int returnIndex = -1;

		if (((String)(m_PortTypeCombo.getItemAt(0))).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")))
			returnIndex =  1;
			
		for ( int i = 0; i < m_NVSRamStringIndex.length; i++){
			if (portTypeString.equals(m_NVSRamStringIndex[i].getString())) {
				returnIndex = m_NVSRamStringIndex[i].getIndex();
				break;
			}
		}
		
		return returnIndex;
	}
	
	/**
	 * initialize and updateStatus of combo boxes
	 */
	public void loadComboBoxes(boolean getUnnamedIDs, StorageArrayInfo info, HostInfo host ){

		// Suggests a port label, then rebuilds the port type combo as a prompt followed by the
		// sorted translated labels, and selects a type based on the default type and the last
		// create.
		HostPortInfo [] hostPorts = info.getHostPortInfos();
		UserAssignedLabel[] hostPortHostTypes = info.getHostPortType();

		String[] sortedPortIDs = null;
		String hostPortName = new String();
		boolean hostPortTypeStringEmpty = true;
		String labelString = null;
		
		sortedPortIDs = new String[ hostPorts.length ];
		
		for ( int i = 0; i < hostPorts.length; i++){
			sortedPortIDs[i] = hostPorts[i].getHostPortLabel();
		}

		int temp = 1;
		int i = 0;
		// The suggested label is the host label followed by a counter that starts at 1.
		hostPortName = host.getHostLabel().concat(Integer.toString(temp));
		
		// The scan walks the ports in info's order and stops at the first one that starts with the
		// host label but differs from the current candidate. For example, for host "HostA" with
		// ports "HostA1", "HostA2" and "Other", the candidate moves from "HostA1" to "HostA3"; if
		// "HostA2" came first, the result would stay "HostA1".
		for ( i = 0; i < hostPorts.length; i++) {
			// regionMatches is false when the port label is shorter than the host label, so such a
			// port is skipped.
			if (host.getHostLabel().regionMatches(0,hostPorts[i].getHostPortLabel(), 0,host.getHostLabel().length())) {
				if (!hostPortName.equals(hostPorts[i].getHostPortLabel()) || (hostPorts[i].getHostPortLabel() == null)) {
					break;
				}
				hostPortName = "";
				temp++;
				hostPortName = host.getHostLabel().concat(Integer.toString(temp));
			}
		}
		// Suggest a port label derived from the host label
		m_PortNameText.setText(hostPortName);
		m_PortNameText.selectAll();

		StringSorter.sortStringArray( sortedPortIDs );

		if ( m_PortTypeCombo.getItemCount() != 0)
		   m_PortTypeCombo.removeAllItems();

		// Rebuilt on every load, so findNVSRamIndex always works from the latest type list.
		m_NVSRamStringIndex = new NVSRamStringIndex[hostPortHostTypes.length];

		String[] sortArray = new String[hostPortHostTypes.length];
		// Position in the unsorted list; it is matched against i below to find the default type's
		// label.
		m_DefaultHostOSTypeIndex =  info.getDefaultHostPortTypeIndex(); 
		
		// Adding the prompt to the emptied combo selects it, and JComboBox reports that selection
		// to actionPerformed, which marks the type as invalid.
		m_PortTypeCombo.addItem( Resource.getString( "SELECT_FROM_LIST" ));
				
		for( i = 0; i < hostPortHostTypes.length; i++)
		{
			labelString = HostTypeLabelTranslator.getTranslatedLabel(hostPortHostTypes[i].getValue());
			
			// Stores the unsorted position i, which is what the facade receives, not the position
			// in the combo.
			m_NVSRamStringIndex[i] = new NVSRamStringIndex( labelString, i);

			if (i ==  m_DefaultHostOSTypeIndex)
				m_DefaultPortTypeLabel = labelString;
			
			sortArray[i] = new String(labelString);
			// Any non-empty type from the NVSRam means the type list is not empty
			if ( hostPortHostTypes[i].getValue().length > 0)
				hostPortTypeStringEmpty = false;
		}
					
		// Sorting changes only the order of display; the original positions stay in
		// m_NVSRamStringIndex.
		StringSorter.sortStringArray( sortArray );

		
		for( i = 0; i < hostPortHostTypes.length; i++)
		{
			m_PortTypeCombo.addItem( sortArray[i] );			
		}
	
			
		// The offset of 1 skips the prompt; for example, a default label that sorts to position 2
		// in sortArray gives combo index 3.
		for( i = 0; i < hostPortHostTypes.length; i++)
		{
			if (m_PortTypeCombo.getItemAt(i + 1).equals(m_DefaultPortTypeLabel))
				m_DefaultTypeComboIndex = i + 1;
		}
		
		// Without host types only the default type is offered
		if ( hostPortTypeStringEmpty  ) {
			// Clear out Combobox and set it to default only
			m_PortTypeCombo.removeAllItems();
			// In this mode item 0 is the only entry, and actionPerformed and findNVSRamIndex both
			// recognize it as a valid type.
			m_PortTypeCombo.addItem ( Resource.getString ( "CREATE_HOST_PORT_DEFAULT_HOST_TYPE" ) );
			// Also set the valid determinator to true, since this will enable the 'Add' button
			m_PortTypeValid = true;
			m_DefaultTypeComboIndex = 0;
			
		} else if (m_LastSelectedPortType < 0) {
			// Before any create, arrays with a partitions feature start on the prompt, so the user
			// must choose a type; otherwise the default type is preselected if one exists.
			if (info.isAnyPartitionsFeatureEnabled() )
				m_PortTypeCombo.setSelectedIndex(0);
			else {
				if ( m_DefaultHostOSTypeIndex >= 0)
				    m_PortTypeCombo.setSelectedItem(m_DefaultPortTypeLabel);
			}
		}  else {
			// After a create, the previous combo position is restored; the selection event updates
			// m_PortTypeValid through actionPerformed.
			if ( m_PortTypeComboIndex >= 0 )
				m_PortTypeCombo.setSelectedIndex(m_PortTypeComboIndex);
		}

 		// Only loads that pass true hand the port ID combo to PortComboInitializer; the
 		// constructor's load passes false.
 		if ( getUnnamedIDs ){

			// initialize PortIDCombo
			new PortComboInitializer( this, m_Facade, m_PortIDCombo);
		}
	
	}

	/**
	 * Each time the dialog is shown, the combos are reloaded with unnamed IDs; hiding the dialog
	 * does not reload them.
	 */
	public void setVisible( boolean value ){
		super.setVisible( value );

		if ( value )
			loadComboBoxes( true, m_Facade.getStorageArrayInfo(), m_Host );

	}

	/**
		NVSRamStringIndex:  An inner class to keep track of Strings from the NVSRam
		and their association with an index.
	 */
	private class NVSRamStringIndex {

		/**
		 * Translated label as displayed in the combo, compared for exact equality in
		 * findNVSRamIndex.
		 */
		private String label;

		private int index;

		/**
			Constructor for the inner class
		 */
		public NVSRamStringIndex( String value, int index)
		{
			label = value;
			this.index = index;
		}

		/**
			Return just the 'index' to the caller
		 */
		public int getIndex()
		{
			return index;
		}

		/**
			Return just the String 'label'' to the caller
		 */
		public String getString()
		{
			return label;
		}

		/**
			Set the index parameter (private)
		 */
		public void setIndex( int value )
		{
			index = value;
		}

		/**
			Set the label parameter (private)
		 */
		public void setString( String label)
		{
			this.label = label;
		}
	}

	/**
	 * Rechecks the ID length after every insert, removal or attribute change in the port ID
	 * editor's document.
	 */
	class DocListener implements DocumentListener{

		public void changedUpdate( DocumentEvent de ){
			checkLength();
		}

		/**
		 * Uses the untrimmed document text, whereas actionPerformed trims the editor text and also
		 * rejects the prompt entry, so the two checks can disagree, for example on leading spaces.
		 */
		private void checkLength(){
			int length = 0;
			String portIDString = null;
			Document doc = ((JTextField)(m_PortIDCombo.getEditor().
									  getEditorComponent())).getDocument();

			length = doc.getLength();

			try {
				portIDString = doc.getText( 0, length );
			} catch ( BadLocationException ble ){
				Trace.println( 17, "HostPortCreateDialog: checkLength - bad location excep." );
			}

			// Exactly 16 characters mark the ID as valid; any other length, including 0, marks it
			// invalid.
			if ( portIDString.length() == PORT_ID_LENGTH )
				m_PortIDValid = true;
			else
				m_PortIDValid = false;

			if ((m_PortIDValid) && (m_PortTypeValid) )
				m_AddButton.setEnabled(true);
			else
				m_AddButton.setEnabled(false);
		}

		public void insertUpdate( DocumentEvent de ){
			checkLength();
		}

		public void removeUpdate( DocumentEvent de ){
			checkLength();
		}
	}

	/**
	 * Handles keys pressed in the port ID editor: Enter runs the same create-and-reset steps as
	 * the Add button, and Escape closes the dialog.
	 */
	private static class EnterKeyListener extends KeyAdapter
	{
		private final HostPortCreateDialog dialog;

		EnterKeyListener( HostPortCreateDialog dialog )
		{
			this.dialog = dialog;
		}

		public void keyPressed( KeyEvent evt )
		{
			if( evt.getKeyCode() == KeyEvent.VK_ENTER ){
				dialog.m_CloseAfterOperation = false;
				dialog.createHostPort();
				try {
					// The steps around this 100 ms pause match the Add path in actionPerformed, so
					// both routes reset the combo under the same condition.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				// continue
				}
				// Clear combobox for next entry and give it focus
				if (dialog.m_CloseAfterOperation) {
					((JTextField)(dialog.m_PortIDCombo.getEditor().getEditorComponent()))
						.setText( Resource.getString ("TYPE_OR_SELECT_FROM_LIST") );			
					dialog.m_PortIDCombo.setSelectedIndex(0);
					dialog.m_PortIDValid = false;
				}
				((JComponent)(dialog.m_PortIDCombo.getEditor().getEditorComponent()))
				.requestFocus();
			} else if( evt.getKeyCode() == KeyEvent.VK_ESCAPE ){
				// Closing through WINDOW_CLOSING runs the dialog's close handling, just as the
				// Close button does.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		}
	}
	
	/**
	 * Restores the default port type when the message box is closed.
	 */
	static class GetOkListener extends WindowAdapter 
	{

		/**
		 * Set by the constructor to the dialog whose type combo is reset when the refusal box
		 * closes.
		 */
		private final HostPortCreateDialog dialog;
	
		GetOkListener( HostPortCreateDialog dialog)
		{
			this.dialog = dialog;
		}
	
		/**
		 * Handles window closed event
		 */
		public void windowClosed( WindowEvent evt){
	
			// Selecting the default label fires the combo's action event, so actionPerformed
			// revalidates the type and updates the Add button.
			dialog.m_PortTypeCombo.setSelectedItem(dialog.m_DefaultPortTypeLabel);
		}
	}
	}
