/*
 * Holds one GBIC record and moves it to and from an XDR stream: three nested values (type, port
 * and a parent union), then a 12-byte fixed opaque and a variable-length opaque. Encode and decode
 * walk the fields in the same fixed order, and that order is the whole wire layout. Reordering
 * either method breaks agreement with the peer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GBICInfo implements XDRType, SYMbolAPIConstants
{
  public GBICInfo()
  {
  }

  /**
   * Copies references only, so the new object shares its nested type, port, parent data and both
   * byte arrays with the source.
   */
  public GBICInfo(GBICInfo _x)
  {
    gbicType = _x.gbicType;
    gbicPort = _x.gbicPort;
    parentData = _x.parentData;
    reserved1 = _x.reserved1;
    reserved2 = _x.reserved2;
  }

  public GBICPort getGbicPort()
  {
    return gbicPort;
  }

  public GBICType getGbicType()
  {
    return gbicType;
  }

  public GBICParentTypeData getParentData()
  {
    return parentData;
  }

  public byte[] getReserved1()
  {
    return reserved1;
  }

  public byte[] getReserved2()
  {
    return reserved2;
  }

  public void setGbicPort(GBICPort _x)
  {
    gbicPort = _x;
  }

  public void setGbicType(GBICType _x)
  {
    gbicType = _x;
  }

  public void setParentData(GBICParentTypeData _x)
  {
    parentData = _x;
  }

  public void setReserved1(byte[] _x)
  {
    reserved1 = _x;
  }

  public void setReserved2(byte[] _x)
  {
    reserved2 = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // Decodes into the nested objects already held rather than new ones, so an object shared
    // through the copy constructor changes for both holders.
    gbicType.xdrDecode(_xdr);
    gbicPort.xdrDecode(_xdr);
    parentData.xdrDecode(_xdr);
    reserved1 = _xdr.getFixedOpaque(12);
    reserved2 = _xdr.getVariableOpaque();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    gbicType.xdrEncode(_xdr);
    gbicPort.xdrEncode(_xdr);
    parentData.xdrEncode(_xdr);
    _xdr.putFixedOpaque(reserved1, 12);
    _xdr.putVariableOpaque(reserved2);
  }

  private GBICType gbicType = new GBICType();
  private GBICPort gbicPort = new GBICPort();
  private GBICParentTypeData parentData = new GBICParentTypeData();
  private byte[] reserved1;
  private byte[] reserved2;
}
