package zaltevo.trace;

import java.io.Serializable;

/**
 * This class defines a component which can be traced.
 */
public class TraceComponent implements Serializable
{
    private int m_ComponentID;
    private String m_ComponentTag;
    private String m_ComponentName;

    /**
     * Protected, so instances are created in this package or by subclasses.
     */
    protected TraceComponent(int componentID, String componentTag,
            String componentName)
    {
        m_ComponentID = componentID;
        m_ComponentTag = componentTag;
        m_ComponentName = componentName;
    }

    /**
     *  Public method to compare the current TraceComponent with another using its
     *  name as the compare key.
     *
     *@param  otherComponent  other TraceComponent to compare w/ current.
     *@return Returns whether other TraceComponent is equal to, less than, or greater
     *        than current TraceComponent.
     */
    public int compareTo(TraceComponent otherComponent)
    {
        return m_ComponentName.compareTo(otherComponent.getComponentName());
    }

    /**
     * Retrieve the ID associated with this component.
     *
     * @return The component's ID.
     */
    public int getComponentID()
    {
        return m_ComponentID;
    }

    /**
     * Retrieve the name associated with this component.
     *
     * @return The component's name.
     */
    public String getComponentName()
    {
        return m_ComponentName;
    }

    /**
     * Retrieve the tag associated with this component.
     *
     * @return The component's tag.
     */
    public String getComponentTag()
    {
        return m_ComponentTag;
    }

    /**
     * Retrieve a String representation of this TraceComponent, which is the
     * component's name.
     *
     * @return The component's name.
     */
    public String toString()
    {
        return m_ComponentName;
    }
}
