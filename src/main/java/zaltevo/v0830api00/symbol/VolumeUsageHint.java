package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The volume usage information descriptor.
 *
 */
public class VolumeUsageHint implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * Specifies the usage hint to which this structure applies.
   */
  private VolumeUsage usageHint = new VolumeUsage();
  
  /**
   * Specifies the segment size.
   */
  private int segmentSize;
  
  /**
   * Pre-fetching setting.
   */
  private int readAhead;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumeUsageHint() {
    }


  /**
   * Copy constructor.
   *
   * @param other The source VolumeUsageHint object to copy.
   */
  public VolumeUsageHint(VolumeUsageHint other) {
    // The VolumeUsage object is shared with the source, so decoding into either hint changes the
    // other's usage value.
    this.usageHint = other.usageHint;
    this.segmentSize = other.segmentSize;
    this.readAhead = other.readAhead;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the readAhead data member.
   *
   * @return The int data member.
   */
  public int getReadAhead() {
    return this.readAhead;
  }

  /**
   * Get the segmentSize data member.
   *
   * @return The int data member.
   */
  public int getSegmentSize() {
    return this.segmentSize;
  }

  /**
   * Get the usageHint data member.
   *
   * @return The VolumeUsage data member.
   */
  public VolumeUsage getUsageHint() {
    return this.usageHint;
  }

  /**
   * Set the readAhead data member.
   *
   * @param _x The int data member.
   */
  public void setReadAhead(int _x) {
    this.readAhead = _x;
  }

  /**
   * Set the segmentSize data member.
   *
   * @param _x The int data member.
   */
  public void setSegmentSize(int _x) {
    this.segmentSize = _x;
  }

  /**
   * Set the usageHint data member.
   *
   * @param _x The VolumeUsage data member.
   */
  public void setUsageHint(VolumeUsage _x) {
    this.usageHint = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // Decodes into the existing VolumeUsage. If setUsageHint stored null, this throws
    // NullPointerException before segmentSize and readAhead are read.
    this.usageHint.xdrDecode(stream);
    // The wire order is usage hint, segment size, then read-ahead, and xdrEncode writes the same
    // order. Swapping the two ints on one side would go unnoticed, since both are plain ints.
    this.segmentSize = stream.getInt();
    this.readAhead = stream.getInt();
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    this.usageHint.xdrEncode(stream);
    stream.putInt(this.segmentSize);
    stream.putInt(this.readAhead);
  }
}
