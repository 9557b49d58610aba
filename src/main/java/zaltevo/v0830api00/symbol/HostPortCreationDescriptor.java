/*
 * Carries the inputs for creating a host port (name, label, type index and owning host reference)
 * and serializes them in that order. It lacks the port's own reference and the two flags that
 * HostPort carries.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostPortCreationDescriptor implements XDRType, SYMbolAPIConstants
{
  public HostPortCreationDescriptor()
  {
  }

  /**
   * Shares the name, label and host reference objects with the source, and only the index is
   * copied by value.
   */
  public HostPortCreationDescriptor(HostPortCreationDescriptor _x)
  {
    hostPortName = _x.hostPortName;
    label = _x.label;
    hostPortTypeIndex = _x.hostPortTypeIndex;
    hostRef = _x.hostRef;
  }

  public HostPortName getHostPortName()
  {
    return hostPortName;
  }

  public int getHostPortTypeIndex()
  {
    return hostPortTypeIndex;
  }

  public HostRef getHostRef()
  {
    return hostRef;
  }

  public UserAssignedLabel getLabel()
  {
    return label;
  }

  public void setHostPortName(HostPortName _x)
  {
    hostPortName = _x;
  }

  public void setHostPortTypeIndex(int _x)
  {
    hostPortTypeIndex = _x;
  }

  public void setHostRef(HostRef _x)
  {
    hostRef = _x;
  }

  public void setLabel(UserAssignedLabel _x)
  {
    label = _x;
  }

  public void xdrDecode(XDRInputStream _xdr)
    throws RPCError
  {
    hostPortName.xdrDecode(_xdr);
    label.xdrDecode(_xdr);
    // The type index is read between the label and the host reference, so the peer must place its
    // int at that same point.
    hostPortTypeIndex = _xdr.getInt();
    hostRef.xdrDecode(_xdr);
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    hostPortName.xdrEncode(_xdr);
    label.xdrEncode(_xdr);
    _xdr.putInt(hostPortTypeIndex);
    hostRef.xdrEncode(_xdr);
  }

  private HostPortName hostPortName = new HostPortName();
  private UserAssignedLabel label = new UserAssignedLabel();
  private int hostPortTypeIndex;
  private HostRef hostRef = new HostRef();
}
