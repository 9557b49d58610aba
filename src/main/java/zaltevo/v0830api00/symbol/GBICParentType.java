/*
 * Wraps a single int discriminant that GBICParentTypeData switches on, carried on the wire as one
 * XDR int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class GBICParentType implements XDRType, SYMbolAPIConstants
{
  public GBICParentType()
  {
  }

  public GBICParentType(GBICParentType _x)
  {
    value = _x.value;
  }

  public GBICParentType(int _x)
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
   * setValue and xdrDecode accept any int. Only 1 and 2 select an arm in GBICParentTypeData, and
   * the default 0 selects none.
   */
  private int value;

  public static final int GBIC_PARENT_TYPE_COMPONENT = 1;

  public static final int GBIC_PARENT_TYPE_CONTROLLER = 2;
}
