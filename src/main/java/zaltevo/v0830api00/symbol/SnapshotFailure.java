/*
 * Records a snapshot failure as the repository volume reference, the snapshot reference and a
 * repository-full flag, written to XDR in that order and read back in the same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotFailure implements XDRType, SYMbolAPIConstants
{
	private LegacyVolRef repositoryVolume;

	private SnapshotRef snapshotVolume;

	private boolean repositoryFull;

	/**
	 * Both references are built here so xdrDecode can decode into them in place.
	 */
	public SnapshotFailure()
	{
		repositoryVolume = new LegacyVolRef();
		snapshotVolume = new SnapshotRef();
	}

	/**
	 * The copy shares the two reference objects with copyMe; only the flag is copied by value.
	 */
	public SnapshotFailure(final SnapshotFailure copyMe)
	{
		this.repositoryVolume = copyMe.repositoryVolume;
		this.snapshotVolume = copyMe.snapshotVolume;
		this.repositoryFull = copyMe.repositoryFull;
	}

	public boolean getRepositoryFull()
	{
		return repositoryFull;
	}

	public LegacyVolRef getRepositoryVolume()
	{
		return repositoryVolume;
	}

	public SnapshotRef getSnapshotVolume()
	{
		return snapshotVolume;
	}

	public void setRepositoryFull(final boolean _x)
	{
		repositoryFull = _x;
	}

	public void setRepositoryVolume(final LegacyVolRef _x)
	{
		repositoryVolume = _x;
	}

	public void setSnapshotVolume(final SnapshotRef _x)
	{
		snapshotVolume = _x;
	}

	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		repositoryVolume.xdrDecode(xdrIn);
		snapshotVolume.xdrDecode(xdrIn);
		// The flag comes last, so it is read only after both references have decoded without an
		// RPCError.
		repositoryFull = xdrIn.getBoolean();
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		repositoryVolume.xdrEncode(xdrOut);
		snapshotVolume.xdrEncode(xdrOut);
		xdrOut.putBoolean(repositoryFull);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
