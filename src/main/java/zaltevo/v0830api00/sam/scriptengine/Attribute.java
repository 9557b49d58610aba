/*
 * Attribute holds one integer code that says which storage-array setting a script command targets,
 * chosen from the fixed table of constants declared here. The expression evaluator builds an
 * Attribute, or a subclass that adds a typed value such as a boolean, capacity, string or NVSRAM
 * byte, and the command executor reads the code back with getAttributeType to decide what to
 * change. The code can be given at construction or set later. Nothing here checks that it is one
 * of the declared constants.
 */
package zaltevo.v0830api00.sam.scriptengine;

/**
 * Attribute object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class Attribute
{
	/**
	 * Default code from the no-argument constructor. It is -1 so it stays outside the 0 to 59
	 * range of the real codes and cannot be mistaken for one of them.
	 */
	public static final int INVALID_ATTRIBUTE = -1;
	/**
	 * The codes run consecutively from 0 upward. A new code should take the next free number,
	 * because nothing here detects two constants that share a value.
	 */
	public static final int AVAILABILITY = 0;
	public static final int BATTERY_INSTALL_DATE = 1;
	public static final int BLOCK_SIZE = 2;
	public static final int CACHE_BLOCK_SIZE = 3;
	public static final int CACHE_FLUSH_MODIFIER = 4;
	public static final int CACHE_WO_BATTERY_ENABLED = 5;
	public static final int NVSRAM_BYTE = 6;
	public static final int MODE = 7;
	public static final int PROFILE = 8;
	public static final int HEALTH_STATUS = 9;
	public static final int TIME_OF_DAY = 10;
	public static final int HOT_SPARE = 11;
	public static final int OWNER = 12;
	public static final int USER_LABEL = 13;
	public static final int SEGMENT_SIZE = 14;
	public static final int RECONSTRUCTION_PRIORITY = 15;
	public static final int READ_CACHE_ENABLED = 16;
	public static final int REDUNDANCY_CHECK_ENABLED = 17;
	public static final int MEDIA_SCAN_ENABLED = 18;
	public static final int ENTERPRISE_CACHE_DUMP_ENABLED = 19;
	public static final int CAPACITY = 20;
	public static final int MEDIA_SCAN_RATE = 21;
	public static final int DEMAND_FLUSH_AMOUNT = 22;
	public static final int RESET_CONFIG = 23;
	public static final int DEMAND_FLUSH_THRESHOLD = 24;
	public static final int CACHE_MIRROR_ENABLED = 25;
	public static final int RAID_LEVEL = 26;
	public static final int READ_AHEAD_MULTIPLIER = 27;
	public static final int WRITE_CACHE_ENABLED = 28;
	public static final int USAGE_HINT = 29;
	public static final int PASSWORD = 30;
	public static final int CLEAR_EVENT_LOG = 31;
	public static final int MAPPING = 32;
	public static final int HOST_NVSRAM_BYTE = 33;
	public static final int GLOBAL_NVSRAM_BYTE = 34;
	public static final int HOST_TYPE_TABLE = 35;
	public static final int WARNING_THRESH_PERCENT = 36;
	public static final int REPOSITORY_PERCENT_OF_BASE = 37;
	public static final int REPOSITORY_USER_LABEL = 38;
	public static final int REPOSITORY_FULL_POLICY = 39;
	public static final int REPOSITORY_DRIVE_COUNT = 40;
	public static final int DRIVE_SPEC_VOLUME_GROUP = 41;
	public static final int DRIVE_COUNT = 42;
	public static final int VOLUME_DISTRIBUTION = 43;
	public static final int HOST_TYPE = 44;
	public static final int HOST_NAME = 45;
	public static final int HOST_GROUP = 46;
	public static final int IDENTIFIER = 47;
	public static final int DEFAULT_HOST_TYPE = 48;
	public static final int DRIVE_STATE = 49;
	public static final int STATEDUMP = 50;
	public static final int CONFIGURATION = 51;
	public static final int PERFORMANCE_STATS = 52;
	public static final int RLS_COUNTS = 53;
	public static final int MIRROR_ROLE = 54;
	public static final int MIRROR_FORCE = 55;
	public static final int CRITICAL_EVENTS = 56;
	public static final int ALL_EVENTS = 57;
	public static final int PREFERRED_VOLUME_OWNERS = 58;
	/**
	 * This is the highest code in the table, 59.
	 */
	public static final int ENFORCESOFTLIMIT = 59;

	/**
	 * Holds whatever int was last passed in. It is usually one of the constants above, but neither
	 * constructor nor setter limits its range.
	 */
	private int m_AttributeType;

	/**
	 * Constructs an Attribute object.
	 */
	public Attribute()
	{
		// Without this line an unset object would read as 0, which is AVAILABILITY.
		// INVALID_ATTRIBUTE marks it as not yet assigned.
		m_AttributeType = INVALID_ATTRIBUTE;
	}

	/**
	 * Constructs an Attribute object.
	 * 
	 * @param type the value for the m_AttributeType class attribute
	 */
	public Attribute(int type)
	{
		// The type is stored as given, with no validation.
		m_AttributeType = type;
	}

	/**
	 * Returns the value of the m_AttributeType field.
	 *
	 * @return the value of the m_AttributeType field
	 */
	public int getAttributeType()
	{
		return m_AttributeType;
	}

	/**
	 * Sets the value of the m_AttributeType field.
	 *
	 * @param type the value for the m_AttributeType field
	 */
	public void setAttributeType(int type)
	{
		// The two-argument subclass constructors call this after the implicit super(). For
		// example, new BooleanAttributeValuePair(HOST_TYPE, true) first holds -1 and is then
		// overwritten with 44.
		m_AttributeType = type;
	}
}
