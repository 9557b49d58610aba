/*
 * Wraps a cluster record and adds a ManagementObjectReference built from the cluster's ref token.
 * Member hosts and LUN mappings are found by scanning the arrays of a StorageArrayInfo for entries
 * whose cluster or topology element is this exact instance. Both results are cached on first use,
 * so the StorageArrayInfo passed on later calls is not consulted again. hasUTMMapping does not use
 * the cache and rescans the array's mappings on every call.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**
 *  The ClusterInfo class is the SAM representation of a cluster of hosts.
 *
 *
 */
public class ClusterInfo extends Cluster
    implements TopologyElement, ManagementObjectVersion
{
    /**
     * Built once from the ref token; hasUTMMapping matches mappings against it with equals.
     */
    private ManagementObjectReference m_Ref;
    /**
     * Stays null until findChildren first runs, then holds the cached host list.
     */
    private TopologyElement[] m_Children;
    private LunMappingInfo[] m_Mappings;

    public ClusterInfo(Cluster cluster)
    {
        super(cluster);

        m_Ref = new ManagementObjectReference(cluster.getClusterRef().getRefToken());
    }

    /**
     * Counts first and fills second, so the array is sized exactly. It matches by identity (==),
     * so a host only counts if it points to this very object. For example, hosts [H1 in this
     * cluster, H2 elsewhere, H3 in this cluster] give a count of 2 and children [H1, H3].
     */
    private void findChildren(StorageArrayInfo arrayInfo)
    {
        int i;
        HostInfo[] hostInfos = arrayInfo.getHostInfos();
        int childCount = 0;
        int childIndex = 0;

        // Once the list is cached, a different arrayInfo has no effect.
        if (m_Children != null)
            return;

        for (i = 0; i < hostInfos.length; i++)
        {
            if (hostInfos[i].getClusterInfo() == this)
                childCount++;
        }

        m_Children = new TopologyElement[childCount];

        for (i = 0; i < hostInfos.length; i++)
        {
            if (hostInfos[i].getClusterInfo() == this)
            {
                m_Children[childIndex] = hostInfos[i];
                childIndex++;
            }
        }
    }

    public TopologyElement getChild(StorageArrayInfo arrayInfo, int i)
    {
        findChildren(arrayInfo);

        // i is not range-checked; a value outside 0 to getChildCount()-1 throws
        // ArrayIndexOutOfBoundsException.
        return m_Children[i];
    }

    public int getChildCount(StorageArrayInfo arrayInfo)
    {
        findChildren(arrayInfo);

        return m_Children.length;
    }
    public String getClusterLabel()
    {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    public LunMappingInfo[] getMappings(StorageArrayInfo arrayInfo)
    {
        LunMappingInfo[] arrayLunMappingInfos;
        int i;
        int count = 0;

        // Same caching rule as findChildren: it is built once from the first arrayInfo and matched
        // by identity.
        if (m_Mappings == null)
        {
            arrayLunMappingInfos = arrayInfo.getLunMappingInfos();

            for (i = 0; i < arrayLunMappingInfos.length; i++)
            {
                if (arrayLunMappingInfos[i].getTopologyElement() == this)
                    count++;
            }

            m_Mappings = new LunMappingInfo[count];
            // The counter is reset and reused as the fill index for the second pass.
            count = 0;

            for (i = 0; i < arrayLunMappingInfos.length; i++)
            {
                if (arrayLunMappingInfos[i].getTopologyElement() == this)
                {
                    m_Mappings[count] = arrayLunMappingInfos[i];
                    count++;
                }
            }
        }

        return m_Mappings;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean hasUTMMapping(StorageArrayInfo arrayInfo)
    {
        LunMappingInfo[] arrayLunMappingInfos;

        arrayLunMappingInfos = arrayInfo.getLunMappingInfos();

        for (int i = 0; i < arrayLunMappingInfos.length; i++)
        {
            // Only mappings with both an access volume and a topology element are considered. The
            // match is by reference equality, not identity, and the topology element must
            // implement ManagementObjectVersion or the cast fails.
            if ((arrayLunMappingInfos[i].getAccessVolumeInfo() != null)
                && (arrayLunMappingInfos[i].getTopologyElement() != null)
                && (((ManagementObjectVersion)arrayLunMappingInfos[i].getTopologyElement()).getReference().equals(this.getReference())))
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasVolumeMapping(StorageArrayInfo arrayInfo,
        AbstractVolRef volRef)
    {
        boolean retVal = false;
        LunMappingInfo[] mappings = getMappings(arrayInfo);

        // The loop stops at the first mapping whose volume reference equals volRef. Mapping types
        // outside 0 to 3 are skipped.
        for (int i = 0; i < mappings.length && retVal == false; i++)
        {
            // mapping types: 0 ghost, 1 volume, 2 access volume, 3 snapshot
            switch (mappings[i].getMappingType())
            {
                case 0:
                    retVal = mappings[i].getGhostVolumeInfo().getReference().equals(volRef);
                    break;

                case 1:
                    retVal = mappings[i].getVolumeInfo().getReference().equals(volRef);
                    break;

                case 2:
                    retVal = mappings[i].getAccessVolumeInfo().getReference().equals(volRef);
                    break;

                case 3:
                {
                    retVal = mappings[i].getSnapshotVolumeInfo().getReference().equals(volRef);
                    break;
                }

                default:
                    break;
            }
        }

        return retVal;
    }

    public boolean isLeaf()
    {
        return false;
    }

    public boolean isRoot()
    {
        return false;
    }

    /**
     * Does nothing; children and mappings are resolved lazily from a StorageArrayInfo instead.
     */
    public void swizzleReferences(zaltevo.v0830api00.sam.jal.ObjectGraph graph)
    {
    }

    public String toString()
    {
        return "Host Group " + getClusterLabel();
    }
}
