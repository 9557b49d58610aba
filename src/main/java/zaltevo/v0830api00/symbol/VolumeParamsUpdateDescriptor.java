/*
 * Pairs a volume reference with the int reconPriority for XDR transfer, encoding the reference
 * first and the int after it, with decode reading them back in that order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeParamsUpdateDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private AbstractVolRef volumeRef = new AbstractVolRef();
  private int reconPriority;
  
  public VolumeParamsUpdateDescriptor() {}
  public VolumeParamsUpdateDescriptor(VolumeParamsUpdateDescriptor other) {
    volumeRef = other.volumeRef;
    reconPriority = other.reconPriority;
  }
  public int getReconPriority() { return reconPriority; };
  public AbstractVolRef getVolumeRef() { return volumeRef; };
  public void setReconPriority(int _x) { reconPriority = _x; };
  public void setVolumeRef(AbstractVolRef _x) { volumeRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeRef.xdrDecode( _xdr );
    // The value is taken as read with no range check, so any 32-bit int from the stream is kept.
    reconPriority = _xdr.getInt();
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeRef.xdrEncode( _xdr );
    _xdr.putInt(reconPriority);
  }
}
