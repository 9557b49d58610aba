/*
 * Wraps a LUN mapping record and, once swizzled, links it to the volume-like object it exposes and
 * to the client it is mapped to. swizzleReferences decides the mapping type from the class of the
 * resolved volume object and fills exactly one of the four target fields. A mapping whose client
 * stays null counts as a default-group mapping. getDefaultMappings and the two hasDefaultGroup
 * helpers collect those mappings from a StorageArrayInfo, and HostPortInfo uses the same rule for
 * its own mappings.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.LUNMapping;

public class LunMappingInfo extends LUNMapping implements ManagementObjectVersion
{
    /**
     * These kind codes are stored in m_MappingType. Callers switch on them to pick which getter
     * returns a non-null target.
     */
    public static final int MAPPING_TYPE_GHOST_VOLUME = 0;
    public static final int MAPPING_TYPE_VOLUME = 1;
    public static final int MAPPING_TYPE_ACCESS_VOLUME = 2;
    public static final int MAPPING_TYPE_SNAPSHOT = 3;

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_VolumeRef;
    private VolumeInfo m_Volume;
    private AccessVolumeInfo m_AccessVolume;
    private SnapshotVolumeInfo m_Snapshot;
    private GhostVolumeInfo m_Ghost;

    private ManagementObjectReference m_ClientRef;
    private TopologyElement m_Client;

    /**
     * The field starts as VOLUME, so before swizzling, or when the volume reference fails to
     * resolve, getMappingType reports VOLUME while getVolumeInfo returns null.
     */
    private int m_MappingType = MAPPING_TYPE_VOLUME;

    public LunMappingInfo( LUNMapping lunMapping)
    {
        super( lunMapping);
        m_Ref = new ManagementObjectReference( lunMapping.getLunMappingRef().getRefToken());
        m_VolumeRef = new ManagementObjectReference( lunMapping.getVolumeRef().getRefToken());
        // The map reference names the client of the mapping. If it is all zero, swizzleReferences
        // never sets a client and the mapping belongs to the default group.
        m_ClientRef = new ManagementObjectReference( lunMapping.getMapRef().getRefToken());
        m_Volume = null;
        m_AccessVolume = null;
    }

    public AccessVolumeInfo getAccessVolumeInfo()
    {
        return m_AccessVolume;
    }

    public static LunMappingInfo[] getDefaultMappings( StorageArrayInfo array)
    {
        // Two passes over the same array are used: the first counts the matches to size the result
        // exactly, and the second copies them in their original order.
        LunMappingInfo[] lunMappingInfos = array.getLunMappingInfos();

        int count = 0;
        for( int i = 0; i < lunMappingInfos.length; i++)
        {
            // A null client covers an all-zero client reference, a client that failed to resolve,
            // or a mapping not yet swizzled. For example, array mappings [A(null), B(port),
            // C(null)] yield [A, C].
            if( lunMappingInfos[i].getTopologyElement() == null)
            {
                count++;
            }
        }

        LunMappingInfo[] infos = new LunMappingInfo[ count];

        count = 0;
        for( int i = 0; i < lunMappingInfos.length; i++)
        {
            if( lunMappingInfos[i].getTopologyElement() == null)
            {
                infos[count] = lunMappingInfos[i];
                count++;
            }
        }

        return infos;
    }

    public GhostVolumeInfo getGhostVolumeInfo()
    {
        return m_Ghost;
    }

    public int getMappingType()
    {
        return m_MappingType;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public SnapshotVolumeInfo getSnapshotVolumeInfo()
    {
        return m_Snapshot;
    }

    public TopologyElement getTopologyElement()
    {
        return m_Client;
    }

    public VolumeInfo getVolumeInfo()
    {
        return m_Volume;
    }

    public static boolean hasDefaultGroupUTMMapping( StorageArrayInfo array)
    {
        boolean retVal = false;

        LunMappingInfo[] defaultGroupMappings = getDefaultMappings(array);

        for( int i = 0; i < defaultGroupMappings.length; i++)
        {
            if( defaultGroupMappings[i].getMappingType() == LunMappingInfo.MAPPING_TYPE_ACCESS_VOLUME)
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    public static boolean hasDefaultGroupVolumeMapping( StorageArrayInfo array, AbstractVolRef volumeRef)
    {
        boolean retVal = false;

        LunMappingInfo[] defaultGroupMappings = getDefaultMappings(array);

        // The loop stops at the first match. Only the VOLUME case tolerates a null target object.
        for( int i = 0; i < defaultGroupMappings.length && !retVal; i++)
        {
            switch (defaultGroupMappings[i].getMappingType())
            {
                case MAPPING_TYPE_VOLUME:
                    retVal = defaultGroupMappings[i].getVolumeInfo() != null
                             && defaultGroupMappings[i].getVolumeInfo().getReference().equals( volumeRef);
                    break;

                case MAPPING_TYPE_ACCESS_VOLUME:
                    retVal = defaultGroupMappings[i].getAccessVolumeInfo().getReference().equals( volumeRef);
                    break;

                case MAPPING_TYPE_GHOST_VOLUME:
                    retVal = defaultGroupMappings[i].getGhostVolumeInfo().getReference().equals( volumeRef);
                    break;

                case MAPPING_TYPE_SNAPSHOT:
                    retVal = defaultGroupMappings[i].getSnapshotVolumeInfo().getReference().equals( volumeRef);
                    break;
            }
        }

        return retVal;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph graph)
    {
        String errorMessage = null;

        // The volume side is resolved only while all four targets are null. After a success, later
        // calls skip this block, so incrementMappings runs once per mapping. After a failure all
        // four stay null, and the next call retries and logs again.
        if( m_Volume == null && m_AccessVolume == null && m_Snapshot == null && m_Ghost == null)
        {
            Object refferedObject = graph.resolveReference( m_VolumeRef);
            if( refferedObject instanceof VolumeInfo)
            {
                m_Volume = (VolumeInfo)refferedObject;
                // Volume and snapshot targets have their mapping counters raised. Access and ghost
                // targets do not.
                m_Volume.incrementMappings();
                m_MappingType = MAPPING_TYPE_VOLUME;
                m_Volume.swizzleReferences( graph);
            }
            else if( refferedObject instanceof AccessVolumeInfo)
            {
                m_AccessVolume = (AccessVolumeInfo)refferedObject;
                m_MappingType = MAPPING_TYPE_ACCESS_VOLUME;
                m_AccessVolume.swizzleReferences( graph);
            }
            else if( refferedObject instanceof SnapshotVolumeInfo)
            {
                m_Snapshot = (SnapshotVolumeInfo)refferedObject;
                m_Snapshot.incrementMappings();
                m_MappingType = MAPPING_TYPE_SNAPSHOT;
                m_Snapshot.swizzleReferences( graph);
            }
            else if( refferedObject instanceof GhostVolumeInfo)
            {
                m_Ghost = (GhostVolumeInfo)refferedObject;
                m_MappingType = MAPPING_TYPE_GHOST_VOLUME;
                m_Ghost.swizzleReferences( graph);
            }
            else
            {
                errorMessage = new StringBuffer( "**** LunMappingInfo: ref ")
                                          .append( Trace.bytesToString( m_Ref.getRawRef()))
                                          .append( " contains bad volumeRef ")
                                          .append( Trace.bytesToString( m_VolumeRef.getRawRef()))
                                          .toString();

                Trace.println( 0, errorMessage);
            }
        }

        // A null client reference ends the method with m_Client left null, which marks the mapping
        // as default-group.
        if( m_ClientRef.isNull() == true)
        {
            return;
        }

        if( m_Client == null)
        {
            // The resolved object must be a TopologyElement and is then swizzled through its
            // ManagementObjectVersion side. For a HostPortInfo client, this also resolves that
            // port's host.
            m_Client = (TopologyElement)graph.resolveReference( m_ClientRef);
            if( m_Client != null)
            {
                ((ManagementObjectVersion)m_Client).swizzleReferences( graph);
            }
            else
            {
                errorMessage = new StringBuffer( "**** LunMappingInfo: ref ")
                                          .append( Trace.bytesToString( m_Ref.getRawRef()))
                                          .append( " contains bad clientRef ")
                                          .append( Trace.bytesToString( m_ClientRef.getRawRef()))
                                          .toString();

                Trace.println( 0, errorMessage);
            }
        }
    }
}
