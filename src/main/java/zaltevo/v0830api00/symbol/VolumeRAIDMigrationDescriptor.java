package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The volume RAID migration information.
 *
 */
public class VolumeRAIDMigrationDescriptor implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * Volume group reference.
   */
  private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
  
  /**
   * The new RAID level.
   */
  private RAIDLevel newRaidLevel = new RAIDLevel();
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumeRAIDMigrationDescriptor() {
    }


  /**
   * Copy constructor.
   *
   * @param other The source VolumeRAIDMigrationDescriptor object to copy.
   */
  public VolumeRAIDMigrationDescriptor(VolumeRAIDMigrationDescriptor other) {
    // Both references are shared with the source rather than duplicated. A later xdrDecode on
    // either object overwrites the other's group reference and RAID level.
    this.volumeGroupRef = other.volumeGroupRef;
    this.newRaidLevel = other.newRaidLevel;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the newRaidLevel data member.
   *
   * @return The RAIDLevel data member.
   */
  public RAIDLevel getNewRaidLevel() {
    return this.newRaidLevel;
  }

  /**
   * Get the volumeGroupRef data member.
   *
   * @return The VolumeGroupRef data member.
   */
  public VolumeGroupRef getVolumeGroupRef() {
    return this.volumeGroupRef;
  }

  /**
   * Set the newRaidLevel data member.
   *
   * @param _x The RAIDLevel data member.
   */
  public void setNewRaidLevel(RAIDLevel _x) {
    this.newRaidLevel = _x;
  }

  /**
   * Set the volumeGroupRef data member.
   *
   * @param _x The VolumeGroupRef data member.
   */
  public void setVolumeGroupRef(VolumeGroupRef _x) {
    this.volumeGroupRef = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // The group reference is read before the RAID level, and xdrEncode writes them in the same
    // order. Both are decoded into the existing objects, so if a setter stored null, this throws
    // NullPointerException.
    this.volumeGroupRef.xdrDecode(stream);
    this.newRaidLevel.xdrDecode(stream);
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    this.volumeGroupRef.xdrEncode(stream);
    this.newRaidLevel.xdrEncode(stream);
  }
}
