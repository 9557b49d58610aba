/*
 * Carries two ints about the progress of a volume action and writes them as two consecutive XDR
 * integers, eight bytes in all, in the order xdrDecode reads them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// Struct

public class VolumeActionProgress
    implements XDRType, SYMbolAPIConstants
{
    private int percentComplete; // completion percentage
    private int timeToCompletion;

    public VolumeActionProgress()
    {
    }

    public VolumeActionProgress(VolumeActionProgress _v)
    {
        percentComplete = _v.percentComplete;
        timeToCompletion = _v.timeToCompletion;
    }

    public int getPercentComplete()
    {
        return percentComplete;
    }

    public int getTimeToCompletion()
    {
        return timeToCompletion;
    }

    public void setPercentComplete(int _x)
    {
        percentComplete = _x;
    }

    public void setTimeToCompletion(int _x)
    {
        timeToCompletion = _x;
    }

    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        // percentComplete comes first on the wire; swapping these two lines without swapping their
        // partners in xdrEncode would exchange the two values.
        percentComplete = _xis.getInt();
        timeToCompletion = _xis.getInt();
    }

    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        _xos.putInt(percentComplete);
        _xos.putInt(timeToCompletion);
    }
}
