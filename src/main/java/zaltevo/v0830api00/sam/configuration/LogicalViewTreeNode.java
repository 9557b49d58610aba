/*
 * Holds one node of the logical view tree: a type code from the NODE_ constants, an info object
 * describing the volume, group or extent it shows, and active and associated flags. Callers are
 * expected to set the type and info object after construction, because equals and isDifferent
 * branch on the type and cast the info object to the class that type implies. equals decides
 * whether two nodes stand for the same storage item, isDifferent whether its displayed state has
 * changed, and update copies the info and user objects from a node of the same type.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import javax.swing.tree.DefaultMutableTreeNode;

/*	This class represents a node in the logical view tree.
*/
public class LogicalViewTreeNode extends DefaultMutableTreeNode
{
	//
	// NODE Types
	//

	public static final int NODE_ROOT						= 0;
	/**
	 * Type codes stored through setType; equals and isDifferent switch on them.
	 */
	public static final int NODE_VOLUME						= 1;
	public static final int NODE_VOLUME_GROUP				= 2;
	public static final int NODE_FREE_EXTENT				= 3;
	public static final int NODE_UNCONFIGURED				= 4;
	public static final int NODE_SNAPSHOT					= 5;
	public static final int NODE_REPOSITORY					= 6;
	public static final int NODE_GHOST_VOLUME				= 7;
	public static final int NODE_GHOST_VOLUME_GROUP			= 8;
	public static final int NODE_BASE_GHOST_VOLUME			= 9;
	public static final int NODE_REPOSITORY_GHOST_VOLUME	= 10;
	public static final int NODE_SNAPSHOT_GHOST_VOLUME		= 11;
	public static final int	NODE_MIRROR_PRIMARY_VOLUME		= 12;
	public static final int	NODE_MIRROR_SECONDARY_LOCAL_VOLUME	= 13;
	public static final int	NODE_MIRROR_SECONDARY_REMOTE_VOLUME	= 14;
	public static final int	NODE_MIRROR_PRIMARY_GHOST_VOLUME	= 15;
	public static final int	NODE_MIRROR_SECONDARY_GHOST_VOLUME	= 16;
	public static final int	NODE_MIRROR_REPOSITORY_VOLUME		= 17;
	public static final int NODE_MIRROR_REPOSITORY_GHOST_VOLUME	= 18;

	/**
	 * Defaults to 0, which is NODE_ROOT, until setType is called.
	 */
	protected int		m_NodeType;

	/**
	 * Its class must match the node type, such as VolumeInfo for NODE_VOLUME, or the casts in
	 * equals and isDifferent throw ClassCastException.
	 */
	protected Object	m_InfoObject 	= null;

	protected boolean	m_ActiveNode	= true;
	protected boolean	m_IsAssociated	= false;


	/**
	 * Only the parent, child permission and user object are set here, so the type stays NODE_ROOT
	 * and the info object stays null until their setters run.
	 */
	public LogicalViewTreeNode( Object userObject )
	{
		parent			= null;
		allowsChildren	= true;

		this.userObject	= userObject;
	}


	//--------------------------------------------------------------------------------------------------------------------------------
	// Equals Method
	//--------------------------------------------------------------------------------------------------------------------------------

	public boolean equals( LogicalViewTreeNode node )
	{
		boolean results			= false;
		boolean isSameReference	= false;
		boolean isSameOffset	= false;

		// Nodes of different types never match, and this check runs before any cast of the info
		// objects.
		if ( m_NodeType != node.getType() )
		{
			return false;
		}

		switch ( node.getType() )
		{
			// Volumes and repositories match only when both reference and sector offset agree, so
			// the same reference at offsets 0 and 2048 gives false.
			case ( LogicalViewTreeNode.NODE_REPOSITORY ):
			case ( LogicalViewTreeNode.NODE_VOLUME ):
				isSameReference	= ((VolumeInfo)m_InfoObject).getReference().equals( ((VolumeInfo)node.getInfoObject()).getReference() );
				isSameOffset	= ((VolumeInfo)m_InfoObject).getSectorOffset() == ((VolumeInfo)node.getInfoObject()).getSectorOffset();

				if ( isSameReference && isSameOffset )
				{
					results	= true;
				}
				break;

			case ( LogicalViewTreeNode.NODE_GHOST_VOLUME ):
			case ( LogicalViewTreeNode.NODE_BASE_GHOST_VOLUME ):
			case ( LogicalViewTreeNode.NODE_REPOSITORY_GHOST_VOLUME ):
				results	= ((GhostVolumeInfo)m_InfoObject).getReference().equals( ((GhostVolumeInfo)node.getInfoObject()).getReference() );
				break;

			case ( LogicalViewTreeNode.NODE_SNAPSHOT ):
			case ( LogicalViewTreeNode.NODE_SNAPSHOT_GHOST_VOLUME ):
				results	= ((SnapshotVolumeInfo)m_InfoObject).getReference().equals( ((SnapshotVolumeInfo)node.getInfoObject()).getReference() );
				break;

			case ( LogicalViewTreeNode.NODE_VOLUME_GROUP ):
				results	= ((VolumeGroupInfo)m_InfoObject).getReference().equals( ((VolumeGroupInfo)node.getInfoObject()).getReference() );
				break;

			case ( LogicalViewTreeNode.NODE_FREE_EXTENT ):
				isSameReference	= ((FreeExtentInfo)m_InfoObject).getReference().equals( ((FreeExtentInfo)node.getInfoObject()).getReference() );
				isSameOffset	= ((FreeExtentInfo)m_InfoObject).getSectorOffset() == ((FreeExtentInfo)node.getInfoObject()).getSectorOffset();

				if ( isSameReference && isSameOffset )
				{
					results	= true;
				}
				break;

			// Any two unconfigured nodes match, as do any two ghost volume group nodes, without
			// looking at their info objects.
			case ( LogicalViewTreeNode.NODE_UNCONFIGURED ):
				results	= true;
				break;

			case ( LogicalViewTreeNode.NODE_GHOST_VOLUME_GROUP ):
				results	= true;
				break;

			// Root, mirror and any other types fall back to comparing the text of their user
			// objects.
			default:
				results	= userObject.toString().equals( node.getUserObject().toString() );
		}

		return results;
	}


	//--------------------------------------------------------------------------------------------------------------------------------
	// Setter/Getters
	//--------------------------------------------------------------------------------------------------------------------------------

	public Object getInfoObject()
	{
		return m_InfoObject;
	}

	public int getType()
	{
		return m_NodeType;
	}

	public boolean isActive()
	{
		return m_ActiveNode;
	}

	public boolean isAssociated()
	{
		return m_IsAssociated;
	}

	/**
	 * Returns true as soon as both user objects are present and their texts differ; otherwise only
	 * snapshot, volume and repository nodes compare state fields.
	 */
	public boolean isDifferent( LogicalViewTreeNode node )
	{
		if ( userObject != null && node.userObject != null &&
			!userObject.toString().equals( node.userObject.toString() ) )
		{
			return true;
		}

		switch ( node.getType() )
		{
			case ( LogicalViewTreeNode.NODE_SNAPSHOT ):
			{
				SnapshotVolumeInfo que	= (SnapshotVolumeInfo)node.getInfoObject();
				SnapshotVolumeInfo me	= (SnapshotVolumeInfo)m_InfoObject;

				// Snapshots count as unchanged when both action and status values are equal.
				if ( me.getAction().getValue() == que.getAction().getValue() &&
					 me.getStatus().getValue() == que.getStatus().getValue() )
				{
					return false;
				}
				else
				{
					return true;
				}
			}

			case ( LogicalViewTreeNode.NODE_REPOSITORY ):
			case ( LogicalViewTreeNode.NODE_VOLUME ):
			{
				VolumeInfo que	= (VolumeInfo)node.getInfoObject();
				VolumeInfo me	= (VolumeInfo)m_InfoObject;

				// Volumes and repositories also compare the offline flag, so a volume going
				// offline is reported even if action and status stay the same.
				if ( me.getOffline()					== que.getOffline() 	&&
					 me.getAction().getValue()	== que.getAction().getValue() &&
					 me.getStatus().getValue()	== que.getStatus().getValue() )
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}

		// Every other type, including volume groups and free extents, is always reported as
		// different.
		return true;
	}

	public void setActive( boolean active )
	{
		m_ActiveNode	= active;
	}

	public void setAssociated( boolean associate )
	{
		m_IsAssociated	= associate;
	}

	public void setInfoObject( Object object )
	{
		m_InfoObject	= object;
	}

	public void setType( int nodeType )
	{
		m_NodeType = nodeType;
	}

	/**
	 * Does nothing for a node of another type; otherwise the info and user objects are replaced
	 * while the active and associated flags and the tree position stay.
	 */
	public void update( LogicalViewTreeNode node )
	{
		if ( m_NodeType != node.getType() )
		{
			return;
		}

		m_InfoObject	= node.getInfoObject();
		userObject		= node.userObject;
	}
}
