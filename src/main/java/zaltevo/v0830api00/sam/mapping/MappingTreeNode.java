package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class encapsulates a node in the mapping-tree structure. This class is nothing more than
 * an enhanced DefaultMutableTreeNode. These extensions allow one to determine the node's type, 
 * get at the info. object associated with the node.
 *
 */
class MappingTreeNode extends DefaultMutableTreeNode
{
	// This is the list of all the different types of nodes that we know about.
	public static final int NODE_ROOT = 0;
	/**
	 * These codes are matched in switch statements in equals and in the tree renderer, so their
	 * values must stay distinct.
	 */
	public static final int NODE_HOST_GROUP = 1;
	public static final int NODE_HOST = 2;
	public static final int NODE_HOST_PORT = 3;
	public static final int NODE_DEFAULT_GROUP = 4;
	public static final int NODE_MAPPABLE_VOLUMES = 5;
	public static final int NODE_SHARED_VOLUMES = 6;
    public static final int NODE_GHOST_VOLUME = 7;
	public static final int NODE_HOST_PORT_GROUP = 9;

	/**
	 * Leaf nodes for items that can be mapped. The renderer shows all three with the same icon.
	 */
	public static final int NODE_MAPPABLE_VOLUME = 20;
	public static final int NODE_MAPPABLE_SNAPSHOT = 21;
	public static final int NODE_MAPPABLE_ACCESS_VOLUME = 22;

	// This is the type of this node.
	protected int m_NodeType;

	// This is an info. object that is associted with this node, if it has one. 
	protected Object m_InfoObject = null;

	// This is a flag to indicate whether this node is an active (ie. not reload pending) node.
	protected boolean m_ActiveNode = true;

	// This flag is used to indicate if this is a partition node or not.
	protected boolean m_PartitionNode = false;

	// This keeps track of all the mapped volumes at this node.
	protected Vector m_MappedVolumes = new Vector();

	/**
	 * Only used on host port group nodes, to record which host the group belongs to.
	 */
	private HostInfo m_HostOnHostPortGroup;

	/**
	 * The node type starts at 0 (NODE_ROOT) and the info object starts null until setType and
	 * setInfoObject are called.
	 */
	public MappingTreeNode (Object userObject)
	{
		this.parent = null;
		this.allowsChildren = true;
		this.userObject = userObject;
	}

	public void addMappedVolume (LunMappingInfo lunMapping)
	{
		m_MappedVolumes.addElement (lunMapping);
	}

	/**
	 * Unlike equals in DefaultMutableTreeNode, the comparison is made based on
	 * a much deeper level of objects. For most node types, the references of the
	 * info objects are compared.
	 */
	public boolean equals (MappingTreeNode node)
	{
		// This overloads equals(Object) rather than overriding it, so collections and the
		// superclass still compare nodes by identity.
		boolean results = false;

		// The types must match before the info objects are cast. A null argument throws
		// NullPointerException.
		if (m_NodeType != node.getType ())
			return (false);

		// Each typed case casts both info objects to that type's class and compares references, so
		// both nodes must have their info object set. Types without a case, such as root and host
		// port group, compare the text of their user objects.
		switch (node.getType())
		{
			case NODE_HOST_GROUP :
				results = ((ClusterInfo)m_InfoObject).getReference().equals (
					((ClusterInfo)node.getInfoObject()).getReference()
				);
				break;

			case NODE_HOST :
				results = ((HostInfo)m_InfoObject).getReference().equals (
					((HostInfo)node.getInfoObject()).getReference()
				);
				break;

			case NODE_HOST_PORT :
				results = ((HostPortInfo)m_InfoObject).getReference().equals (
					((HostPortInfo)node.getInfoObject()).getReference()
				);
				break;

			// These nodes are singletons in the tree, so any two of the same type count as equal.
			case NODE_DEFAULT_GROUP :
			case NODE_MAPPABLE_VOLUMES :
			case NODE_SHARED_VOLUMES :
				results = true;
				break;

            case NODE_GHOST_VOLUME :
                results = ((LunMappingInfo)m_InfoObject).getReference().equals(
                    ((LunMappingInfo)node.getInfoObject()).getReference()
                );
                break;

			case NODE_MAPPABLE_VOLUME :
				results = ((VolumeInfo)m_InfoObject).getReference().equals (
					((VolumeInfo)node.getInfoObject()).getReference()
				);
				break;

			case NODE_MAPPABLE_SNAPSHOT :
				results = ((SnapshotVolumeInfo)m_InfoObject).getReference().equals (
					((SnapshotVolumeInfo)node.getInfoObject()).getReference()
				);
				break;

			case NODE_MAPPABLE_ACCESS_VOLUME :
				results = ((AccessVolumeInfo)m_InfoObject).getReference().equals(
					((AccessVolumeInfo)node.getInfoObject()).getReference()
				);
				break;

			default :
				results = userObject.toString().equals (node.getUserObject().toString());
				break;
		}

		return (results);
	}

	public HostInfo getHostOnHostPortGroup() {
		return m_HostOnHostPortGroup;
	}

	public Object getInfoObject ()
	{
		return m_InfoObject;
	}

	public LunMappingInfo[] getLunMappings()
	{
		// Returns a copy, so callers can change the array without affecting the node. With no
		// mappings it returns an empty array.
		LunMappingInfo[] retLunMappings = new LunMappingInfo[m_MappedVolumes.size()];

		m_MappedVolumes.copyInto (retLunMappings);
		return (retLunMappings);
	}

	public int getType ()
	{
		return m_NodeType;
	}

	public boolean isActive()
	{
		return (m_ActiveNode);
	}

	/**
	 * This method checks to see if the two nodes are different. It simply compares
	 * objects strings in order to make their comparison.
	 */
	public boolean isDifferent (MappingTreeNode node)
	{
		// A null user object on either side always counts as different.
		if (userObject != null && node.userObject != null)
		{
			if (userObject.toString().equals (node.userObject.toString()))
				return (false);
		}
		return (true);
	}

	public boolean isPartitionNode()
	{
		return (m_PartitionNode);
	}

	public void setActive(boolean active)
	{
		m_ActiveNode = active;
	}

	public void setHostOnHostPortGroup(HostInfo host) {
		m_HostOnHostPortGroup = host;
	}

	public void setInfoObject (Object object)
	{
		m_InfoObject = object;
	}

	public void setPartitionNode(boolean value)
	{
		m_PartitionNode = value;
	}

	public void setType (int nodeType)
	{
		m_NodeType = nodeType;
	}

	/**
	 * This method assumes this node and the one passed in are the same node. It simply
	 * pulls out the node association and info. objects and copies them from one node
	 * object the this object. This way, there is no need to remove and readd the node
	 * back into the tree. This method also
	 * remove all the lun mappings that have been associated with the node.
	 */
	public void update (MappingTreeNode node)
	{
		// A node of a different type is ignored without any error.
		if (m_NodeType != node.getType ())
			return;

		m_InfoObject = node.getInfoObject ();
		userObject = node.userObject;
		// Clears the mappings, so the caller must add them again for the refreshed node.
		m_MappedVolumes.removeAllElements();
	}
}
