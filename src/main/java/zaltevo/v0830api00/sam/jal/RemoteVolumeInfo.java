package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.RemoteVolume;

/**
 * RemoteVolumeInfo is a wrapper class for a volume of another array that a local volume mirrors.
 */
public class RemoteVolumeInfo extends RemoteVolume
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public RemoteVolumeInfo(RemoteVolume remoteVolume)
    {
        super(remoteVolume);

        m_Ref = new ManagementObjectReference(remoteVolume.getRemoteVolRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * A remote volume holds no references to objects of this array's graph.
     */
    public void swizzleReferences(ObjectGraph graph)
    {
    }
}
