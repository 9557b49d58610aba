/*
 * Describes expanding a volume with a volume reference, a list of drive references and a new
 * capacity, sent over XDR. The drive list goes on the stream as a count followed by that many
 * encoded entries. Encode and decode walk the fields in the same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeExpansionDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private LegacyVolRef volumeRef = new LegacyVolRef();
  /**
   * May be null; encoding treats null like an empty array, writing a count of zero.
   */
  private DriveRef driveRef[];
  private long newCapacity;
  
  public VolumeExpansionDescriptor() {}
  public VolumeExpansionDescriptor(VolumeExpansionDescriptor other) {
    volumeRef = other.volumeRef;
    driveRef = other.driveRef;
    newCapacity = other.newCapacity;
  }
  public DriveRef[] getDriveRef() { return driveRef; };
  public long getNewCapacity() { return newCapacity; };
  public LegacyVolRef getVolumeRef() { return volumeRef; };
  public void setDriveRef(DriveRef[] _x) { driveRef = _x; };
  public void setNewCapacity(long _x) { newCapacity = _x; };
  public void setVolumeRef(LegacyVolRef _x) { volumeRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeRef.xdrDecode( _xdr );
    int _len = _xdr.getInt();
    // The count comes straight from the stream, and a negative one makes this allocation throw.
    // Each slot gets a fresh DriveRef before it is decoded, so decoding never reuses an earlier
    // array.
    driveRef = new DriveRef[_len];
    for ( int _i = 0 ; _i < _len ; _i++ )
    {
      driveRef[_i] = new DriveRef();
      driveRef[_i].xdrDecode( _xdr );
    }
    newCapacity = _xdr.getLong();
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeRef.xdrEncode( _xdr );
    int _len = (driveRef == null ? 0 : driveRef.length);
    _xdr.putInt(_len);
    for ( int _i = 0 ; _i < _len ; _i++ )
    {
      driveRef[_i].xdrEncode( _xdr );
    }
    _xdr.putLong(newCapacity);
  }
}
