/*
 * Holds a variable number of VolumeCandidate records and moves them as an XDR array: a count, then
 * each candidate's own encoding in turn.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeCandidateList
    implements XDRType, SYMbolAPIConstants
{
    private VolumeCandidate volumeCandidate[]; // (variable length)

    public VolumeCandidateList()
    {
    }

    public VolumeCandidateList(VolumeCandidateList _v)
    {
        volumeCandidate = _v.volumeCandidate;
    }

    public VolumeCandidate[] getVolumeCandidate()
    {
        return volumeCandidate;
    }

    public void setVolumeCandidate(VolumeCandidate[] _x)
    {
        volumeCandidate = _x;
    }

    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        {
            int _len;
            // The count is taken from the stream unchecked; a negative value makes the array
            // allocation throw NegativeArraySizeException, and 0 gives an empty array rather than
            // null.
            _len = _xis.getInt();
            volumeCandidate = new VolumeCandidate[_len];
            for (int _i = 0; _i < _len; _i++)
            {
                volumeCandidate[_i] = new VolumeCandidate();
                volumeCandidate[_i].xdrDecode(_xis);
            }
        }
    }

    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        {
            // A null array is written as count 0, so after a round trip it comes back as an empty
            // array, not null; three candidates go out as the int 3 followed by three records.
            int _len = (volumeCandidate == null) ? 0 : volumeCandidate.length;
            _xos.putInt(_len);
            for (int _i = 0; _i < _len; _i++)
            {
                volumeCandidate[_i].xdrEncode(_xos);
            }
        }
    }
}
