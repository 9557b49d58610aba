/*
 * Shows a read-only properties dialog for a mirror repository volume. The constructor builds the
 * content through the VolumeProperties base, registers the dialog as a storage array listener and,
 * when a help broker is given, binds the help key and help button to one help topic. The base
 * panel lists the volume label followed by the property lines Profile returns for the volume, and
 * any action event closes the window.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MirrorRepositoryVolumeProperties extends VolumeProperties
{
	// Panels
	JPanel		m_BaseProperties;
	JPanel		m_LabelPanel;

	Insets		m_Insets				= new Insets( 1, 20, 1, 20 );

	public MirrorRepositoryVolumeProperties( Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker helpBroker )
	{
		// Call super class
		super(	parent, array, volume );

		// The panels and buttons exist before the dialog is registered for storage array events.
		buildDialog();

		m_Array.addStorageArrayListener( this );

		// Help is optional; with a null broker neither the key nor the button is bound.
		if ( helpBroker != null )
		{
			helpBroker.enableHelpKey( getRootPane(), "mirror_rep_properties", null );
			helpBroker.enableHelpOnButton( m_HelpButton, "mirror_rep_properties", null );
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		// Every action, whatever its source, posts WINDOW_CLOSING so closing goes through the
		// window's normal closing handling.
		dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}

	protected JPanel buildBasePanel()
	{
		int extraWidth		= 0;
		GridBagLayout bagLayout		= new GridBagLayout();
		Object[] anArgumentObjects;

		// Setup base panel
		JPanel returnPanel		= new JPanel();
		returnPanel.setLayout( new BoxLayout( returnPanel, BoxLayout.Y_AXIS ) );

		// Let base panel offset the top of our region to provide some separation
		returnPanel.add( Box.createVerticalStrut( VolumeProperties.PROPERTIES_TOP_MARGIN ) );

			// Setup base volume properties
			m_BaseProperties		= new JPanel();
			m_BaseProperties.setLayout( bagLayout );

			// A one-element argument array supplies the label to the VOLUME_BASE_VOLUME_NAME
			// resource text.
			anArgumentObjects	= new Object[1];
			anArgumentObjects[0]	= m_Volume.getUserAssignedLabel();

			// Base Volume Name
			addJLabel( m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", anArgumentObjects );

			// Each element's text is passed to addJLabel as a resource key with no arguments, one
			// row per element.
			Vector properties	= Profile.getVolumeBaseProperties( m_Volume );

			int propertiesSize	= properties.size();

			for( int i = 0 ; i < propertiesSize ; i ++ )
				addJLabel( m_BaseProperties, properties.elementAt( i ).toString(), null );

		returnPanel.add( m_BaseProperties );

		return returnPanel;
	}

	protected void buildDialog()
	{

		// setup main dialog
		setTitle( Resource.getString( "MIRROR_REPOSITORY_VOLUME_PROPERTIES_TITLE" ) );
		getContentPane().setLayout( new BorderLayout() );

		// build panels
		JPanel basePanel		= buildBasePanel();
		getContentPane().add( BorderLayout.CENTER, basePanel );

		JPanel buttonPanel		= buildButtonPanel();
		getContentPane().add( BorderLayout.SOUTH, buttonPanel );

		// Runs last, after both the base and button panels have been added, so the size covers all
		// content.
		adjustDialogSize();
	}
}
