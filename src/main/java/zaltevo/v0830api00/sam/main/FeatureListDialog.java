package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.StorageArray;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Lists the premium features enabled on the array and shows the array's identifier in a read-only
 * field the user can copy.
 */
public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
	JButton		m_CloseButton;
	JButton		m_HelpButton;
	JTextField	m_SAIDField;
	
	
	public FeatureListDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		super(parent);
		
		JPanel buttonsPanel		= new JPanel();
		JPanel middlePanel		= new JPanel();
		JPanel textPanel		= new JPanel();
		JPanel saidPanel		= new JPanel();
		String displayString	= "";
		
		StorageArray storageArrayInfo = facade.getStorageArrayInfo();
		SAIdentifier safeId			  = storageArrayInfo.getSafeId();
		
		// get the default content pane and set it up
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		setVisible(false);
		setResizable(false);
		
		// set up the middle panel
		middlePanel.setLayout(new BoxLayout (middlePanel, BoxLayout.X_AXIS));
		// The empty bottom border lets the text panel sit directly above the buttons.
		middlePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
		contentPane.add("Center", middlePanel);
		
		JLabel iconLabel = new WorkaroundJLabel();
		iconLabel.setIcon (Resource.getIcon (getClass(), "ICON_SAFE_LIST_DIALOG"));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
		middlePanel.add (iconLabel);
	    
		// Holds the text and SAID of the array.
		textPanel.setLayout (new BoxLayout (textPanel, BoxLayout.Y_AXIS));
		JTextArea textArea = new TextAreaNoFocus();
		textArea.setFont( middlePanel.getFont() );
		// Matching the panel's font and background makes the text area read as a label.
		textArea.setBackground( middlePanel.getBackground() );
		textArea.setEditable (false);
		textArea.setSize( 460, 20 );
		textPanel.add (textArea);
		
		middlePanel.add (textPanel);
		
		m_CloseButton = new JButton( Resource.getString ("CLOSE") );
		m_CloseButton.setMnemonic( Resource.getChar ("CLOSE_MNEMONIC") );
		
		m_HelpButton = new JButton( Resource.getString ("HELP") );
		m_HelpButton.setMnemonic( Resource.getChar ("HELP_MNEMONIC") );
		
		buttonsPanel.setLayout(new FlowLayout (FlowLayout.CENTER, 20, 12) );
		buttonsPanel.add (m_CloseButton);
		buttonsPanel.add (m_HelpButton);    
		contentPane.add ("South", buttonsPanel);
		
		// Help is wired only when a broker is given; otherwise the Help button is shown but does
		// nothing.
		if( helpBroker != null )
		{
			// May be null.
			helpBroker.enableHelpKey( getRootPane(), "list_prem_feature", null );
			helpBroker.enableHelpOnButton( m_HelpButton, "list_prem_feature", null );
		}
    	
		// Add the action listeners
		m_CloseButton.addActionListener( this );
		
		// Add the statically appearing features
		PremiumFeature[] premiumFeatures = storageArrayInfo.getPremiumFeatures();
		
		// run through the array and display strings for each premium feature
		for(int i=0; i<premiumFeatures.length; i++)
		{
			// Features that are not enabled are not displayed.
			if( premiumFeatures[i].getIsEnabled() )
			{
				// Only enabled features reach here. A feature shows as enabled only when it is
				// both compliant and within limits, otherwise as out of compliance. If none are
				// enabled the text area stays empty.
				int capabilityCode = premiumFeatures[i].getCapability().getValue();
				
				displayString += SamUtilities.getCapabilityDisplayString(capabilityCode);
				displayString += Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
			
				// The feature has been enabled.  if it is compliant and within limits
				// then display "enabled" message, otherwise, display "out of compliance" message
				if( premiumFeatures[i].getIsCompliant() && premiumFeatures[i].getIsWithinLimits() )
				{
					if( premiumFeatures[i].getIsEnabled() )
						displayString += Resource.getString("SAFE_LIST_ENABLED");
					else
						displayString += Resource.getString("SAFE_LIST_NOT_ENABLED");
				}
				else
				{
					displayString += Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
				}
			}
		}
		
		textArea.setText (displayString);
		
		// put the storage array id into a separate text field for easy copying/pasting
		saidPanel.setLayout(new BoxLayout (saidPanel,BoxLayout.X_AXIS));
		saidPanel.add (new WorkaroundJLabel (Resource.getString ("SAFE_LIST_SAID")));
		m_SAIDField = new JTextField();
		// Uppercase hex without spaces, the same form used in the world wide name mismatch message
		// of the feature key file chooser.
		m_SAIDField.setText (Convert.toHexNoSpaces (safeId.getWorldWideName()).toUpperCase());
		m_SAIDField.setEditable (false);
		// Preselected so the identifier can be copied at once.
		m_SAIDField.selectAll();
		
		saidPanel.add (m_SAIDField);
		textPanel.add (saidPanel);
		
		getRootPane().setDefaultButton( m_CloseButton );
		// Sized only after every component has been added, so the preferred size covers all of
		// them.
		setSize (getPreferredSize());
		setTitle (Resource.getString ("SAFE_LIST_TITLE_BAR"));	
	}
	
	public void actionPerformed ( ActionEvent ae )
	{
		// Get the source of the action
		Object object = ae.getSource();
		
		// contextually handle the event
		if (object == m_CloseButton)
		{
			// Only the Close button has this listener; Help is handled by the help broker.
			super.closeWindow();
		}	
	}
}
