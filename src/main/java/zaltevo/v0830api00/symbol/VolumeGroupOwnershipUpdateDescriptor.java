/*
 * Pairs a volume-group reference with a controller reference and sends them over XDR, the group
 * first and the controller second. Decode reads in the same order and fills the two existing
 * objects in place, so neither may be null when either method runs.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeGroupOwnershipUpdateDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
  private ControllerRef manager = new ControllerRef();
  
  public VolumeGroupOwnershipUpdateDescriptor() {}
  /**
   * Shares both references with the source rather than copying them.
   */
  public VolumeGroupOwnershipUpdateDescriptor(VolumeGroupOwnershipUpdateDescriptor other) {
    volumeGroupRef = other.volumeGroupRef;
    manager = other.manager;
  }
  public ControllerRef getManager() { return manager; };
  public VolumeGroupRef getVolumeGroupRef() { return volumeGroupRef; };
  public void setManager(ControllerRef _x) { manager = _x; };
  public void setVolumeGroupRef(VolumeGroupRef _x) { volumeGroupRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeGroupRef.xdrDecode( _xdr );
    manager.xdrDecode( _xdr );
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeGroupRef.xdrEncode( _xdr );
    manager.xdrEncode( _xdr );
  }
}
