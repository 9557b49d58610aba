/*
 * Wraps one int chosen from the CACHE_FLUSH constants below and sends it over XDR as a single int
 * in both directions.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class CacheFlushModifier implements XDRType, SYMbolAPIConstants 
{
  // Symbolic constants used for CacheFlushModifier
  public static final int CACHE_FLUSH_IMMEDIATE = 0;
  /**
   * The constants run from 0 to 15 in step with their names. For example, CACHE_FLUSH_1_SEC is 4,
   * so new CacheFlushModifier(4) encodes as the single int 4.
   */
  public static final int CACHE_FLUSH_250_MSEC = 1;
  public static final int CACHE_FLUSH_500_MSEC = 2;
  public static final int CACHE_FLUSH_750_MSEC = 3;
  public static final int CACHE_FLUSH_1_SEC = 4;
  public static final int CACHE_FLUSH_1500_MSEC = 5;
  public static final int CACHE_FLUSH_2_SEC = 6;
  public static final int CACHE_FLUSH_5_SEC = 7;
  public static final int CACHE_FLUSH_10_SEC = 8;
  public static final int CACHE_FLUSH_20_SEC = 9;
  public static final int CACHE_FLUSH_60_SEC = 10;
  public static final int CACHE_FLUSH_120_SEC = 11;
  public static final int CACHE_FLUSH_300_SEC = 12;
  public static final int CACHE_FLUSH_1200_SEC = 13;
  public static final int CACHE_FLUSH_3600_SEC = 14;
  public static final int CACHE_FLUSH_INFINITE = 15;

  /**
   * Leaves value at 0, which equals CACHE_FLUSH_IMMEDIATE.
   */
  public CacheFlushModifier() 
  {
  
  }
  /**
   * Nothing ties the value to the constant range: this constructor, setValue and xdrDecode all
   * accept any int.
   */
  public CacheFlushModifier(int i) 
  {
  value = i;
  
  }

  /**
   * Constructor for CacheFlushModifier from another instance
   */
  public CacheFlushModifier(CacheFlushModifier af)
  {
    value = af.value;

  }

  // Accessor methods for member variables

  public int getValue() { return this.value; }

  public void setValue(int _x) { this.value = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for CacheFlushModifier type
    this.value = _xdrIS.getInt();

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for CacheFlushModifier type
    _xdrOS.putInt(this.value);

    return;
  }

  private int value;
}
