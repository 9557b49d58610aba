/*
 * Describes adding drives to a volume group: a group reference followed by a counted list of drive
 * references, written and read over XDR in that order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeGroupExpansionDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
  /**
   * Left null by the default constructor. xdrEncode sends null as a count of zero, so after a
   * round trip xdrDecode returns an empty array rather than null.
   */
  private DriveRef driveRef[];
  
  public VolumeGroupExpansionDescriptor() {}
  public VolumeGroupExpansionDescriptor(VolumeGroupExpansionDescriptor other) {
    volumeGroupRef = other.volumeGroupRef;
    driveRef = other.driveRef;
  }
  public DriveRef[] getDriveRef() { return driveRef; };
  public VolumeGroupRef getVolumeGroupRef() { return volumeGroupRef; };
  public void setDriveRef(DriveRef[] _x) { driveRef = _x; };
  public void setVolumeGroupRef(VolumeGroupRef _x) { volumeGroupRef = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    volumeGroupRef.xdrDecode( _xdr );
    int _len = _xdr.getInt();
    // Each entry is created fresh, so a decode replaces any earlier array instead of reusing it.
    driveRef = new DriveRef[_len];
    for ( int _i = 0 ; _i < _len ; _i++ )
    {
      driveRef[_i] = new DriveRef();
      driveRef[_i].xdrDecode( _xdr );
    }
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    volumeGroupRef.xdrEncode( _xdr );
    int _len = (driveRef == null ? 0 : driveRef.length);
    _xdr.putInt(_len);
    for ( int _i = 0 ; _i < _len ; _i++ )
    {
      driveRef[_i].xdrEncode( _xdr );
    }
  }
}
