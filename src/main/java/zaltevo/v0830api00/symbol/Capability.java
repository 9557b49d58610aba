/*
 * Wraps one capability code as an int, using the CAPABILITY constants below, and carries it over
 * XDR as a single int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class Capability implements XDRType, SYMbolAPIConstants 
{
  // Symbolic constants used for Capability
  public static final int CAPABILITY_SHARED_VOLUME = 1;
  public static final int CAPABILITY_STORAGE_POOLS_TO_4 = 2;
  public static final int CAPABILITY_MIXED_RAIDLEVEL = 3;
  public static final int CAPABILITY_AUTO_CODE_SYNC = 4;
  public static final int CAPABILITY_AUTO_LUN_TRANSFER = 5;
  public static final int CAPABILITY_SUB_LUNS_ALLOWED = 6;
  public static final int CAPABILITY_STORAGE_POOLS_TO_8 = 7;
  public static final int CAPABILITY_STORAGE_POOLS_TO_2 = 8;
  public static final int CAPABILITY_STORAGE_POOLS_TO_MAX = 9;
  public static final int CAPABILITY_STORAGE_POOLS_TO_64 = 10;
  public static final int CAPABILITY_STORAGE_POOLS_TO_16 = 11;
  public static final int CAPABILITY_SNAPSHOTS = 12;
  public static final int CAPABILITY_REMOTE_MIRRORING = 13;
  /**
   * The codes start at 1 and end at 13, so NUMBER_OF_CAPABILITIES equals both the count and the
   * largest code; no constant uses 0.
   */
  public static final int NUMBER_OF_CAPABILITIES = 13;

  /**
   * Leaves value at 0, which matches none of the constants above.
   */
  public Capability() 
  {
  
  }
  /**
   * The value is stored without checking it against the range 1 to 13; setValue and xdrDecode
   * likewise accept any int.
   */
  public Capability(int i) 
  {
  value = i;
  
  }

  /**
   * Constructor for Capability from another instance
   */
  public Capability(Capability af)
  {
    value = af.value;

  }

  // Accessor methods for member variables

  public int getValue() { return this.value; }

  public void setValue(int _x) { this.value = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for Capability type
    this.value = _xdrIS.getInt();

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for Capability type
    _xdrOS.putInt(this.value);

    return;
  }

  private int value;
}
