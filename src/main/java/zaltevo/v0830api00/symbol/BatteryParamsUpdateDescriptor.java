/*
 * Describes a battery parameter update, made of a reset-age flag and the target ComponentRef. It
 * writes them to XDR as a boolean followed by the component and reads them back in the same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class BatteryParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants 
{
  public BatteryParamsUpdateDescriptor() 
  {
  
  }

  /**
   * Constructor for BatteryParamsUpdateDescriptor from another instance
   */
  public BatteryParamsUpdateDescriptor(BatteryParamsUpdateDescriptor af)
  {
    // References are copied, so the new descriptor and the source share one ComponentRef.
    resetBatteryAge = af.resetBatteryAge;
    component = af.component;

  }

  // Accessor methods for member variables

  public ComponentRef getComponent() { return this.component; }
  public boolean getResetBatteryAge() { return this.resetBatteryAge; }

  public void setComponent(ComponentRef _x) { this.component = _x; }
  public void setResetBatteryAge(boolean _x) { this.resetBatteryAge = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for BatteryParamsUpdateDescriptor type
    this.resetBatteryAge = _xdrIS.getBoolean();
    // Decodes in place into the ComponentRef held by the field, which must not be null here or in
    // xdrEncode.
    this.component.xdrDecode(_xdrIS);

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for BatteryParamsUpdateDescriptor type
    _xdrOS.putBoolean(this.resetBatteryAge);
    this.component.xdrEncode(_xdrOS);

    return;
  }

  private boolean resetBatteryAge;
  private ComponentRef component = new ComponentRef();
}
