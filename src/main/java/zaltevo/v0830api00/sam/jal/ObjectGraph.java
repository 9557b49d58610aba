package zaltevo.v0830api00.sam.jal;

import java.util.Hashtable;

/**
 * Holds the management objects of one storage array by their references, so that the objects can
 * resolve the references they hold into each other.
 */
public class ObjectGraph
{
    private Hashtable m_Objects = new Hashtable();

    /**
     * Adds the object under its reference, replacing an object added before under the same one.
     */
    public void updateManagementObject(ManagementObjectVersion object)
    {
        m_Objects.put(object.getReference(), object);
    }

    /**
     * Returns the object with the given reference, or null when the graph holds none.
     */
    public ManagementObjectVersion resolveReference(ManagementObjectReference ref)
    {
        return (ManagementObjectVersion) m_Objects.get(ref);
    }

    public int size()
    {
        return m_Objects.size();
    }
}
