/*
 * Gathers the base volume, two labels, repository sizing, threshold, extent, full policy,
 * candidate and mapping flag of one snapshot request into a single XDR record. Encode and decode
 * walk the fields in the same fixed order as they are declared. Nested objects are built by the
 * default constructor and filled in place on decode, while the copy constructor shares them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotCreationDescriptor implements XDRType, SYMbolAPIConstants
{
	private AbstractVolRef baseVolume;

	private UserAssignedLabel snapshotLabel;

	private UserAssignedLabel repositoryLabel;

	/**
	 * Written as an 8-byte XDR hyper, as are extentStart and extentSize, while warnThreshold takes
	 * 4 bytes.
	 */
	private long repositoryCapacity;

	private int warnThreshold;

	private long extentStart;

	private long extentSize;

	private RepositoryFullPolicy repFullPolicy;

	private VolumeCandidate candidate;

	/**
	 * Written last as an XDR boolean, a 4-byte 0 or 1 under the XDR standard.
	 */
	private boolean noMapping;

	/**
	 * Every object field gets an instance here because xdrDecode calls into the existing objects
	 * instead of assigning new ones. After a setter stores null, decoding throws a
	 * NullPointerException.
	 */
	public SnapshotCreationDescriptor()
	{
		baseVolume = new AbstractVolRef();
		snapshotLabel = new UserAssignedLabel();
		repositoryLabel = new UserAssignedLabel();
		repFullPolicy = new RepositoryFullPolicy();
		candidate = new VolumeCandidate();
	}

	/**
	 * Primitives are copied by value, but the five object fields are shared with copyMe, so a
	 * change to a label or to the candidate shows up in both descriptors.
	 */
	public SnapshotCreationDescriptor(final SnapshotCreationDescriptor copyMe)
	{
		this.baseVolume = copyMe.baseVolume;
		this.snapshotLabel = copyMe.snapshotLabel;
		this.repositoryLabel = copyMe.repositoryLabel;
		this.repositoryCapacity = copyMe.repositoryCapacity;
		this.warnThreshold = copyMe.warnThreshold;
		this.extentStart = copyMe.extentStart;
		this.extentSize = copyMe.extentSize;
		this.repFullPolicy = copyMe.repFullPolicy;
		this.candidate = copyMe.candidate;
		this.noMapping = copyMe.noMapping;
	}

	public AbstractVolRef getBaseVolume()
	{
		return baseVolume;
	}

	public VolumeCandidate getCandidate()
	{
		return candidate;
	}

	public long getExtentSize()
	{
		return extentSize;
	}

	public long getExtentStart()
	{
		return extentStart;
	}

	public boolean getNoMapping()
	{
		return noMapping;
	}

	public RepositoryFullPolicy getRepFullPolicy()
	{
		return repFullPolicy;
	}

	public long getRepositoryCapacity()
	{
		return repositoryCapacity;
	}

	public UserAssignedLabel getRepositoryLabel()
	{
		return repositoryLabel;
	}

	public UserAssignedLabel getSnapshotLabel()
	{
		return snapshotLabel;
	}

	public int getWarnThreshold()
	{
		return warnThreshold;
	}

	public void setBaseVolume(final AbstractVolRef _x)
	{
		baseVolume = _x;
	}

	public void setCandidate(final VolumeCandidate _x)
	{
		candidate = _x;
	}

	public void setExtentSize(final long _x)
	{
		extentSize = _x;
	}

	public void setExtentStart(final long _x)
	{
		extentStart = _x;
	}

	public void setNoMapping(final boolean _x)
	{
		noMapping = _x;
	}

	public void setRepFullPolicy(final RepositoryFullPolicy _x)
	{
		repFullPolicy = _x;
	}

	public void setRepositoryCapacity(final long _x)
	{
		repositoryCapacity = _x;
	}

	public void setRepositoryLabel(final UserAssignedLabel _x)
	{
		repositoryLabel = _x;
	}

	public void setSnapshotLabel(final UserAssignedLabel _x)
	{
		snapshotLabel = _x;
	}

	public void setWarnThreshold(final int _x)
	{
		warnThreshold = _x;
	}

	/**
	 * Must read fields in exactly the order xdrEncode writes them; the stream carries no tags, so
	 * any reordering shifts every later field.
	 */
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		baseVolume.xdrDecode(xdrIn);
		snapshotLabel.xdrDecode(xdrIn);
		repositoryLabel.xdrDecode(xdrIn);
		repositoryCapacity = xdrIn.getLong();
		warnThreshold = xdrIn.getInt();
		extentStart = xdrIn.getLong();
		extentSize = xdrIn.getLong();
		repFullPolicy.xdrDecode(xdrIn);
		candidate.xdrDecode(xdrIn);
		noMapping = xdrIn.getBoolean();
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		baseVolume.xdrEncode(xdrOut);
		snapshotLabel.xdrEncode(xdrOut);
		repositoryLabel.xdrEncode(xdrOut);
		xdrOut.putLong(repositoryCapacity);
		xdrOut.putInt(warnThreshold);
		xdrOut.putLong(extentStart);
		xdrOut.putLong(extentSize);
		repFullPolicy.xdrEncode(xdrOut);
		candidate.xdrEncode(xdrOut);
		xdrOut.putBoolean(noMapping);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
