package zaltevo.v0830api00.sam.scriptengine;

/**
 * Used to store an individual volume mapping.
 *
 */
class VolumeMapping
{
	/**
	 * Mapping type codes. A new mapping stays UNDEFINED until setMappingType is called.
	 */
	public static final int UNDEFINED = 0;
	public static final int LUN_HOST = 1;
	public static final int LUN_HOST_GROUP = 2;

	private int m_LunNumber;
	/**
	 * Neither the setter nor this class checks the value against the three codes above.
	 */
	private int m_MappingType = VolumeMapping.UNDEFINED;
	private String m_Name;
	private String m_VolumeLabel;

	/**
	 * Constructs a VolumeMapping object.
	 */
	public VolumeMapping()
	{
		// -1 marks a LUN not yet assigned. The labels start as empty strings, not null.
		m_LunNumber = -1;
		m_VolumeLabel = "";
		m_Name = "";
	}

	/**
	 * Returns the client name.
	 *
	 * @return the client name.
	 */
	public String getClientName()
	{
		return m_Name;
	}

	/**
	 * Returns the LUN number.
	 *
	 * @return the LUN number
	 */
	public int getLun()
	{
		return m_LunNumber;
	}

	/**
	 * Returns the mapping type.
	 *
	 * @return the mapping type
	 */
	public int getMappingType()
	{
		return m_MappingType;
	}

	/**
	 * Gets the volume.
	 *
	 * @return the volume
	 */
	public String getVolume()
	{
		return m_VolumeLabel;
	}

	/**
	 * Sets the client name.
	 *
	 * @param name the client name
	 */
	public void setClientName(String name)
	{
		// Stored as given. The name is read together with the mapping type.
		m_Name = name;
	}

	/**
	 * Sets the LUN number.
	 *
	 * @param lun the LUN number
	 */
	public void setLun(int lun)
	{
		m_LunNumber = lun;
	}

	/**
	 * Sets the mapping type.
	 *
	 * @param mappingType the volume mapping type
	 */
	public void setMappingType(int mappingType)
	{
		m_MappingType = mappingType;
	}

	/**
	 * Sets the volume label.
	 *
	 * @param volume the volume label
	 */
	public void setVolume(String volume)
	{
		m_VolumeLabel = volume;
	}
}
