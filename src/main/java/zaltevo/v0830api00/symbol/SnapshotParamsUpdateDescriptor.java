/*
 * Holds the values for changing an existing snapshot's settings: the target reference, warning
 * threshold, extent start and size, full policy and rollback priority. Encode and decode handle
 * them in that order, with threshold and priority as 4-byte ints and the extent values as 8-byte
 * hypers.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants
{
	private SnapshotRef snapRef;

	private int warnThreshold;

	private long extentStart;

	private long extentSize;

	private RepositoryFullPolicy repFullPolicy;

	private int rollbackPriority;

	/**
	 * Only the two object fields need instances, since decoding fills them in place; the numeric
	 * fields start at 0.
	 */
	public SnapshotParamsUpdateDescriptor()
	{
		snapRef = new SnapshotRef();
		repFullPolicy = new RepositoryFullPolicy();
	}

	/**
	 * snapRef and repFullPolicy are shared with copyMe rather than duplicated.
	 */
	public SnapshotParamsUpdateDescriptor(final SnapshotParamsUpdateDescriptor copyMe)
	{
		this.snapRef = copyMe.snapRef;
		this.warnThreshold = copyMe.warnThreshold;
		this.extentStart = copyMe.extentStart;
		this.extentSize = copyMe.extentSize;
		this.repFullPolicy = copyMe.repFullPolicy;
		this.rollbackPriority = copyMe.rollbackPriority;
	}

	public long getExtentSize()
	{
		return extentSize;
	}

	public long getExtentStart()
	{
		return extentStart;
	}

	public RepositoryFullPolicy getRepFullPolicy()
	{
		return repFullPolicy;
	}

	public int getRollbackPriority()
	{
		return rollbackPriority;
	}

	public SnapshotRef getSnapRef()
	{
		return snapRef;
	}

	public int getWarnThreshold()
	{
		return warnThreshold;
	}

	public void setExtentSize(final long _x)
	{
		extentSize = _x;
	}

	public void setExtentStart(final long _x)
	{
		extentStart = _x;
	}

	public void setRepFullPolicy(final RepositoryFullPolicy _x)
	{
		repFullPolicy = _x;
	}

	public void setRollbackPriority(final int _x)
	{
		rollbackPriority = _x;
	}

	public void setSnapRef(final SnapshotRef _x)
	{
		snapRef = _x;
	}

	public void setWarnThreshold(final int _x)
	{
		warnThreshold = _x;
	}

	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		snapRef.xdrDecode(xdrIn);
		warnThreshold = xdrIn.getInt();
		extentStart = xdrIn.getLong();
		extentSize = xdrIn.getLong();
		repFullPolicy.xdrDecode(xdrIn);
		rollbackPriority = xdrIn.getInt();
	}

	/**
	 * Writes the same sequence that xdrDecode reads. Decoding depends on that order alone, since
	 * nothing in the stream marks where one field ends.
	 */
	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		snapRef.xdrEncode(xdrOut);
		xdrOut.putInt(warnThreshold);
		xdrOut.putLong(extentStart);
		xdrOut.putLong(extentSize);
		repFullPolicy.xdrEncode(xdrOut);
		xdrOut.putInt(rollbackPriority);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
