/*
 * Records one candidate configuration and reads or writes it as a single XDR record in fixed
 * order. It holds a RAID level, raw and usable sizes, a drive count, a free extent reference, a
 * drive list, a selection type and a recommendation flag. VolumeCandidateList decodes these one
 * after another from the same stream, so each decode must consume exactly the bytes its encode
 * writes. Nested fields are decoded in place, and the copy constructor shares them with its source
 * instead of copying them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// Struct

public class VolumeCandidate
    implements XDRType, SYMbolAPIConstants
{
    private RAIDLevel raidLevel = new RAIDLevel();
    private boolean channelProtection;
    private long rawSize;
    private long usableSize;
    /**
     * Stored and sent separately from driveRefList; nothing here checks that it matches the number
     * of entries in that list.
     */
    private int driveCount;
    private FreeExtentRef freeExtentRef = new FreeExtentRef();
    private DriveRefList driveRefList = new DriveRefList();
    private CandidateSelectionType candidateSelectionType = new CandidateSelectionType();
    private boolean controllerRecommended;

    public VolumeCandidate()
    {
    }

    /**
     * Copies primitives by value, but raidLevel, freeExtentRef, driveRefList and
     * candidateSelectionType are the same objects as in _v afterwards.
     */
    public VolumeCandidate(VolumeCandidate _v)
    {
        raidLevel = _v.raidLevel;
        channelProtection = _v.channelProtection;
        rawSize = _v.rawSize;
        usableSize = _v.usableSize;
        driveCount = _v.driveCount;
        freeExtentRef = _v.freeExtentRef;
        driveRefList = _v.driveRefList;
        candidateSelectionType = _v.candidateSelectionType;
        controllerRecommended = _v.controllerRecommended;
    }

    public CandidateSelectionType getCandidateSelectionType()
    {
        return candidateSelectionType;
    }

    public boolean getChannelProtection()
    {
        return channelProtection;
    }

    public boolean getControllerRecommended()
    {
        return controllerRecommended;
    }

    public int getDriveCount()
    {
        return driveCount;
    }

    public DriveRefList getDriveRefList()
    {
        return driveRefList;
    }

    public FreeExtentRef getFreeExtentRef()
    {
        return freeExtentRef;
    }

    public RAIDLevel getRaidLevel()
    {
        return raidLevel;
    }

    public long getRawSize()
    {
        return rawSize;
    }

    public long getUsableSize()
    {
        return usableSize;
    }

    public void setCandidateSelectionType(CandidateSelectionType _x)
    {
        candidateSelectionType = _x;
    }

    public void setChannelProtection(boolean _x)
    {
        channelProtection = _x;
    }

    public void setControllerRecommended(boolean _x)
    {
        controllerRecommended = _x;
    }

    public void setDriveCount(int _x)
    {
        driveCount = _x;
    }

    public void setDriveRefList(DriveRefList _x)
    {
        driveRefList = _x;
    }

    public void setFreeExtentRef(FreeExtentRef _x)
    {
        freeExtentRef = _x;
    }

    public void setRaidLevel(RAIDLevel _x)
    {
        raidLevel = _x;
    }

    public void setRawSize(long _x)
    {
        rawSize = _x;
    }

    public void setUsableSize(long _x)
    {
        usableSize = _x;
    }

    /**
     * raidLevel is read first, so its encoded length decides where channelProtection starts;
     * controllerRecommended is always the last four bytes of the record.
     */
    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        raidLevel.xdrDecode(_xis);
        channelProtection = _xis.getBoolean();
        rawSize = _xis.getLong();
        usableSize = _xis.getLong();
        driveCount = _xis.getInt();
        freeExtentRef.xdrDecode(_xis);
        driveRefList.xdrDecode(_xis);
        candidateSelectionType.xdrDecode(_xis);
        controllerRecommended = _xis.getBoolean();
    }

    /**
     * Same order as xdrDecode; in a list, the bytes of the next candidate follow straight after
     * controllerRecommended.
     */
    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        raidLevel.xdrEncode(_xos);
        _xos.putBoolean(channelProtection);
        _xos.putLong(rawSize);
        _xos.putLong(usableSize);
        _xos.putInt(driveCount);
        freeExtentRef.xdrEncode(_xos);
        driveRefList.xdrEncode(_xos);
        candidateSelectionType.xdrEncode(_xos);
        _xos.putBoolean(controllerRecommended);
    }
}
