/*
 * Holds two flags, enable and parity-validation enable, and writes or reads them as XDR booleans
 * in that order. With no nested objects, the copy constructor makes a fully independent copy.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeMediaScanParams
   implements XDRType, SYMbolAPIConstants
{
  private boolean enable;
  private boolean parityValidationEnable;
  
  public VolumeMediaScanParams() {}
  public VolumeMediaScanParams(VolumeMediaScanParams other) {
    enable = other.enable;
    parityValidationEnable = other.parityValidationEnable;
  }
  public boolean getEnable() { return enable; };
  public boolean getParityValidationEnable() { return parityValidationEnable; };
  public void setEnable(boolean _x) { enable = _x; };
  public void setParityValidationEnable(boolean _x) { parityValidationEnable = _x; };
  /**
   * In standard XDR each boolean is a four-byte word, so these two fields take eight bytes.
   */
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    enable = _xdr.getBoolean();
    parityValidationEnable = _xdr.getBoolean();
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    _xdr.putBoolean(enable);
    _xdr.putBoolean(parityValidationEnable);
  }
}
