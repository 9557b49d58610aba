package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Get or set the volume segment information.
 *
 */
public class VolumeSegmentSizingDescriptor implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * Volume reference.
   */
  private AbstractVolRef volumeRef = new AbstractVolRef();
  
  /**
   * The volume new segment size.
   */
  private int newSegmentSize;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumeSegmentSizingDescriptor() {
    }


  /**
   * Copy constructor.
   *
   * @param other The source VolumeSegmentSizingDescriptor object to copy.
   */
  public VolumeSegmentSizingDescriptor(VolumeSegmentSizingDescriptor other) {
    // The volume reference is shared with the source, so decoding into either object changes both.
    this.volumeRef = other.volumeRef;
    this.newSegmentSize = other.newSegmentSize;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the newSegmentSize data member.
   *
   * @return The int data member.
   */
  public int getNewSegmentSize() {
    return this.newSegmentSize;
  }

  /**
   * Get the volumeRef data member.
   *
   * @return The AbstractVolRef data member.
   */
  public AbstractVolRef getVolumeRef() {
    return this.volumeRef;
  }

  /**
   * Set the newSegmentSize data member.
   *
   * @param _x The int data member.
   */
  public void setNewSegmentSize(int _x) {
    // Stored without any range check, so zero or negative sizes are sent as given.
    this.newSegmentSize = _x;
  }

  /**
   * Set the volumeRef data member.
   *
   * @param _x The AbstractVolRef data member.
   */
  public void setVolumeRef(AbstractVolRef _x) {
    this.volumeRef = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // The reference comes first and the new segment size after it, and xdrEncode keeps the same
    // order. Decoding writes into the existing AbstractVolRef, so if setVolumeRef stored null,
    // this throws NullPointerException.
    this.volumeRef.xdrDecode(stream);
    this.newSegmentSize = stream.getInt();
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    this.volumeRef.xdrEncode(stream);
    stream.putInt(this.newSegmentSize);
  }
}
