package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The status of a volume in the subsystem.
 *
 */
public class VolumeStatus implements XDRType, SYMbolAPIConstants {
  //
  // Constants
  //
  
  /**
   * The volume is OK, no repairs needed.
   */
  public static final int VOL_STATUS_OPTIMAL = 1;
  
  /**
   * The volume is degraded.
   */
  public static final int VOL_STATUS_DEGRADED = 2;
  
  /**
   * The volume has failed.
   */
  public static final int VOL_STATUS_FAILED = 3;
  
  /**
   * The volume is impaired.
   */
  public static final int VOL_STATUS_IMPAIRED = 4;
 
  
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
  public VolumeStatus() {
    }
  
  /**
   * Range and attributes based constructor.
   *
   * @param initialValue Numeric value.
   */
  public VolumeStatus(int initialValue) {
    // Accepts any int. The value is not checked against the VOL_STATUS_ constants, which run from
    // 1 to 4.
    this.value = initialValue;
  }


  /**
   * Copy constructor.
   *
   * @param other The source VolumeStatus object to copy.
   */
  public VolumeStatus(VolumeStatus other) {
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
    // A status made with the no-argument constructor holds 0, which matches none of the defined
    // constants.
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
    // Any int from the stream is stored as is, including values outside 1 to 4.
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
