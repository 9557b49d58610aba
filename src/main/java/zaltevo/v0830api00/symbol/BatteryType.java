package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wraps a plain int. Decode does not check the range, so values other than 1 and 2 pass through
 * unchanged.
 */
public class BatteryType implements XDRType, SYMbolAPIConstants 
{
  // Symbolic constants used for BatteryType
  public static final int BATTERY_TYPE_CONTROLLER_TRAY = 1;
  public static final int BATTERY_TYPE_CONTROLLER = 2;

  /**
   * A default-built instance holds 0, which matches no constant.
   */
  public BatteryType() 
  {
  
  }
  public BatteryType(int i) 
  {
  value = i;
  
  }

  /**
   * Constructor for BatteryType from another instance
   */
  public BatteryType(BatteryType af)
  {
    value = af.value;

  }

  // Accessor methods for member variables

  public int getValue() { return this.value; }

  public void setValue(int _x) { this.value = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for BatteryType type
    this.value = _xdrIS.getInt();

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for BatteryType type
    _xdrOS.putInt(this.value);

    return;
  }

  private int value;
}
