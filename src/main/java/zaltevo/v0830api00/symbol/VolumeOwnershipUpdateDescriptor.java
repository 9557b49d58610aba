/*
 * Pairs a volume reference with a controller reference as an XDR message, the volume first and the
 * controller second in both encode and decode. Decode fills the existing objects rather than
 * allocating new ones.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeOwnershipUpdateDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private AbstractVolRef volumeRef = new AbstractVolRef();
  private ControllerRef manager = new ControllerRef();
  
  public VolumeOwnershipUpdateDescriptor() {}
  /**
   * Both references are shared with the source rather than duplicated, so decoding into either
   * descriptor updates both.
   */
  public VolumeOwnershipUpdateDescriptor(VolumeOwnershipUpdateDescriptor other) {
    volumeRef = other.volumeRef;
    manager = other.manager;
  }
  public ControllerRef getManager() { return manager; };
  public AbstractVolRef getVolumeRef() { return volumeRef; };
  public void setManager(ControllerRef _x) { manager = _x; };
  public void setVolumeRef(AbstractVolRef _x) { volumeRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeRef.xdrDecode( _xdr );
    manager.xdrDecode( _xdr );
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeRef.xdrEncode( _xdr );
    manager.xdrEncode( _xdr );
  }
}
