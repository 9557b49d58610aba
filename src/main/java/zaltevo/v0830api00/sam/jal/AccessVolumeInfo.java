package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.AccessVolume;

/**
 * AccessVolumeInfo is a wrapper class for the access volume of a storage array.
 */
public class AccessVolumeInfo extends AccessVolume
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public AccessVolumeInfo(AccessVolume accessVolume)
    {
        super(accessVolume);

        m_Ref = new ManagementObjectReference(accessVolume.getAccessVolumeRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * The access volume holds no references to other objects.
     */
    public void swizzleReferences(ObjectGraph graph)
    {
    }
}
