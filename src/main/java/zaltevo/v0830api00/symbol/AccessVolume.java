/*
 * Holds one access-volume record and moves it to and from an XDR stream. xdrEncode writes the
 * fields in a fixed order and xdrDecode reads them back in that same order, so the two methods
 * must change together. Plain getters and setters expose the fields, and the copy constructor
 * takes over each field from another instance.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class AccessVolume implements XDRType, SYMbolAPIConstants 
{
  public AccessVolume() 
  {
  
  }

  /**
   * Constructor for AccessVolume from another instance
   */
  public AccessVolume(AccessVolume af)
  {
    // Fields are assigned, not cloned, so the copy shares the source's AccessVolumeRef object and
    // reserved1 array; a change made through either instance is seen by the other.
    enabled = af.enabled;
    volumeHandle = af.volumeHandle;
    capacity = af.capacity;
    accessVolumeRef = af.accessVolumeRef;
    reserved1 = af.reserved1;

  }

  // Accessor methods for member variables

  public AccessVolumeRef getAccessVolumeRef() { return this.accessVolumeRef; }
  public long getCapacity() { return this.capacity; }
  public boolean getEnabled() { return this.enabled; }
  public byte[] getReserved1() { return this.reserved1; }
  public int getVolumeHandle() { return this.volumeHandle; }

  public void setAccessVolumeRef(AccessVolumeRef _x) { this.accessVolumeRef = _x; }
  public void setCapacity(long _x) { this.capacity = _x; }
  public void setEnabled(boolean _x) { this.enabled = _x; }
  public void setReserved1(byte[] _x) { this.reserved1 = _x; return; }
  public void setVolumeHandle(int _x) { this.volumeHandle = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for AccessVolume type
    this.enabled = _xdrIS.getBoolean();
    this.volumeHandle = _xdrIS.getInt();
    this.capacity = _xdrIS.getLong();
    // Decodes into the existing AccessVolumeRef rather than creating one, so that field must be
    // non-null here and in xdrEncode.
    this.accessVolumeRef.xdrDecode(_xdrIS);
    this.reserved1 = _xdrIS.getVariableOpaque();

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for AccessVolume type
    _xdrOS.putBoolean(this.enabled);
    _xdrOS.putInt(this.volumeHandle);
    _xdrOS.putLong(this.capacity);
    this.accessVolumeRef.xdrEncode(_xdrOS);
    _xdrOS.putVariableOpaque(this.reserved1);

    return;
  }

  private boolean enabled;
  private int volumeHandle;
  private long capacity;
  private AccessVolumeRef accessVolumeRef = new AccessVolumeRef();
  private byte[] reserved1;
}
