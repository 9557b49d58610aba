package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The volume UsageHint definitions.
 *
 */
public class VolumeUsage implements XDRType, SYMbolAPIConstants {
  //
  // Constants
  //
  
  /**
   * Indicates that the volume is used for multimedia data.
   */
  public static final int VOL_USAGE_MULTIMEDIA = 1;
  
  /**
   * Indicates that the volume is used for transactions.
   */
  public static final int VOL_USAGE_TRANSACTIONAL = 2;
  
  /**
   * Indicates that the volume is used as part of a file system.
   */
  public static final int VOL_USAGE_FILESYSTEM = 3;
  
  /**
   * The number of usage hints.
   */
  public static final int NUMBER_USAGE_HINTS = 3;
 
  
  //
  // Data members
  //
  
  /**
   * Numeric value.
   */
  private int value;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumeUsage() {
    }
  
  /**
   * Range and attributes based constructor.
   *
   * @param initialValue Numeric value.
   */
  public VolumeUsage(int initialValue) {
    // The value is not checked against the VOL_USAGE_ constants, so any int is kept.
    this.value = initialValue;
  }


  /**
   * Copy constructor.
   *
   * @param other The source VolumeUsage object to copy.
   */
  public VolumeUsage(VolumeUsage other) {
    this.value = other.value;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the value data member.
   *
   * @return The int data member.
   */
  public int getValue() {
    // The default value is 0, which names no hint. The defined hints run from 1 to 3, so
    // NUMBER_USAGE_HINTS, also 3, equals the highest valid value rather than one past it. A
    // zero-based array of size 3 indexed by hint needs value minus 1.
    return this.value;
  }

  /**
   * Set the value data member.
   *
   * @param _x The int data member.
   */
  public void setValue(int _x) {
    this.value = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // Stored as received, with no range check.
    this.value = stream.getInt();
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    stream.putInt(this.value);
  }
}
