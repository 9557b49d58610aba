package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.Tray;

/**
 * TrayInfo is a wrapper class for the tray system object.
 */
public class TrayInfo extends Tray
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;

    public TrayInfo(Tray tray)
    {
        super(tray);

        m_Ref = new ManagementObjectReference(tray.getTrayRef().getRefToken());
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * A tray holds no references to other objects.
     */
    public void swizzleReferences(ObjectGraph graph)
    {
    }
}
