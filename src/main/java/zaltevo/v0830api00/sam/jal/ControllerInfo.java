/*
 * Wraps a controller record with a ManagementObjectReference taken from its ref token and a
 * LocationInfo. The LocationInfo is created only when swizzleReferences runs and is then resolved
 * against the object graph. getControllerSlotName turns the location's slot number into a letter,
 * so swizzleReferences must run before it.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.Controller;

/**
 *  ControllerInfo is a wrapper class for the controller system object.
 *
 *
 */
public class ControllerInfo extends Controller
    implements ManagementObjectVersion
{
    public final static String CONTROLLER_A = "A";
    public final static String CONTROLLER_B = "B";
    public final static int SLOT_A = 1;
    public final static int SLOT_B = 2;

    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;

    public ControllerInfo(Controller controller)
    {
        super(controller);

        m_Ref = new ManagementObjectReference(controller.getControllerRef().getRefToken());
    }

    /**
     * If m_LocationInfo is still null this throws NullPointerException. The letter is 'A' plus
     * (slot - 1): slot 1 gives "A", slot 2 gives "B", slot 3 gives "C". A slot below 1 gives "".
     */
    public String getControllerSlotName()
    {
        char controllerSlotName = 'A';
        int slot = m_LocationInfo.getSlot();

        if (slot < SLOT_A)
            return "";

        controllerSlotName += slot - SLOT_A;

        return (new Character(controllerSlotName).toString());
    }

    public LocationInfo getLocationInfo()
    {
        return m_LocationInfo;
    }

    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    public boolean isRoot()
    {
        return false;
    }

    public void swizzleReferences(ObjectGraph graph)
    {
        // Only the first call builds and swizzles the location, and later graphs are ignored.
        if (m_LocationInfo == null)
        {
            m_LocationInfo = new LocationInfo(this.getPhysicalLocation());
            m_LocationInfo.swizzleReferences(graph);
        }
    }

    public String toString()
    {
        return "ControllerInfo | " + m_Ref + " | " + super.getPhysicalLocation();
    }
}
