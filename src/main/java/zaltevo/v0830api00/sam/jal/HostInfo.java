package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.Host;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**
 * This is the one with the ClusterInfo! 
 * Represents the Host device whether it is part of a cluster or not. */
public class HostInfo extends Host
    implements TopologyElement, ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_ClusterInfoRef;
    private ClusterInfo m_ClusterInfo;

    private TopologyElement[] m_Children;
    private LunMappingInfo[] m_Mappings;

    /**
     * Children and mappings are computed lazily and cached. The cluster link stays null until
     * swizzleReferences resolves it.
     */
    public HostInfo(Host host) {
        // First call the superclass constructor
        super(host);

        // Now stash the ManagementObjectReference
        m_Ref = new ManagementObjectReference( host.getHostRef().getRefToken());
        m_ClusterInfoRef = new ManagementObjectReference( host.getClusterRef().getRefToken());
    }

    /**
     * Collects the host ports of the given array that belong to this HostInfo
     * as its children, unless they were already collected.
     */
    void findChildren(StorageArrayInfo array)
    {
        // The port list is fetched before the cache check, so array must be non-null on every
        // call.
        HostPortInfo[] hostPortInfos = array.getHostPortInfos();

        // Once built, the children are kept even if a different StorageArrayInfo is passed later.
        if (m_Children != null) {
           // We don't need to find Children, they are already found.
           return;
        }

        // Works in two passes: the first counts matches so the array is sized exactly, and the
        // second fills it in port order. Ports are matched by object identity, not by reference
        // equality.
        int childCount = 0;
        int i, childIndex = 0;

        // Get all the children that correlate to this HostInfo
        for (i = 0; i < hostPortInfos.length; i++) {
            if (hostPortInfos[i].getHostInfo() == this) {
                childCount++;
            }
        }

        // Create the array of children 
        m_Children = new TopologyElement[childCount];

        // Populate children with the found HostPorts.
        for (i = 0; i < hostPortInfos.length; i++) {
            if (hostPortInfos[i].getHostInfo() == this) {
                m_Children[childIndex] = hostPortInfos[i];
                childIndex++;
            }
        }
    }

    /** Get a child of this TopologyElement given an index and a StorageArrayInfo.
     *
     * @param info The array info from which to determine this TopologyElement's children.
     * @param childIndex The zero-based index into this TopologyElement's list of children.
     * @return The child with the given index.
     */
    public TopologyElement getChild(StorageArrayInfo info, int childIndex) {
        findChildren(info);
        // An index outside 0 to getChildCount - 1 throws ArrayIndexOutOfBoundsException.
        return m_Children[childIndex];
    }

     /** Get the number of children of this TopologyElement given a StorageArrayInfo.
     *
     * @param info The array info from which to determine this TopologyElement's children.
     * @return The number of children this TopologyElement has, or zero if it is a leaf node.
     */
    public int getChildCount(StorageArrayInfo info) {
        findChildren(info);
        return m_Children.length;
    }

    public ClusterInfo getClusterInfo() {
        return m_ClusterInfo;
    }

    public String getHostLabel() {
        return UnicodeTranslator.getString( getLabel().getValue() );
    }

    /**
     * Returns all the mappings that this HostInfo belongs to.
     *
     * @param info The StorageArrayInfo object that contains HostInfo object.
     * @return Returns the LunMappingInfo objects that this HostInfo is a part of. 
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo info) {

        int count = 0;
        LunMappingInfo[] arrayMappings = null;

        // Cached like the children: the first StorageArrayInfo passed decides the result, and info
        // is ignored on later calls.
        if (m_Mappings == null) {
            // We don't know the Mappings yet. Find them out.
            arrayMappings = info.getLunMappingInfos();

            int i;
            // Get all the mappings that correlate to this HostInfo
            for (i = 0; i < arrayMappings.length; i++) {

                if (arrayMappings[i].getTopologyElement() == this) {
                    count++;
                }
            }

            // Create the array of child mappings
            m_Mappings = new LunMappingInfo[count];

            // Populate children with the found LunMappings.
            count = 0;
            for (i = 0; i < arrayMappings.length; i++) {

                if (arrayMappings[i].getTopologyElement() == this) {
                    m_Mappings[count] = arrayMappings[i];
                    count++;
                }
            }
        }
        return m_Mappings;
    }

    /**
     * This is a way to retrieve the ManagementObjectReference.
     * @return the ManagementObjectReference of the HostInfo.
     */
    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * This returns the has utm of this hostInfo.
     *
     * @param info StorageArrayInfo containing HostInfo objects.
     * @return value corresponding to boolean for UTM.
     */
    public boolean hasUTMMapping(StorageArrayInfo info) {
        // This is not cached and compares ManagementObjectReferences with equals, unlike
        // getMappings, which uses identity. It therefore also matches a mapping whose element is a
        // different object with the same reference.
        LunMappingInfo[] arrayMappings = info.getLunMappingInfos();
        int i;

        // Look for an access volume mapping of this HostInfo
        for (i = 0; i < arrayMappings.length; i++) {
            //all of the three must be true
            if (( arrayMappings[i].getAccessVolumeInfo() != null) &&
                ( arrayMappings[i].getTopologyElement() != null ) &&
                ( ((ManagementObjectVersion)arrayMappings[i].getTopologyElement()).
                           getReference().equals(this.getReference())))
                return true;
        }
        return false;
    }


    /**
     * For polymorphic purposes, HostInfo are never leaf objects
     *
     * @return value corresponding to boolean for if node is leaf.
     * leaf objects have no children.
     */
    public boolean isLeaf() {
        return false;
    }

    /**
     * Returns 'false'!
     */
    public boolean isRoot() {
        return false;
    }

    /**
     * Swizzle this object's references.
     */
    public void swizzleReferences(ObjectGraph graph) {

        String errorMessage = null;

        // clusterInfoRef may be NULL!
        if( m_ClusterInfoRef.isNull() )
            return;
        
        // The cluster is set before recursing, so a swizzle that returns here does not resolve it
        // again. An unresolved ref leaves the field null, and the next call retries.
        if( m_ClusterInfo == null )
        {
            m_ClusterInfo = (ClusterInfo)graph.resolveReference(m_ClusterInfoRef);
            if( m_ClusterInfo != null )
            {
                m_ClusterInfo.swizzleReferences(graph);
            }
            else {
                errorMessage = new String("**** HostInfo: ref "+
                    Trace.bytesToString(m_Ref.getRawRef()) +
                    " contains bad clusterRef "+
                    Trace.bytesToString(m_ClusterInfoRef.getRawRef()));
                Trace.println(0,
                    errorMessage);
            }
        }
    }

    /**
     * Returns a String representation of this object.
     * @return a String representation of this object.
     */
    public String toString() {
        // Depends on the label alone, so hosts with equal labels print the same.
        return new StringBuffer("Host ").append(this.getHostLabel()).toString();
    }
    
}
