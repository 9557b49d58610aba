/*
 * Pairs a volume reference with a VolumeMediaScanParams value, sending the reference first and the
 * two parameter flags after it over XDR. Decode fills both existing objects in order, so replacing
 * either with null through a setter makes the next encode or decode throw.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeMediaScanParamsUpdateDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private AbstractVolRef volumeRef = new AbstractVolRef();
  private VolumeMediaScanParams newParams = new VolumeMediaScanParams();
  
  public VolumeMediaScanParamsUpdateDescriptor() {}
  /**
   * Shares the source's newParams, so flipping a flag on one descriptor's params shows in the
   * other.
   */
  public VolumeMediaScanParamsUpdateDescriptor(VolumeMediaScanParamsUpdateDescriptor other) {
    volumeRef = other.volumeRef;
    newParams = other.newParams;
  }
  public VolumeMediaScanParams getNewParams() { return newParams; };
  public AbstractVolRef getVolumeRef() { return volumeRef; };
  public void setNewParams(VolumeMediaScanParams _x) { newParams = _x; };
  public void setVolumeRef(AbstractVolRef _x) { volumeRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeRef.xdrDecode( _xdr );
    newParams.xdrDecode( _xdr );
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeRef.xdrEncode( _xdr );
    newParams.xdrEncode( _xdr );
  }
}
