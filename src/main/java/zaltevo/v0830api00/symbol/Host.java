/*
 * Serializes a host record: nested host and cluster references and a user label, then two flags,
 * each sent as an XDR boolean. Encode and decode list the five fields in the same order, and that
 * order alone fixes the wire layout. Adding or moving a field means changing both methods
 * together.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class Host implements XDRType, SYMbolAPIConstants
{
  public Host()
  {
  }

  /**
   * The two flags are copied by value, but the reference and label objects are shared with the
   * source.
   */
  public Host(Host _x)
  {
    hostRef = _x.hostRef;
    clusterRef = _x.clusterRef;
    label = _x.label;
    isSAControlled = _x.isSAControlled;
    confirmLUNMappingCreation = _x.confirmLUNMappingCreation;
  }

  public ClusterRef getClusterRef()
  {
    return clusterRef;
  }

  public boolean getConfirmLUNMappingCreation()
  {
    return confirmLUNMappingCreation;
  }

  public HostRef getHostRef()
  {
    return hostRef;
  }

  public boolean getIsSAControlled()
  {
    return isSAControlled;
  }

  public UserAssignedLabel getLabel()
  {
    return label;
  }

  public void setClusterRef(ClusterRef _x)
  {
    clusterRef = _x;
  }

  public void setConfirmLUNMappingCreation(boolean _x)
  {
    confirmLUNMappingCreation = _x;
  }

  public void setHostRef(HostRef _x)
  {
    hostRef = _x;
  }

  public void setIsSAControlled(boolean _x)
  {
    isSAControlled = _x;
  }

  public void setLabel(UserAssignedLabel _x)
  {
    label = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // Fills the existing nested objects in place rather than replacing them, so an object shared
    // through the copy constructor changes for both hosts.
    hostRef.xdrDecode(_xdr);
    clusterRef.xdrDecode(_xdr);
    label.xdrDecode(_xdr);
    isSAControlled = _xdr.getBoolean();
    confirmLUNMappingCreation = _xdr.getBoolean();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    hostRef.xdrEncode(_xdr);
    clusterRef.xdrEncode(_xdr);
    label.xdrEncode(_xdr);
    _xdr.putBoolean(isSAControlled);
    _xdr.putBoolean(confirmLUNMappingCreation);
  }

  private HostRef hostRef = new HostRef();
  private ClusterRef clusterRef = new ClusterRef();
  private UserAssignedLabel label = new UserAssignedLabel();
  private boolean isSAControlled;
  private boolean confirmLUNMappingCreation;
}
