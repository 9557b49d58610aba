/*
 * Pairs a volume reference with a user-assigned label for XDR transfer: encode writes the
 * reference and then the label, and decode reads them back in that order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeLabelUpdateDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private AbstractVolRef volumeRef = new AbstractVolRef();
  private UserAssignedLabel label = new UserAssignedLabel();
  
  public VolumeLabelUpdateDescriptor() {}
  public VolumeLabelUpdateDescriptor(VolumeLabelUpdateDescriptor other) {
    volumeRef = other.volumeRef;
    label = other.label;
  }
  public UserAssignedLabel getLabel() { return label; };
  public AbstractVolRef getVolumeRef() { return volumeRef; };
  public void setLabel(UserAssignedLabel _x) { label = _x; };
  public void setVolumeRef(AbstractVolRef _x) { volumeRef = _x; };
  /**
   * Both fields must be non-null here, since decoding calls into the existing objects rather than
   * creating new ones.
   */
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeRef.xdrDecode( _xdr );
    label.xdrDecode( _xdr );
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeRef.xdrEncode( _xdr );
    label.xdrEncode( _xdr );
  }
}
