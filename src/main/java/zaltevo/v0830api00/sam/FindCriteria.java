package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.RAIDLevel;

/**
 * Plain holder of search filters. Every field starts unset: -1 for the numeric ones and null for
 * the rest. Nothing here checks the values that are set.
 */
public class FindCriteria
{
    /**
     * Public constants
     * <p>
     * LESS_THAN - Value used to indicate the capacity operator should be less
     * than
     * <p>
     * GREATER_THAN - Value used to indicate the capacity operator should be
     * greater than
     */
    public static final int       LESS_THAN         = 0;
    public static final int       GREATER_THAN      = 1;

    /**
     * Constant representing that an "operator" or value has not been set
     * yet
     */
    private static final int      INIT_VALUE        = -1;

    /**
     * Indicates whether or not the caller should filter results by
     * "less than" or "greater than" the given free extent capacity.
     */
    private int                   m_CapacityOperator = INIT_VALUE;

    /**
     * The capacity of the free extent. This value is used to filter results in
     * terms of the capacity of free extent within a volume group
     */
    private long                  m_FreeExtentCapacity = INIT_VALUE;

    /**
     * The capacity of a volume. This value is used to filter results in terms
     * of the capacity of a volume
     */
    private long                  m_VolumeCapacity  = INIT_VALUE;

    /**
     * The RAID level to filter results by
     */
    private RAIDLevel             m_RaidLevel       = null;

    /**
     * The user label to filter results by
     */
    private String                m_UserLabel       = null;

    /**
     * The volume ref to filter results by
     */
    private AbstractVolRef        m_VolRef          = null;

    /**
     * Returns the Capacity Operator
     * 
     * @return Capacity Operator
     */
    public int getCapacityOperator()
    {
        // -1 when never set. setCapacityOperator accepts any int, so compare against LESS_THAN and
        // GREATER_THAN explicitly.
        return m_CapacityOperator;
    }

    /**
     * Returns the Free Extent Capacity
     * 
     * @return Free Extent Capacity
     */
    public long getFreeExtentCapacity()
    {
        // -1 when never set, which callers must tell apart from a real capacity.
        return m_FreeExtentCapacity;
    }

    /**
     * Returns the RAID level
     * 
     * @return RAID level
     */
    public RAIDLevel getRaidLevel()
    {
        return m_RaidLevel;
    }

    /**
     * Returns the user label
     * 
     * @return user label
     */
    public String getUserLabel()
    {
        return m_UserLabel;
    }

    /**
     * Returns the volume capacity
     * 
     * @return volume capacity
     */
    public long getVolumeCapacity()
    {
        // -1 when never set.
        return m_VolumeCapacity;
    }

    /**
     * Returns the volume ref
     * 
     * @return volume ref
     */
    public AbstractVolRef getVolumeRef()
    {
        return m_VolRef;
    }

    /**
     * Sets the Capacity Operator
     * 
     * @param operator
	 *         Capacity Operator
     */
    public void setCapacityOperator(int operator)
    {
        // No range check: values other than LESS_THAN and GREATER_THAN are stored as given.
        m_CapacityOperator = operator;
    }

    /**
     * Sets the Free Extent Capacity
     * 
     * @param freeExtentCapacity
	 *         Free Extent Capacity
     */
    public void setFreeExtentCapacity(long freeExtentCapacity)
    {
        m_FreeExtentCapacity = freeExtentCapacity;
    }

    /**
     * Sets the RAID Level
     * 
     * @param raidLevel
     *            RAID Level
     */
    public void setRaidLevel(RAIDLevel raidLevel)
    {
        m_RaidLevel = raidLevel;
    }

    /**
     * Sets the user label
     * 
     * @param userLabel
     *            user label
     */
    public void setUserLabel(String userLabel)
    {
        m_UserLabel = userLabel;
    }

    /**
     * Sets the volume capacity
     * 
     * @param volumeCapacity 
	 *         volume capacity
     */
    public void setVolumeCapacity(long volumeCapacity)
    {
        m_VolumeCapacity = volumeCapacity;
    }

    /**
     * Sets the volume ref
     * 
     * @param volRef
	 *         volume ref
     */
    public void setVolumeRef(AbstractVolRef volRef)
    {
        m_VolRef = volRef;
    }
}
