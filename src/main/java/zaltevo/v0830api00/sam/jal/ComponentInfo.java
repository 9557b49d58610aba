package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.Component;

/**
 * ComponentInfo is a wrapper class for a tray component (fan, power supply, battery, ESM, ...).
 */
public class ComponentInfo extends Component
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;

    public ComponentInfo(Component component)
    {
        super(component);

        m_Ref = new ManagementObjectReference(component.getComponentRef().getRefToken());
    }

    /**
     * Returns the location of the component; null until swizzleReferences has run.
     */
    public LocationInfo getLocationInfo()
    {
        return m_LocationInfo;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public void swizzleReferences(ObjectGraph graph)
    {
        if (m_LocationInfo == null)
        {
            m_LocationInfo = new LocationInfo(getPhysicalLocation());
            m_LocationInfo.swizzleReferences(graph);
        }
    }
}
