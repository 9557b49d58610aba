/*
 * Serializes one ghost-volume record: a variable-length opaque world wide name, a nested volume
 * reference, a 12-byte fixed opaque and a trailing variable opaque. Encode and decode use that
 * same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GhostVolume implements XDRType, SYMbolAPIConstants
{
  public GhostVolume()
  {
  }

  /**
   * The copy shares the byte arrays and the volume reference with the source, and nothing is
   * cloned.
   */
  public GhostVolume(GhostVolume _x)
  {
    worldWideName = _x.worldWideName;
    volumeRef = _x.volumeRef;
    reserved1 = _x.reserved1;
    reserved2 = _x.reserved2;
  }

  public byte[] getReserved1()
  {
    return reserved1;
  }

  public byte[] getReserved2()
  {
    return reserved2;
  }

  public GhostVolRef getVolumeRef()
  {
    return volumeRef;
  }

  public byte[] getWorldWideName()
  {
    return worldWideName;
  }

  public void setReserved1(byte[] _x)
  {
    reserved1 = _x;
  }

  public void setReserved2(byte[] _x)
  {
    reserved2 = _x;
  }

  public void setVolumeRef(GhostVolRef _x)
  {
    volumeRef = _x;
  }

  public void setWorldWideName(byte[] _x)
  {
    worldWideName = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // The byte-array fields are reassigned to whatever the stream returns. volumeRef is instead
    // decoded into the existing object, so a copy that shares it sees the change.
    worldWideName = _xdr.getVariableOpaque();
    volumeRef.xdrDecode(_xdr);
    reserved1 = _xdr.getFixedOpaque(12);
    reserved2 = _xdr.getVariableOpaque();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    _xdr.putVariableOpaque(worldWideName);
    volumeRef.xdrEncode(_xdr);
    _xdr.putFixedOpaque(reserved1, 12);
    _xdr.putVariableOpaque(reserved2);
  }

  private byte[] worldWideName;
  private GhostVolRef volumeRef = new GhostVolRef();
  private byte[] reserved1;
  private byte[] reserved2;
}
