/*
 * Holds one controller's record as carried over the wire and moves it to and from XDR streams.
 * xdrDecode reads the fields in one fixed order and xdrEncode writes them in that same order, so
 * the two must change together or a record written by one would be misread by the other. Nested
 * status, reference and location records decode and encode themselves through their own xdrDecode
 * and xdrEncode, while each interface list goes out as a count followed by that many elements.
 * Getters and setters hand the held values and arrays over directly.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wire record for one controller of the storage array, as the object bundle holds it. xdrDecode
 * and xdrEncode list the same fields in the same order; the interface lists are counted arrays.
 */
public class Controller implements XDRType, SYMbolAPIConstants
{
	/**
	 * Every reference field starts non-null, strings as empty and lists as empty arrays, so a
	 * blank object can be encoded straight away: it writes the status, two false flags, the nested
	 * records, seven empty strings with a zero date among them, two zero sizes and three counts of
	 * zero.
	 */
	private ControllerStatus status = new ControllerStatus();
	private boolean active;
	private boolean quiesced;
	private ControllerRef controllerRef = new ControllerRef();
	private Location physicalLocation = new Location();
	private String manufacturer = "";
	private long manufacturerDate;
	private String appVersion = "";
	private String bootVersion = "";
	private String productID = "";
	private String productRevLevel = "";
	private String serialNumber = "";
	private String boardID = "";
	private int cacheMemorySize;
	private int processorMemorySize;
	private IOInterfaceTypeData[] hostInterfaces = new IOInterfaceTypeData[0];
	private IOInterfaceTypeData[] driveInterfaces = new IOInterfaceTypeData[0];
	private NetInterfaceTypeData[] netInterfaces = new NetInterfaceTypeData[0];



	/**
	 * Blank constructor creates the object with default values.
	 */
	public Controller()
	{
		// use default values
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public Controller(Controller ref)
	{
		// Copies field by field by reference: the copy shares the status, controller reference,
		// location and the three interface arrays with the original, so changing an array element,
		// or decoding into a nested record through one object, shows in the other; strings and
		// primitives can be replaced independently.
		this.status = ref.status;
		this.active = ref.active;
		this.quiesced = ref.quiesced;
		this.controllerRef = ref.controllerRef;
		this.physicalLocation = ref.physicalLocation;
		this.manufacturer = ref.manufacturer;
		this.manufacturerDate = ref.manufacturerDate;
		this.appVersion = ref.appVersion;
		this.bootVersion = ref.bootVersion;
		this.productID = ref.productID;
		this.productRevLevel = ref.productRevLevel;
		this.serialNumber = ref.serialNumber;
		this.boardID = ref.boardID;
		this.cacheMemorySize = ref.cacheMemorySize;
		this.processorMemorySize = ref.processorMemorySize;
		this.hostInterfaces = ref.hostInterfaces;
		this.driveInterfaces = ref.driveInterfaces;
		this.netInterfaces = ref.netInterfaces;
	}


	public ControllerStatus getStatus()
	{
		return this.status;
	}

	public boolean getActive()
	{
		return this.active;
	}

	public boolean getQuiesced()
	{
		return this.quiesced;
	}

	public ControllerRef getControllerRef()
	{
		return this.controllerRef;
	}

	public Location getPhysicalLocation()
	{
		return this.physicalLocation;
	}

	public String getManufacturer()
	{
		return this.manufacturer;
	}

	public long getManufacturerDate()
	{
		return this.manufacturerDate;
	}

	public String getAppVersion()
	{
		return this.appVersion;
	}

	public String getBootVersion()
	{
		return this.bootVersion;
	}

	public String getProductID()
	{
		return this.productID;
	}

	public String getProductRevLevel()
	{
		return this.productRevLevel;
	}

	public String getSerialNumber()
	{
		return this.serialNumber;
	}

	public String getBoardID()
	{
		return this.boardID;
	}

	public int getCacheMemorySize()
	{
		return this.cacheMemorySize;
	}

	public int getProcessorMemorySize()
	{
		return this.processorMemorySize;
	}

	/**
	 * Returns the held array, not a copy; writing into it changes what xdrEncode sends.
	 */
	public IOInterfaceTypeData[] getHostInterfaces()
	{
		return this.hostInterfaces;
	}

	public IOInterfaceTypeData[] getDriveInterfaces()
	{
		return this.driveInterfaces;
	}

	public NetInterfaceTypeData[] getNetInterfaces()
	{
		return this.netInterfaces;
	}


	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setQuiesced(boolean quiesced)
	{
		this.quiesced = quiesced;
	}

	public void setControllerRef(ControllerRef controllerRef)
	{
		this.controllerRef = controllerRef;
	}

	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	public void setManufacturerDate(long manufacturerDate)
	{
		this.manufacturerDate = manufacturerDate;
	}

	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public void setBootVersion(String bootVersion)
	{
		this.bootVersion = bootVersion;
	}

	public void setProductID(String productID)
	{
		this.productID = productID;
	}

	public void setProductRevLevel(String productRevLevel)
	{
		this.productRevLevel = productRevLevel;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public void setBoardID(String boardID)
	{
		this.boardID = boardID;
	}

	public void setCacheMemorySize(int cacheMemorySize)
	{
		this.cacheMemorySize = cacheMemorySize;
	}

	public void setProcessorMemorySize(int processorMemorySize)
	{
		this.processorMemorySize = processorMemorySize;
	}

	/**
	 * Stores the given array as is; xdrEncode reads its length and calls xdrEncode on every
	 * element, so neither the array nor any element may be null when the object is encoded.
	 */
	public void setHostInterfaces(IOInterfaceTypeData[] hostInterfaces)
	{
		this.hostInterfaces = hostInterfaces;
	}

	public void setDriveInterfaces(IOInterfaceTypeData[] driveInterfaces)
	{
		this.driveInterfaces = driveInterfaces;
	}

	public void setNetInterfaces(NetInterfaceTypeData[] netInterfaces)
	{
		this.netInterfaces = netInterfaces;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		// Nested records decode into the objects this instance already holds, whereas the strings,
		// the date, the sizes and the three arrays are replaced by new values.
		status.xdrDecode(inputStream);
		active = inputStream.getBoolean();
		quiesced = inputStream.getBoolean();
		controllerRef.xdrDecode(inputStream);
		physicalLocation.xdrDecode(inputStream);
		manufacturer = inputStream.getString();
		manufacturerDate = inputStream.getLong();
		appVersion = inputStream.getString();
		bootVersion = inputStream.getString();
		productID = inputStream.getString();
		productRevLevel = inputStream.getString();
		serialNumber = inputStream.getString();
		boardID = inputStream.getString();
		cacheMemorySize = inputStream.getInt();
		processorMemorySize = inputStream.getInt();
		// Each list is a count then that many elements: a count of 2 allocates two fresh entries
		// and decodes them in turn, a count of 0 leaves an empty array, and a negative count makes
		// the array allocation throw NegativeArraySizeException.
		hostInterfaces = new IOInterfaceTypeData[inputStream.getInt()];
		for (int i = 0; i < hostInterfaces.length; i++)
		{
			hostInterfaces[i] = new IOInterfaceTypeData();
			hostInterfaces[i].xdrDecode(inputStream);
		}
		driveInterfaces = new IOInterfaceTypeData[inputStream.getInt()];
		for (int i = 0; i < driveInterfaces.length; i++)
		{
			driveInterfaces[i] = new IOInterfaceTypeData();
			driveInterfaces[i].xdrDecode(inputStream);
		}
		netInterfaces = new NetInterfaceTypeData[inputStream.getInt()];
		for (int i = 0; i < netInterfaces.length; i++)
		{
			netInterfaces[i] = new NetInterfaceTypeData();
			netInterfaces[i].xdrDecode(inputStream);
		}
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		// The write order mirrors xdrDecode exactly; moving or adding a field here without the
		// same change there breaks the round trip.
		status.xdrEncode(outputStream);
		outputStream.putBoolean(active);
		outputStream.putBoolean(quiesced);
		controllerRef.xdrEncode(outputStream);
		physicalLocation.xdrEncode(outputStream);
		outputStream.putString(manufacturer);
		outputStream.putLong(manufacturerDate);
		outputStream.putString(appVersion);
		outputStream.putString(bootVersion);
		outputStream.putString(productID);
		outputStream.putString(productRevLevel);
		outputStream.putString(serialNumber);
		outputStream.putString(boardID);
		outputStream.putInt(cacheMemorySize);
		outputStream.putInt(processorMemorySize);
		// The length goes first so the reader knows how many elements follow; two host interfaces
		// give the count 2 and then two encoded entries.
		outputStream.putInt(hostInterfaces.length);
		for (int i = 0; i < hostInterfaces.length; i++)
		{
			hostInterfaces[i].xdrEncode(outputStream);
		}
		outputStream.putInt(driveInterfaces.length);
		for (int i = 0; i < driveInterfaces.length; i++)
		{
			driveInterfaces[i].xdrEncode(outputStream);
		}
		outputStream.putInt(netInterfaces.length);
		for (int i = 0; i < netInterfaces.length; i++)
		{
			netInterfaces[i].xdrEncode(outputStream);
		}
	}
}
