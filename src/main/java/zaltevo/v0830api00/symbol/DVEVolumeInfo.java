package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DVEVolumeInfo implements XDRType, SYMbolAPIConstants
{
	private VolumeRef volume;

	private long amountOfIncrease;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public DVEVolumeInfo()
	{
		// use default values
		this.volume = new VolumeRef();
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public DVEVolumeInfo(DVEVolumeInfo ref)
	{
		this.volume = ref.getVolume();
		this.amountOfIncrease = ref.getAmountOfIncrease();
	}



	public long getAmountOfIncrease()
	{
		return this.amountOfIncrease;
	}

	public VolumeRef getVolume()
	{
		return this.volume;
	}

	public void setAmountOfIncrease(long amountOfIncrease)
	{
		this.amountOfIncrease = amountOfIncrease;
	}

	public void setVolume(VolumeRef volume)
	{
		this.volume = volume;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		volume.xdrDecode(inputStream);
		amountOfIncrease = inputStream.getLong();
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		volume.xdrEncode(outputStream);
		outputStream.putLong(amountOfIncrease);
	}
}
