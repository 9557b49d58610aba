package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.GlobalListPropertiesDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.TitledBorder;

/* This Class is a sub-class of the GlobalListPropertiesDialog and is the base class for
	all Global volume property dialogs. It basically just substitues the list cell render
*/
public abstract class GlobalVolumeListPropertiesDialog extends GlobalListPropertiesDialog
{
	// Common member variables
	private StorageArrayFacade		m_Facade;

	private VolumeInfo			m_SelectedVolume;

	/**
	 * Renders group rows in bold with their sequence number and volume rows with their label.
	 * Every value that is not a VolumeGroupInfo is cast to VolumeInfo, so the list may hold only
	 * these two types.
	 */
	public static class GlobalVolumePropertiesListCellRenderer extends DefaultListCellRenderer
	{
		// Parent Dialog Reference
		private final GlobalVolumeListPropertiesDialog	owner;

		// Cell Renderer Variables
		private Font				m_Font;

		public GlobalVolumePropertiesListCellRenderer( GlobalVolumeListPropertiesDialog owner )
		{
			this.owner	= owner;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			//
			// Make all components the same as the super class method
			//
			Component returnValue	= super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

			//
			// Do some processing on the components to make our list
			//
			Object[] aArgs	= new Object[1];
			String outputText;

			//
			// Save current font for enhancing font when volume group is selected
			//
			if ( m_Font == null )
			{
				// The bold font is derived once, from the first rendered cell, and then reused.
				// Later changes to the list font do not reach the group rows.
				m_Font	= returnValue.getFont();
				m_Font	= new Font(m_Font.getName(), Font.BOLD, m_Font.getSize() );
			}

			// Check to see if supplied value is a volume group.
			if ( value instanceof zaltevo.v0830api00.sam.jal.VolumeGroupInfo )
			{
				aArgs[0]	= Integer.toString( ((zaltevo.v0830api00.sam.jal.VolumeGroupInfo)value).getSequenceNum() );
				outputText	= MessageFormat.format( Resource.getString("GLOBAL_VOLUME_PROP_LIST_GROUP"), aArgs );

				// Only group rows get the bold font. The super call resets the font from the list
				// on every call, so volume rows go back to normal.
				returnValue.setFont( m_Font );
			}
			else
			{
				// Any element that is neither a group nor a VolumeInfo throws ClassCastException
				// here.
				aArgs[0]	= ((VolumeInfo)value).getUserAssignedLabel();
				outputText	= MessageFormat.format( Resource.getString("GLOBAL_VOLUME_PROP_LIST_VOLUME"), aArgs );
			}

			((JLabel)returnValue).setText( outputText );

			return returnValue;
		}
	}

	/**
	 * Group rows never report as selected, so they are never highlighted or returned as selected
	 * indices. Only isSelectedIndex is filtered; the minimum, maximum and lead indices come from
	 * the inherited model unchanged.
	 */
	protected static class GlobalVolumePropertiesListSelectionModel extends DefaultListSelectionModel
	{
		// Parent Dialog Reference
		private final GlobalVolumeListPropertiesDialog	owner;

		// List Selection Model Variables
		private Vector	m_ListData;

		public GlobalVolumePropertiesListSelectionModel( GlobalVolumeListPropertiesDialog owner, Vector listData )
		{
			this.owner	= owner;

			// Keeps the Vector it is given by reference, so rows appended to it later are seen
			// here.
			m_ListData	= listData;
		}

		public boolean isSelectedIndex( int index )
		{
			boolean retval	= false;

			// Check to make sure the item being checked is a volume
			if ( m_ListData.elementAt( index ) instanceof zaltevo.v0830api00.sam.jal.VolumeGroupInfo )
			{
				// User cannot select an item that is not a volume
				retval	= false;
			}
			else
			{
				retval	= super.isSelectedIndex( index );
			}

			return retval;
		}
	}



	//--------------------------------------------------------------------------------------------------------------------------------
	// Constructor/Dialog Panel Set-up Methods
	//--------------------------------------------------------------------------------------------------------------------------------

	public GlobalVolumeListPropertiesDialog( StorageArrayFacade facade, Window parent, VolumeInfo selectedVolume )
	{
		super( parent );

		m_Facade		= facade;
		m_SelectedVolume	= selectedVolume;
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	// Begin Super Class Method Implementations
	//--------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Build up the list data.
	 */
	public void buildListData()
	{
		StorageArrayInfo storageArrayInfo	= m_Facade.getStorageArrayInfo();

		// Get the volume groups and sort them
		Vector volumeGroupVector	= new Vector();

		// Insertion sort by sequence number. The strict less-than places equal numbers after
		// earlier ones, so ties keep array order. Sequence numbers 3, 1, 2 build [3], then [1, 3],
		// then [1, 2, 3].
		VolumeGroupInfo[] volumeGroupInfos	= storageArrayInfo.getVolumeGroupInfos();

		for ( int i = 0; i < volumeGroupInfos.length; i++ )
		{
			int index;

			for ( index = 0; index < volumeGroupVector.size(); index++ )
			{
				if ( volumeGroupInfos[i].getSequenceNum() < ((VolumeGroupInfo)volumeGroupVector.elementAt( index )).getSequenceNum() )
				{
					volumeGroupVector.insertElementAt( volumeGroupInfos[i], index );
					break;
				}
			}

			// The index reaches the size only when no larger element was found, including when the
			// vector is empty, so the group is appended last.
			if ( index == volumeGroupVector.size() )
			{
				volumeGroupVector.addElement( volumeGroupInfos[i] );
			}
		}

		// Loop through all of the volume groups that we've found
		for ( int i = 0; i < volumeGroupVector.size(); i++ )
		{
			// Only online groups are listed
			if ( !( (VolumeGroupInfo)( volumeGroupVector.elementAt( i ) ) ).getOffline() )
			{
				// Add the volume group to the list
				m_ListData.addElement( (VolumeGroupInfo)( volumeGroupVector.elementAt( i ) ) );

				// Sort the volumes for this group based on sector offset so that they'll be listed in order
				VolumeInfo[] volumeInfosInVolGroup	= storageArrayInfo.getVolumeInfosInVolGroup( ((VolumeGroupInfo)volumeGroupVector.elementAt( i )).getVolumeGroupRef() );

				// Volumes are sorted by sector offset in the same way, so each group's volumes
				// appear in disk order. Offline groups and their volumes never reach m_ListData,
				// and rows are appended to whatever it already holds.
				Vector volumeVector	= new Vector();

				for ( int j = 0; j < volumeInfosInVolGroup.length; j++ )
				{

					int index;

					for ( index = 0; index < volumeVector.size(); index++ )
					{
						if ( volumeInfosInVolGroup[j].getSectorOffset() < ((VolumeInfo)volumeVector.elementAt( index )).getSectorOffset() )
						{
							volumeVector.insertElementAt( volumeInfosInVolGroup[j], index );
							break;
						}
					}

					if ( index == volumeVector.size() )
					{
						volumeVector.addElement( volumeInfosInVolGroup[j] );
					}
				}

				// Loop through the volumes we've found and put them in as well
				for ( int j = 0; j < volumeVector.size(); j++ )
				{
					// Add the volume after its group
					m_ListData.addElement( (VolumeInfo)volumeVector.elementAt( j ) );
				}
			}
		}
	}

	/**
	 * Customize list panel.
	 */
	protected void customizeListPanel()
	{
		// Set list renderer and selection mode
		m_List.setCellRenderer( new GlobalVolumePropertiesListCellRenderer( this ) );
		m_List.setSelectionMode( DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_List.setSelectionModel( new GlobalVolumePropertiesListSelectionModel( this, m_ListData ) );

		// Set the list data.
		m_List.setListData( m_ListData );

		// Setup List Group
		m_ListActionPanel.setBorder( new TitledBorder( Resource.getString("GLOBAL_VOLUME_PROP_LIST_TITLE") ) );

		// Adjust List Spacing
		if ( m_ListScrollPane.getPreferredSize().width < 250 )
		{
			// Widens the scroll pane to at least 250 pixels and keeps its preferred height.
			m_ListScrollPane.setPreferredSize( new Dimension( 250, m_ListScrollPane.getPreferredSize().height ) );
		}
	}

	/**
	 * Shows the dialog and selects the initially selected volume.
	 *
	 * @param visible
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible( boolean visible )
	{
		// Let super init visible first
		super.setVisible( visible );

		if ( visible )
		{
			// Selection runs after the superclass has shown the dialog. The volume is matched
			// against list entries with equals and scrolled into view.
			m_List.setSelectedValue( m_SelectedVolume, true );
		}
	}

}
