/*
 * Wraps a host port record as a leaf of the topology tree and ties it to its owning host once
 * references are resolved. The constructor keeps the port's own reference and its host reference,
 * and swizzleReferences later turns the host reference into a HostInfo through the ObjectGraph.
 * getMappings builds and caches the LUN mappings that apply to the port, and hasUTMMapping and
 * hasVolumeMapping scan that cached array. A mapping only matches the port after the mapping
 * itself has been swizzled, so the graph should be resolved before getMappings is first called.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

public class HostPortInfo extends HostPort
    implements TopologyElement, ManagementObjectVersion
{
    //instance fields
    private ManagementObjectReference m_Ref;
    /**
     * Host reference taken at construction. When every byte is zero the port has no host, and
     * swizzleReferences leaves m_Host null.
     */
    private ManagementObjectReference m_HostRef;
    private HostInfo m_Host;
    private TopologyElement[] m_Children;
    private LunMappingInfo[] m_Mappings;

    public HostPortInfo( HostPort hostPort)
    {
        super( hostPort);

        m_Host = null;
        m_Ref = new ManagementObjectReference( hostPort.getHostPortRef().getRefToken());
        m_HostRef = new ManagementObjectReference( hostPort.getHostRef().getRefToken());
    }

    public TopologyElement getChild( StorageArrayInfo array, int childIndex)
    {
        return null;
    }

    public int getChildCount( StorageArrayInfo array)
    {
        return 0;
    }

    public HostInfo getHostInfo()
    {
        return m_Host;
    }

    public String getHostPortIdentifier()
    {
        byte[] rawIdentifier = getHostPortName().getValue();
        // The raw port name bytes become one continuous hex string with no separators between
        // bytes.
        return Convert.toHexNoSpaces( rawIdentifier);
    }

    public String getHostPortLabel()
    {
        return UnicodeTranslator.getString( getLabel().getValue());
    }

    public LunMappingInfo[] getMappings( StorageArrayInfo array)
    {
        // The array is built on the first call and cached. Later calls return it unchanged even if
        // a different array argument is passed, so it reflects the array's state at that first
        // call.
        if( m_Mappings == null)
        {
            boolean countDefaultMappings = true;
            LunMappingInfo[] defaultMappings = null;
            if( getIsSAControlled() == true)
            {
                defaultMappings = LunMappingInfo.getDefaultMappings(array);
            }
            LunMappingInfo[] arrayMappings = array.getLunMappingInfos();
            LunMappingInfo[] hostMappings = null;
            int count = 0;
            // A port with a host takes the host's mappings instead of the default-group ones.
            // Default mappings are added only when the port has no host and reports SA control.
            if( m_Host != null)
            {
                hostMappings = m_Host.getMappings(array);
                count = hostMappings.length;
                countDefaultMappings = false;
            }

            for( int i = 0; i < arrayMappings.length; i++)
            {
                // This is an identity check against this very object. An unswizzled mapping still
                // has a null client, so it matches no port and is counted as a default-group
                // mapping instead.
                if( arrayMappings[i].getTopologyElement() == this)
                {
                    count++;
                }
            }

            // The array is filled in a fixed order: defaults, then host mappings, then the port's
            // own mappings, with count reset to reuse it as the write index. For example, with no
            // host, SA control, two defaults and one array mapping pointing here, the length is 3,
            // with the defaults at 0 and 1 and the port's own mapping at 2. With a host holding
            // four mappings, the length is 5 and the defaults are left out.
            if( defaultMappings != null && countDefaultMappings == true)
            {
                m_Mappings = new LunMappingInfo[count + defaultMappings.length];
                count = 0;
                for (int i = 0; i < defaultMappings.length; i++)
                {
                    m_Mappings[count] = defaultMappings[i];
                    count++;
                }
            }
            else
            {
                m_Mappings = new LunMappingInfo[count];
                count = 0;
            }

            if( hostMappings != null)
            {
                for (int i = 0; i < hostMappings.length; i++)
                {
                    m_Mappings[count] = hostMappings[i];
                    count++;
                }
            }

            for( int i = 0; i < arrayMappings.length; i++)
            {
                if( arrayMappings[i].getTopologyElement() == this)
                {
                    m_Mappings[count] = arrayMappings[i];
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

    public boolean hasUTMMapping(StorageArrayInfo array)
    {
        boolean retVal = false;

        LunMappingInfo[] hostPortMappings = getMappings(array);

        for( int i = 0; i < hostPortMappings.length; i++)
        {
            if( hostPortMappings[i].getMappingType() == LunMappingInfo.MAPPING_TYPE_ACCESS_VOLUME)
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    public boolean hasVolumeMapping( StorageArrayInfo array, AbstractVolRef volumeRef)
    {
        boolean retVal = false;

        LunMappingInfo[] hostPortMappings = getMappings(array);

        // The !retVal condition stops the loop at the first match. A mapping type outside the four
        // cases leaves retVal unchanged.
        for( int i = 0; i < hostPortMappings.length && !retVal; i++)
        {
            switch (hostPortMappings[i].getMappingType())
            {
                case LunMappingInfo.MAPPING_TYPE_VOLUME:
                    retVal = hostPortMappings[i].getVolumeInfo().getReference().equals( volumeRef);
                    break;

                case LunMappingInfo.MAPPING_TYPE_ACCESS_VOLUME:
                    retVal = hostPortMappings[i].getAccessVolumeInfo().getReference().equals( volumeRef);
                    break;

                case LunMappingInfo.MAPPING_TYPE_GHOST_VOLUME:
                    retVal = hostPortMappings[i].getGhostVolumeInfo().getReference().equals( volumeRef);
                    break;

                case LunMappingInfo.MAPPING_TYPE_SNAPSHOT:
                    retVal = hostPortMappings[i].getSnapshotVolumeInfo().getReference().equals( volumeRef);
                    break;
            }
        }

        return retVal;
    }

    public boolean isLeaf()
    {
        return true;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph graph)
    {
        String errorMessage = null;
        // With no host reference there is nothing to resolve, so getMappings will treat the port
        // as host-less.
        if( m_HostRef.isNull() == true)
        {
            return;
        }
        // The host is resolved only once. Later calls do nothing while m_Host is set.
        if( m_Host == null)
        {
            m_Host = (HostInfo)graph.resolveReference( m_HostRef);
            if( m_Host != null)
            {
                // The host is swizzled in turn so that its own references are ready before
                // getMappings asks it for mappings.
                m_Host.swizzleReferences( graph);
            }
            else
            {
                // On failure both raw references are written to the trace, and m_Host stays null,
                // so the next call tries again.
                errorMessage = new StringBuffer( "**** HostPortInfo: ref ")
                                          .append( Trace.bytesToString( m_Ref.getRawRef()))
                                          .append( " contains bad hostRef ")
                                          .append( Trace.bytesToString( m_HostRef.getRawRef()))
                                          .toString();

                Trace.println( 0, errorMessage);
            }
        }
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( "Host Port ");
        buf.append( getHostPortLabel());
        return buf.toString();
    }
}
