/*
 * Serializes a host port record: its own reference, name, label and owning host reference as
 * nested objects, then an int type index and two booleans. Decode and encode walk these seven
 * fields in one shared order, so any change to the field list must be made in both. The int and
 * the flags come after all the nested objects, whereas HostPortCreationDescriptor puts the index
 * before the host reference.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostPort implements XDRType, SYMbolAPIConstants
{
  public HostPort()
  {
  }

  /**
   * The three primitives are copied by value, and the four nested objects are shared with the
   * source.
   */
  public HostPort(HostPort _x)
  {
    hostPortRef = _x.hostPortRef;
    hostPortName = _x.hostPortName;
    label = _x.label;
    hostRef = _x.hostRef;
    hostPortTypeIndex = _x.hostPortTypeIndex;
    isSAControlled = _x.isSAControlled;
    confirmLUNMappingCreation = _x.confirmLUNMappingCreation;
  }

  public boolean getConfirmLUNMappingCreation()
  {
    return confirmLUNMappingCreation;
  }

  public HostPortName getHostPortName()
  {
    return hostPortName;
  }

  public HostPortRef getHostPortRef()
  {
    return hostPortRef;
  }

  public int getHostPortTypeIndex()
  {
    return hostPortTypeIndex;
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

  public void setConfirmLUNMappingCreation(boolean _x)
  {
    confirmLUNMappingCreation = _x;
  }

  public void setHostPortName(HostPortName _x)
  {
    hostPortName = _x;
  }

  public void setHostPortRef(HostPortRef _x)
  {
    hostPortRef = _x;
  }

  public void setHostPortTypeIndex(int _x)
  {
    hostPortTypeIndex = _x;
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
    // Each nested object decodes into the instance already held. The primitives are overwritten
    // from the next int and two booleans.
    hostPortRef.xdrDecode(_xdr);
    hostPortName.xdrDecode(_xdr);
    label.xdrDecode(_xdr);
    hostRef.xdrDecode(_xdr);
    hostPortTypeIndex = _xdr.getInt();
    isSAControlled = _xdr.getBoolean();
    confirmLUNMappingCreation = _xdr.getBoolean();
  }

  public void xdrEncode(XDROutputStream _xdr)
    throws RPCError
  {
    hostPortRef.xdrEncode(_xdr);
    hostPortName.xdrEncode(_xdr);
    label.xdrEncode(_xdr);
    hostRef.xdrEncode(_xdr);
    _xdr.putInt(hostPortTypeIndex);
    _xdr.putBoolean(isSAControlled);
    _xdr.putBoolean(confirmLUNMappingCreation);
  }

  private HostPortRef hostPortRef = new HostPortRef();
  private HostPortName hostPortName = new HostPortName();
  private UserAssignedLabel label = new UserAssignedLabel();
  private HostRef hostRef = new HostRef();
  /**
   * The default 0 is sent as is, and no range or meaning is checked here.
   */
  private int hostPortTypeIndex;
  private boolean isSAControlled;
  private boolean confirmLUNMappingCreation;
}
