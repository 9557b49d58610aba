package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Discriminated union: the discriminator is always present, and the parent controller appears only
 * for BATTERY_TYPE_CONTROLLER.
 */
public class BatteryTypeData implements XDRType, SYMbolAPIConstants 
{
  public BatteryTypeData() 
  {
  
  }

  /**
   * Constructor for BatteryTypeData from another instance
   */
  public BatteryTypeData(BatteryTypeData af)
  {
    batteryType = af.batteryType;
    parentController = af.parentController;

  }

  // Accessor methods for member variables

  public BatteryType getBatteryType() { return this.batteryType; }
  public ControllerRef getParentController() { return this.parentController; }

  public void setBatteryType(BatteryType _x) { this.batteryType = _x; }
  public void setParentController(ControllerRef _x) { this.parentController = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for BatteryTypeData type
    this.batteryType.xdrDecode(_xdrIS);
    // For the tray type or an unknown value nothing more is read, and parentController keeps
    // whatever it held before.
    switch (this.batteryType.getValue()) {
    default:
      break;
    // end of default 
    case BatteryType.BATTERY_TYPE_CONTROLLER: 
      this.parentController.xdrDecode(_xdrIS);
      break;
    } // end of switch

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for BatteryTypeData type
    this.batteryType.xdrEncode(_xdrOS);
    // Must mirror decode exactly. For non-controller types parentController is not written, even
    // if it is set.
    switch (this.batteryType.getValue()) {
    default:
      break;
    // end of default 
    case BatteryType.BATTERY_TYPE_CONTROLLER: 
      this.parentController.xdrEncode(_xdrOS);
      break;
    } // end of switch

    return;
  }

  private BatteryType batteryType = new BatteryType();
  /**
   * Starts non-null so decode can fill it in place.
   */
  private ControllerRef parentController = new ControllerRef();
}
