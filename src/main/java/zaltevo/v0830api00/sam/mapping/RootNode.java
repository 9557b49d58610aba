package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.MessageFormat;

/**
 *  The root node of the local mapping tree.
 */
class RootNode implements TopologyElement
{
	//===========================================================
	//	Data members
	//===========================================================

	/**
	 *  The children of the tree
	 */
	TopologyElement[] children;
	
	/**
	 * The root nodes label 
	 */
	UserAssignedLabel label = new UserAssignedLabel();
	
	/**
	 *  The default mappings cluster
	 */
	DefaultMappingsCluster m_DefaultCluster;
	
	//===========================================================
	//	Construction
	//===========================================================

	/** 
	 *  The default constructor
	 */
	public RootNode( StorageArrayInfo info )
	{
		// refresh builds the children, the default mappings cluster and the label, so all three
		// are in place once construction ends.
		refresh( info );
	}
	
	//===========================================================
	//  Operations
	//===========================================================

	/**
	 * Build the child node array
	 */
	public void buildChildArray( StorageArrayInfo info )
	{
		//Build the node array if it does not exist
		if( children == null ){
			
			//Get the information for the current storage array
			ClusterInfo[] clusterInfos = info.getClusterInfos();
			HostInfo[] hostInfos = info.getHostInfos();
			
			//Determine the number of children
			int numChildren = 0;
			int i = 0;
			
			//Get the number of children
			for( ; i < clusterInfos.length; ++i ){
				// Counts only elements not controlled by the storage array. The fill loops below
				// must apply the same tests, or the array would be too short or would leave null
				// slots.
				if( !clusterInfos[ i ].getIsSAControlled() ){
					++numChildren;
				}
			}
			for( i = 0; i < hostInfos.length; ++i ){
				// Hosts inside a cluster are skipped, so a host is listed at the root only when it
				// has no cluster.
				if( !hostInfos[ i ].getIsSAControlled() && hostInfos[ i ].getClusterInfo() == null){
					++numChildren;
				}
			}
			
			//Initialize the array (plus one for the default mappings cluster)
			children = new TopologyElement[ numChildren + 1 ];
			
			// Initialize the default mappings cluster if necessary
			if( m_DefaultCluster == null ){
				// The default cluster is created once and kept across refreshes; refresh updates
				// it in place rather than replacing it.
				m_DefaultCluster = new DefaultMappingsCluster(info);
			}
			// Slot 0 always holds the default mappings cluster, followed by clusters and then
			// cluster-less hosts. For example, 2 clusters with 1 controlled by the array and 3
			// hosts with 1 in a cluster give 1 + 1 + 2 = 4 children.
			children[ 0 ] = m_DefaultCluster;
			
			// Add all the cluster and hosts to the children
			numChildren = 1;
			for( i = 0; i < clusterInfos.length; ++i ){
				if( !clusterInfos[ i ].getIsSAControlled() ){
					children[ numChildren ] = clusterInfos[ i ];
					++numChildren;
				}
			}
			for( i = 0; i < hostInfos.length; ++i ){
				if( !hostInfos[ i ].getIsSAControlled() && hostInfos[ i ].getClusterInfo() == null){
					children[ numChildren ] = hostInfos[ i ];
					++numChildren;
				}	
			}
		}
	}
	
	/**
	 * Returns the child at a particular index.
	 * @return The child at the index.
	 */
	public TopologyElement getChild( StorageArrayInfo info, int index )
	{
		//Build the node array first
		buildChildArray( info );
		
		//Return the child
		return children[ index ];
	}
	
	/**
	 *  Get the number of children 
	 */
	public int getChildCount( StorageArrayInfo info )
	{
		//Build the node array first
		buildChildArray( info );
		
		//Return the count
		return children.length;
	}

	/**
	 *  Returns the default mappings cluster.
	 */
	public DefaultMappingsCluster getDefaultMappingsCluster( StorageArrayInfo info )
	{
		//Build the array
		buildChildArray( info );
		
		//Return the default mappings cluster
		return m_DefaultCluster;
	}

	/**
	 *  Returns the user defined label of this storage array.
	 */	
	public UserAssignedLabel getLabel()
	{
		// The same label object is returned every time, and refresh changes its value in place.
		return label;
	}

	/**
	 *  Get the mapping. 
	 */
	public LunMappingInfo[] getMappings( StorageArrayInfo info )
	{
		//Get the appropriate mappings
		return info.getLunMappingInfos();
	}

	/**
	 *  Returns null to indicate this does not have a reference.
	 */	
	public ManagementObjectReference getReference()
	{
		return null;
	}
	
	/**
	 *  Check to determine if the cluster has a UTM mapping 
	 */
	public boolean hasUTMMapping( StorageArrayInfo info )
	{
		//See if the mappings cluster has a UTM
		return m_DefaultCluster.hasUTMMapping( info );
	}
	
	/**
	 *  Returns whether or not this element is a leaf.
	 */
	public boolean isLeaf()
	{
		// Always a branch, even when only the default cluster is present.
		return false;
	}
		
	/**
	 *  Refresh the node
	 */
	public void refresh( StorageArrayInfo info )
	{
		// Children are cleared and rebuilt before the default cluster is refreshed, since the
		// first build is what creates that cluster.
		Object[] oneArgument = new Object[1];
		
		//Clear the children
		children = null;
		
		//Build the new children
		buildChildArray( info );
				
		//Set the label text
		oneArgument[0] = info.getUserAssignedLabel();
		String resultString = MessageFormat.format( Resource.getString( "ROOT_NODE_STORAGE_ARRAY" ), oneArgument );
		// The formatted text is stored as bytes through UnicodeTranslator.
		label.setValue( UnicodeTranslator.getBytes( resultString ) );
		
		// Refresh the default cluster
		m_DefaultCluster.refresh();
	}
}

//End of File.
