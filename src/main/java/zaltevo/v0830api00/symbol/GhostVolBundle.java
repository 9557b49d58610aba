/*
 * Carries a counted list of GhostVolume records as an XDR variable-length array: a count word,
 * then each element in order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GhostVolBundle implements XDRType, SYMbolAPIConstants
{
  public GhostVolBundle()
  {
  }

  public GhostVolBundle(GhostVolBundle _x)
  {
    ghostVol = _x.ghostVol;
  }

  public GhostVolume[] getGhostVol()
  {
    return ghostVol;
  }

  public void setGhostVol(GhostVolume[] _x)
  {
    ghostVol = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // Each element is built fresh, so after decoding, a count of zero leaves an empty array rather
    // than null.
    int _len = _xdr.getInt();
    ghostVol = new GhostVolume[_len];
    for(int _i = 0; _i < _len; _i++)
    {
      ghostVol[_i] = new GhostVolume();
      ghostVol[_i].xdrDecode(_xdr);
    }
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    // A null array is sent as count 0, so null and empty look the same on the wire and both decode
    // to an empty array.
    int _len = ghostVol == null ? 0 : ghostVol.length;
    _xdr.putInt(_len);
    for(int _i = 0; _i < _len; _i++)
      ghostVol[_i].xdrEncode(_xdr);
  }

  private GhostVolume[] ghostVol;
}
