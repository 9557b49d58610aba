/*
 * Builds a message dialog on top of MessageBox that shows the text inside a scroll pane with a row
 * of buttons below, and caps the window height so a long message scrolls instead of growing the
 * box. The constructor runs the base constructor, then setupMessageBox to build the icon, text and
 * button panel into the inherited fields, then sets the icon.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class MessageBoxWithScrollPane extends MessageBox
{
	/**
	 * Height cap in pixels for the whole dialog; taller content is reached by scrolling.
	 */
	private static final int MAX_HEIGHT = 350;

	private JScrollPane m_ScrollPane;


//=======================
//=== Public Methods ====
//=======================

	/**
	 * This method constructs a message box object.
	 */
	public MessageBoxWithScrollPane( Window  parent,
			   						 String  title,
								   	 String  message,
								   	 int     iconType,
								   	 int     buttonConfig,
								   	 int     defaultButton
								   )
	{
		super( parent);
		setupMessageBox( title, message, buttonConfig, defaultButton);
		super.setIcon( iconType);
	}


//=========================
//=== Private Methods =====
//=========================

	private void setupMessageBox( String theTitle,
								  String theMessage,
								  int    theButtonConfig,
								  int    theDefaultButton
								)
	{
		s_BorderJPanel borderPanel;

		// Title
		setTitle( theTitle);
		// Set before setButtons() runs below, so both values are in place for it.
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

		m_Text.setLineWrap( true);
		m_Text.setWrapStyleWord( true);
		m_Text.setSelectionColor( new Color( 0));
		m_Text.setDisabledTextColor( new Color( 0));
		m_Text.setBackground( getContentPane().getBackground());
		m_Text.setFont( new Font( "SansSerif", Font.PLAIN, 12));
		m_Text.setEditable( false);
		m_Text.setEnabled( false);
        // Gives the wrapping text a starting width of 280 before it is placed in the scroll pane.
        m_Text.setBounds( 0, 0, 280, 10);
    	// Puts the caret at the start so the scroll pane opens at the top of the message.
    	m_Text.setCaretPosition( 0);

		m_ScrollPane = new JScrollPane( m_Text);
		// A 10 px empty border replaces the scroll pane's default border, leaving only spacing
		// around the text.
		m_ScrollPane.setBorder( new EmptyBorder( 10, 10, 10, 10));

		m_IconTextPanel.add( m_ScrollPane, BorderLayout.CENTER);

		borderPanel.add( m_IconTextPanel, "Center");

		// the Buttons panel
		Box				vertBox;

		vertBox = Box.createVerticalBox();

		m_ButtonPanel = new JPanel();
		m_ButtonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12));
		setButtons();
		vertBox.add( m_ButtonPanel);
		borderPanel.add( vertBox, "South");

		getContentPane().add( borderPanel);

		addWindowListener( new DialogWindowListener( this));
		pack();
		// size window, limiting its height
		if (getPreferredSize().height > MAX_HEIGHT)
			setSize( getPreferredSize().width, MAX_HEIGHT);
		else
			setSize( getPreferredSize().width, getPreferredSize().height);
    }


//==================================
//==== Border Panel Subclass =======
//==================================

	private static class s_BorderJPanel extends JPanel
	{
		private final MessageBoxWithScrollPane owner;
		
		private final Insets m_pInsets;
		
		s_BorderJPanel( MessageBoxWithScrollPane owner)
		{
			this.owner = owner;
			m_pInsets = new Insets( 20, 20, 0, 20);
		}
		
		public Insets getInsets()
		{
			return m_pInsets;
		}
	}
}
