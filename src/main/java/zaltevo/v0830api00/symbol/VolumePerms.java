package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The permissions for various addtional operations on a volume.
 *
 */
public class VolumePerms implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * Set to true if volume can be mapped to a LUN for initiator access.
   */
  private boolean mapToLUN;
  
  /**
   * Set to true if the volume can be snapshot.
   */
  private boolean snapShot;
  
  /**
   * Set to true if the volume can be formated.
   */
  private boolean format;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumePerms() {
    }


  /**
   * Copy constructor.
   *
   * @param other The source VolumePerms object to copy.
   */
  public VolumePerms(VolumePerms other) {
    // All three flags are primitives, so the copy is independent of the source.
    this.mapToLUN = other.mapToLUN;
    this.snapShot = other.snapShot;
    this.format = other.format;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the format data member.
   *
   * @return The boolean data member.
   */
  public boolean getFormat() {
    return this.format;
  }

  /**
   * Get the mapToLUN data member.
   *
   * @return The boolean data member.
   */
  public boolean getMapToLUN() {
    return this.mapToLUN;
  }

  /**
   * Get the snapShot data member.
   *
   * @return The boolean data member.
   */
  public boolean getSnapShot() {
    return this.snapShot;
  }

  /**
   * Set the format data member.
   *
   * @param _x The boolean data member.
   */
  public void setFormat(boolean _x) {
    this.format = _x;
  }

  /**
   * Set the mapToLUN data member.
   *
   * @param _x The boolean data member.
   */
  public void setMapToLUN(boolean _x) {
    this.mapToLUN = _x;
  }

  /**
   * Set the snapShot data member.
   *
   * @param _x The boolean data member.
   */
  public void setSnapShot(boolean _x) {
    this.snapShot = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // The wire order is mapToLUN, snapShot, format, which differs from the alphabetical order of
    // the accessors. xdrEncode must write the same three fields in the same order.
    this.mapToLUN = stream.getBoolean();
    this.snapShot = stream.getBoolean();
    this.format = stream.getBoolean();
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
      // Swapping any two of these lines would make the peer read one permission as another without
      // any error, since all three fields are booleans.
      stream.putBoolean(this.mapToLUN);
      stream.putBoolean(this.snapShot);
      stream.putBoolean(this.format);
  }
}
