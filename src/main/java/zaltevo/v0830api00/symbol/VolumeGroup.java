/*
 * Holds the state of a volume group as read from or written to an XDR stream: a sequence number,
 * an offline flag, a RAID level, a world-wide name, a group reference and two reserved byte
 * blocks. Decode and encode walk these seven fields in one shared order. The first reserved block
 * is fixed at twelve bytes, and the other byte arrays are length-prefixed.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeGroup
   implements XDRType, SYMbolAPIConstants
{
  private int sequenceNum;
  private boolean offline;
  private RAIDLevel raidLevel = new RAIDLevel();
  private byte[] worldWideName;
  private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
  /**
   * Takes twelve bytes on the wire; that length is set by the literal 12 in xdrDecode and
   * xdrEncode, not by this array's size.
   */
  private byte reserved1[] /*[12]*/ ;
  private byte[] reserved2;
  
  public VolumeGroup() {}
  /**
   * Byte arrays and nested objects are shared with the source, so writing into one instance's
   * worldWideName bytes changes the other's too.
   */
  public VolumeGroup(VolumeGroup other) {
    sequenceNum = other.sequenceNum;
    offline = other.offline;
    raidLevel = other.raidLevel;
    worldWideName = other.worldWideName;
    volumeGroupRef = other.volumeGroupRef;
    reserved1 = other.reserved1;
    reserved2 = other.reserved2;
  }
  public boolean getOffline() { return offline; };
  public RAIDLevel getRaidLevel() { return raidLevel; };
  public byte[] getReserved1() { return reserved1; };
  public byte[] getReserved2() { return reserved2; };
  public int getSequenceNum() { return sequenceNum; };
  public VolumeGroupRef getVolumeGroupRef() { return volumeGroupRef; };
  public byte[] getWorldWideName() { return worldWideName; };
  public void setOffline(boolean _x) { offline = _x; };
  public void setRaidLevel(RAIDLevel _x) { raidLevel = _x; };
  public void setReserved1(byte[] _x) { reserved1 = _x; };
  public void setReserved2(byte[] _x) { reserved2 = _x; };
  public void setSequenceNum(int _x) { sequenceNum = _x; };
  public void setVolumeGroupRef(VolumeGroupRef _x) { volumeGroupRef = _x; };
  public void setWorldWideName(byte[] _x) { worldWideName = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    sequenceNum = _xdr.getInt();
    offline = _xdr.getBoolean();
    raidLevel.xdrDecode( _xdr );
    // Variable-length opaque: XDR sends a length word and then the bytes, padded to a multiple of
    // four.
    worldWideName = _xdr.getVariableOpaque();
    volumeGroupRef.xdrDecode( _xdr );
    reserved1 = _xdr.getFixedOpaque(12);
    reserved2 = _xdr.getVariableOpaque();
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    _xdr.putInt(sequenceNum);
    _xdr.putBoolean(offline);
    raidLevel.xdrEncode( _xdr );
    _xdr.putVariableOpaque(worldWideName);
    volumeGroupRef.xdrEncode( _xdr );
    _xdr.putFixedOpaque(reserved1, 12);
    _xdr.putVariableOpaque(reserved2);
  }
}
