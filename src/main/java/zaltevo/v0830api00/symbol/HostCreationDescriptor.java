/*
 * Carries the two inputs for creating a host, a user label and a cluster reference, and serializes
 * them label first.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostCreationDescriptor implements XDRType, SYMbolAPIConstants
{
  public HostCreationDescriptor()
  {
  }

  /**
   * Shares the label and cluster objects with the source rather than copying them.
   */
  public HostCreationDescriptor(HostCreationDescriptor _x)
  {
    label = _x.label;
    clusterRef = _x.clusterRef;
  }

  public ClusterRef getClusterRef()
  {
    return clusterRef;
  }

  public UserAssignedLabel getLabel()
  {
    return label;
  }

  public void setClusterRef(ClusterRef _x)
  {
    clusterRef = _x;
  }

  public void setLabel(UserAssignedLabel _x)
  {
    label = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    // The order here is label then cluster, while Host sends its cluster before its label. Each
    // class must match its own peer layout.
    label.xdrDecode(_xdr);
    clusterRef.xdrDecode(_xdr);
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    label.xdrEncode(_xdr);
    clusterRef.xdrEncode(_xdr);
  }

  private UserAssignedLabel label = new UserAssignedLabel();
  private ClusterRef clusterRef = new ClusterRef();
}
