package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * VolumeIncreaseCapacityDialog
 *	Performs the Increase Capacity task for volume
 *
 */
public class VolumeIncreaseCapacityDialog extends IncreaseCapacityDialog
{
	//------------------------------------------------------------------------------
	/**
	 * Local convienence constructor
	 *
	 * @param	parent		created dialog's parent 
	 * @param	sfa			StorageFacade interface
	 * @param	selectedVolume volume to perform increase capacity on
	 * @param helpBroker for the dialog to utilize
	 */
	public VolumeIncreaseCapacityDialog( JFrame parent,
								  StorageArrayFacade sfa,
								  VolumeInfo selectedVolume,
								  HelpBroker helpBroker )
	{

		// The base constructor runs before the title is set, so anything it shows still carries
		// the base class title until this constructor finishes.
		super( parent, sfa, selectedVolume, helpBroker );
	
		// Kept here because the online/offline warning box needs this broker for its help button.
		m_HelpBroker = helpBroker;
		
		//Set the title before it gets shown.
		setTitle( getSubClassTitle() );

	}
	
	//------------------------------------------------------------------------------
	/**
	 * Method buildConfirmMsg
	 * Helper used to build up the approriate string based on whether drives
	 * are being added.  Also handles singular/plural and over/under capacity.
	 * @return String details the operations being performed.
	 */
	protected String buildConfirmMsg()
	{
		
		// The parts are appended in a fixed order: the base text, the drive details when drives
		// are being added, then the closing question.
		StringBuffer returnString = new StringBuffer();

		returnString.append( Resource.getString("INCREASE_CAP_CONFIRM_TEXT") );

		//In an add drive op.
		if ( m_DriveInfos != null )
		{
			// Only an array with more than one entry takes the plural text; one entry, or an empty
			// but non-null array, takes the singular text.
			if ( m_DriveInfos.length > 1 )
			{
				returnString.append( Resource.getString("INCREASE_CAP_ADD_DRIVES") );
			}
			else
			{
				 returnString.append( Resource.getString("INCREASE_CAP_ADD_DRIVE") );
			}
			
			returnString.append( super.buildDriveLocationString() );
			
			returnString.append( Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN") );

			//The final capacity is not bigger than the orig.
			if ( m_FinalCapInBytes <= m_OrigFinalCapInBytes )
			{
				// Also appended when the final capacity equals the original, not only when it is
				// smaller.
				returnString.append( Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED") );
			}
			
			//Append the plan warning message if applicable.
			if ( m_MessageString != null )
			{
				// The blank line separates the plan warning from the drive warnings before it.
				returnString.append( "\n\n" + m_MessageString );
			}
		}

		//Show the ARE YOU SURE??? question
		returnString.append( Resource.getString("INCREASE_CAP_SURE") );
		
		return returnString.toString();

	}

	//------------------------------------------------------------------------------
	/**
	 * Method closeDialog();
	 *
	 *	Hides and closes this dialog.
	 */
	private void closeDialog()
	{
		//Close our own window.
		setVisible( false );
		//Dispose of our own window as well...always
		super.closeWindow();
	}
	
	//------------------------------------------------------------------------------
	/**
	 * Method createAttributePanel
	 *
	 * Build the attributes panel which contains volume & volume group attributes.
	 * 
	 * @return JPanel
	 */
	public JPanel createAttributePanel()
	{

		JPanel attributePanel	= null;
		Box nameBox = null;
		Box capBox  = null;
		Box freeCapBox  = null;

		attributePanel = new JPanel();
		attributePanel.setBorder( BorderFactory.createTitledBorder( 
				BorderFactory.createEtchedBorder(), 
				Resource.getString("INCREASE_CAP_ATTRIBUTE_BORDER_TEXT") ) );

		GridBagLayout layout = new GridBagLayout();
		attributePanel.setLayout(layout);
		
		//Set up constraints used to align components
		GridBagConstraints constraints = new GridBagConstraints();
		// This one constraints object is reused for all three rows, and only gridy changes (0, 1,
		// 2). Every row therefore shares the width, the weights and the 10 pixel bottom inset set
		// here.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth 	= 10;
		constraints.gridheight	= 1;
		constraints.weightx 		= 10.0;
		constraints.weighty 		= 10.0;
		constraints.fill 			= GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets( 0, 0, 10, 0 );

		//Set up the volume name label
		nameBox = new Box( BoxLayout.X_AXIS );
		JLabel volumeNameLabel = 
			new WorkaroundJLabel( Resource.getString("INCREASE_CAP_NAME_LABEL") );
		nameBox.add( volumeNameLabel );
		JLabel volumeName = new WorkaroundJLabel( m_SelectedVolume.getUserAssignedLabel() );
		nameBox.add(volumeName);
		attributePanel.add( nameBox, constraints );
		
		//Set up volume capacity label
		capBox	= new Box( BoxLayout.X_AXIS );
		JLabel label = new WorkaroundJLabel( Resource.getString( "INCREASE_CAP_VOLUME_CAP_LABEL" ) );
		capBox.add(label);

		// The number and the unit name both come from the same combo box, so they match the unit
		// that is selected when the panel is built.
		m_CurrentCapValueLabel = new WorkaroundJLabel( String.valueOf( CapacityConverter.convertToString( m_CurrentCapInBytes, m_CapacityUnitsComboBox.getUnit() ) ) + " " + m_CapacityUnitsComboBox.getCapacityUnitsAsString() );
		capBox.add( m_CurrentCapValueLabel );
		
		constraints.gridy = 1;
		attributePanel.add(capBox, constraints);
		
		
		//Now set up the free capacity label...
		freeCapBox = new Box( BoxLayout.X_AXIS );
		freeCapBox.add( new WorkaroundJLabel( Resource.getString( "INCREASE_CAP_FREE_CAPACITY" ) ) );

		constraints.gridy = 2;

		m_FreeCapValueLabel = new WorkaroundJLabel( CapacityConverter.convertToString( m_FreeCapInBytes, m_CapacityUnitsComboBox.getUnit() ) );
		freeCapBox.add( m_FreeCapValueLabel );
		attributePanel.add( freeCapBox, constraints );

		return attributePanel;
		
	}

	//------------------------------------------------------------------------------
	/**
	 * Method done
	 *
	 * Handle done logic specific to Volume.
	 */
	public void done()
	{
		// The base done logic always runs first. The warning below is only added on the first
		// call.
		super.done();
		//If this is the first time being called, 
		//show the on-line/off-line warning.
		if ( m_IsFirstTime )
		{
			//Set this so it only gets called once.
			m_IsFirstTime = false;
			// If the user answers OK in this box, WarningMBListener closes this whole dialog. On
			// later calls to done only the base logic runs.
			showMessageBox( true );
		}
	}
	
	//------------------------------------------------------------------------------
	/**
	 * Method getSubClassTitle
	 * Returns the title of the volume dialog.
	 */
	protected String getSubClassTitle()
	{
		return Resource.getString("INCREASE_CAP_VOLUME_DIALOG_TITLE");
	}
	
	//==============================================================================
	// PRIVATE
	//==============================================================================

	//------------------------------------------------------------------------------
	/**
	 * Method showMessageBox
	 * Take in a boolean indicating if we're showing the on-line/off-line
	 * warning.
	 *
	 */
	private void showMessageBox( boolean val )
	{

		// A false argument does nothing.
		if ( val )
		{
			//Show the warning...
			MessageBox mb = new MessageBox( this,
											Resource.getString( "DVE_WARNING_MB_TITLE" ),
											Resource.getString( "DVE_WARNING_MB_TEXT" ),
											2,
											24,
											11 );
			
			// The listener holds this dialog so it can close it once the box is closed.
			mb.addWindowListener(new WarningMBListener(this));
			// Links the box's help to the OS-specific topic in this dialog's help broker.
			mb.setHelpID( m_HelpBroker, "dve_OS_specific" );
			mb.setVisible( true );

		}
	}

	//******************************************************************************

	/**
	 * Called from the warning message box when its closed. If its closed with the OK input.
	 * then dispose of this dialog.
	 */
	private static class WarningMBListener extends WindowAdapter
	{
		/**
		 * Static nested class, so it reaches the dialog only through this field.
		 */
		private final VolumeIncreaseCapacityDialog dialog;

		WarningMBListener(VolumeIncreaseCapacityDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * In AWT, windowClosed is sent after the box is disposed, not when it is only hidden. Any
		 * response other than OK leaves this dialog open.
		 */
		public void windowClosed(WindowEvent e)
		{
			// 15 is the OK response
			if( ((MessageBox)e.getSource()).getResponse() == 15 )
			{
				// Hides this dialog and then disposes it through closeWindow.
				dialog.closeDialog();
			}
		}
	}

	//------------------------------------------------------------------------------
	/**
	 * Method updateVolumeTypeSpecificLabels
	 *
	 * Nothing to update for a volume.
	 */
	protected void updateVolumeTypeSpecificLabels()
	{
	}

	//------------------------------------------------------------------------------
	/**
	 * Method setVisible
	 */
	public void setVisible( boolean on )
	{
		super.setVisible( on );
	}
	
	
	private HelpBroker 			m_HelpBroker;
	/**
	 * Cleared by done before the warning is shown, so the warning appears at most once for each
	 * dialog instance.
	 */
	private boolean		m_IsFirstTime = true;
	
}
