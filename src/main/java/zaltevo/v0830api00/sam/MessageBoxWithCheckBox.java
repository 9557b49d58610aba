/*
 * Builds a message dialog on top of MessageBox that adds one check box between the message and the
 * buttons, and reports whether the user ticked it. Each constructor runs the base constructor,
 * then setupMessageBox to lay out the icon, wrapped text, check box row and button row in the
 * inherited fields, and only then sets the icon. getCheckBoxStatus reads the check box's live
 * state, so it gives the user's answer once the dialog has been shown.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MessageBoxWithCheckBox extends MessageBox
{
	private JCheckBox m_DonotShowCheckBox;


//=======================
//=== Public Methods ====
//=======================

	/**
	 * This method constructs a message box object.
	 */
	public MessageBoxWithCheckBox( Window  parent,
			   					   String  title,
								   String  message,
								   String  checkBoxMessage,
								   int     iconType,
								   int     buttonConfig,
								   int     defaultButton
								 )
	{
		super( parent);
		setupMessageBox( title, message, checkBoxMessage, buttonConfig, defaultButton);
		// Runs after setupMessageBox, which has already put the default question icon on the label
		// built there.
		super.setIcon( iconType);
	}


	/**
	 * This method constructs a message box object.
	 */
	public MessageBoxWithCheckBox( Window  parent,
			   					   String  title,
								   String  message,
								   String  checkBoxMessage,
								   int     iconType,
								   int     buttonConfig,
								   int     defaultButton,
								   boolean isSystemModal
								 )
	{
		super( parent, isSystemModal);
		setupMessageBox( title, message, checkBoxMessage, buttonConfig, defaultButton);
		super.setIcon( iconType);
	}


	/**
	 * This method constructs a message box object.
	 */
	public MessageBoxWithCheckBox( Window  parent,
			   					   String  title,
								   String  message,
								   String  checkBoxMessage,
								   Icon    icon,
								   int     buttonConfig,
								   int     defaultButton
								 )
	{
		super( parent);
		setupMessageBox( title, message, checkBoxMessage, buttonConfig, defaultButton);
		// m_IconLabel is only created inside setupMessageBox, so the caller's icon must be set
		// after it; it replaces the default question icon.
		m_IconLabel.setIcon( icon);
	}


	/**
	 * This method constructs a message box object.
	 */
	public MessageBoxWithCheckBox( Window  parent,
			   					   String  title,
								   String  message,
								   String  checkBoxMessage,
								   Icon    icon,
								   int     buttonConfig,
								   int     defaultButton,
								   boolean isSystemModal
								 )
	{
		super( parent, isSystemModal);
		setupMessageBox( title, message, checkBoxMessage, buttonConfig, defaultButton);
		m_IconLabel.setIcon( icon);
	}


	/**
	 * This method gets the current status of the checkbox.
	 */
	public boolean getCheckBoxStatus()
	{
		// The box is created unticked, so an untouched box gives false.
		return m_DonotShowCheckBox.isSelected();
	}


//=========================
//=== Private Methods =====
//=========================

	private void setupMessageBox( String theTitle,
								  String theMessage,
								  String theCheckBoxMessage,
								  int    theButtonConfig,
								  int    theDefaultButton
								)
	{
		s_BorderJPanel borderPanel;

		// Title
		setTitle( theTitle);
		// Stored before setButtons() is called further down, so both values are in place when it
		// runs.
		m_ButtonConfig = theButtonConfig;
		m_DefaultButton = theDefaultButton;

		borderPanel = new s_BorderJPanel( this);
		borderPanel.setLayout( new BorderLayout());

		// the Display panel
		m_IconTextPanel = new JPanel();
		m_IconTextPanel.setLayout( new BorderLayout());

		m_IconLabel = new WorkaroundJLabel();
		m_IconLabel.setText("");
		m_IconLabel.setIcon( UIManager.getIcon( "OptionPane.questionIcon"));
		m_IconTextPanel.add( m_IconLabel, BorderLayout.WEST);

		m_Text = new JTextArea();
		m_Text.setText( theMessage);
		// A starting width of 280 lets the word-wrapping area work out its wrapped height at that
		// width when the dialog is packed.
		m_Text.setBounds( 0, 0, 280, 10);

		m_Text.setMargin( new Insets( 0, 15, 0, 0));
		m_Text.setLineWrap( true);
		m_Text.setWrapStyleWord( true);
		m_Text.setSelectionColor( new Color( 0));
		m_Text.setDisabledTextColor( new Color( 0));
		m_Text.setBackground( getContentPane().getBackground());
		m_Text.setFont( new Font( "SansSerif", Font.PLAIN, 12));
		// Disabled and not editable, the text cannot be changed or focused; the black disabled
		// colour and the content pane background keep it readable and looking like a label.
		m_Text.setEditable( false);
		m_Text.setEnabled( false);

		m_IconTextPanel.add( m_Text, BorderLayout.CENTER);

		borderPanel.add( m_IconTextPanel, "Center");

		// the "CheckBox and Buttons" panel
		Box				vertBox;
		JPanel			checkboxPanel;

		vertBox = Box.createVerticalBox();
		checkboxPanel = new JPanel();
		// Gaps of 20 px between items and 12 px above and below match the button row's spacing.
		checkboxPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12));
		m_DonotShowCheckBox = new JCheckBox( theCheckBoxMessage, false);
		checkboxPanel.add( m_DonotShowCheckBox);
		vertBox.add( checkboxPanel);

		m_ButtonPanel = new JPanel();
		m_ButtonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12));
		setButtons();
		vertBox.add( m_ButtonPanel);
		borderPanel.add( vertBox, "South");

		getContentPane().add( borderPanel);

		addWindowListener( new DialogWindowListener( this));
		// pack lays out the components, then the size is pinned to the preferred size found for
		// them.
		pack();
		setSize( getPreferredSize());
    }


//==================================
//==== Border Panel Subclass =======
//==================================

	private static class s_BorderJPanel extends JPanel
	{
		private final MessageBoxWithCheckBox owner;
		
		private final Insets m_pInsets;
		
		s_BorderJPanel( MessageBoxWithCheckBox owner)
		{
			this.owner = owner;
			// Top, left and right insets of 20 and bottom of 0; BorderLayout places the children
			// inside these insets, which gives the content its margin.
			m_pInsets = new Insets( 20, 20, 0, 20);
		}
		
		public Insets getInsets()
		{
			return m_pInsets;
		}
	}
}
