/*
 * Wraps the GBIC type code as one XDR int, which GBICInfo reads and writes as its first field.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GBICType implements XDRType, SYMbolAPIConstants
{
  public GBICType()
  {
  }

  public GBICType(GBICType _x)
  {
    value = _x.value;
  }

  public GBICType(int _x)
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
   * Starts at 0, the same value as GBIC_TYPE_NOT_PRESENT, so a freshly built GBICInfo encodes as
   * that type unless it is set. No range check is made: a decoded value outside 0 to 7 is kept as
   * is and re-encoded unchanged.
   */
  private int value;

  public static final int GBIC_TYPE_NOT_PRESENT = 0;

  public static final int GBIC_TYPE_CS12_ACTIVE = 1;

  public static final int GBIC_TYPE_CS12_PASSIVE = 2;

  public static final int GBIC_TYPE_OPTICAL_LW = 3;

  public static final int GBIC_TYPE_SERIAL_MODULE = 4;

  public static final int GBIC_TYPE_OPTICAL_SW = 5;

  public static final int GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE = 6;

  public static final int GBIC_TYPE_OPTICAL_SW_SX = 7;
}
