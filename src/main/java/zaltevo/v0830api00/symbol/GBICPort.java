/*
 * Wraps one int port number, sent as a single XDR int. The constants name ports 1 and 2, but
 * setValue and xdrDecode accept any int without checking it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GBICPort implements XDRType, SYMbolAPIConstants
{
  public GBICPort()
  {
  }

  public GBICPort(GBICPort _x)
  {
    value = _x.value;
  }

  public GBICPort(int _x)
  {
    value = _x;
  }

  public int getValue()
  {
    return value;
  }

  public void setValue(int _x)
  {
    value = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    value = _xdr.getInt();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    _xdr.putInt(value);
  }

  /**
   * Defaults to 0, which matches neither constant until the value is set or decoded.
   */
  private int value;

  public static final int GBIC_PORT_1 = 1;

  public static final int GBIC_PORT_2 = 2;
}
