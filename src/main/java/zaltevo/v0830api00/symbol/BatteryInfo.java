/*
 * Pairs a battery's age and remaining life with its BatteryTypeData and serializes them to XDR as
 * two ints followed by that nested record, decoding in the identical order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class BatteryInfo implements XDRType, SYMbolAPIConstants 
{
  public BatteryInfo() 
  {
  
  }

  /**
   * Constructor for BatteryInfo from another instance
   */
  public BatteryInfo(BatteryInfo af)
  {
    batteryAge = af.batteryAge;
    batteryLifeRemaining = af.batteryLifeRemaining;
    batteryTypeData = af.batteryTypeData;

  }

  // Accessor methods for member variables

  public int getBatteryAge() { return this.batteryAge; }
  public int getBatteryLifeRemaining() { return this.batteryLifeRemaining; }
  public BatteryTypeData getBatteryTypeData() { return this.batteryTypeData; }

  public void setBatteryAge(int _x) { this.batteryAge = _x; }
  public void setBatteryLifeRemaining(int _x) { this.batteryLifeRemaining = _x; }
  public void setBatteryTypeData(BatteryTypeData _x) { this.batteryTypeData = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for BatteryInfo type
    this.batteryAge = _xdrIS.getInt();
    this.batteryLifeRemaining = _xdrIS.getInt();
    // BatteryTypeData reads its type first and then reads a parent ControllerRef only when the
    // type is BATTERY_TYPE_CONTROLLER, so how much this consumes depends on the type value.
    this.batteryTypeData.xdrDecode(_xdrIS);

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for BatteryInfo type
    _xdrOS.putInt(this.batteryAge);
    _xdrOS.putInt(this.batteryLifeRemaining);
    this.batteryTypeData.xdrEncode(_xdrOS);

    return;
  }

  private int batteryAge;
  private int batteryLifeRemaining;
  /**
   * Created up front because both XDR methods call into this object; if the setter replaces it
   * with null, they throw NullPointerException.
   */
  private BatteryTypeData batteryTypeData = new BatteryTypeData();
}
