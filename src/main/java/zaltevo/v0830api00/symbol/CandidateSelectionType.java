package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Plain int wrapper with codes 1 to 3. Decode accepts any int.
 */
public class CandidateSelectionType implements XDRType, SYMbolAPIConstants 
{
  // Symbolic constants used for CandidateSelectionType
  public static final int CANDIDATE_SEL_FREE_EXTENT = 1;
  public static final int CANDIDATE_SEL_MANUAL = 2;
  public static final int CANDIDATE_SEL_COUNT = 3;

  /**
   * A default-built instance holds 0, which matches no constant.
   */
  public CandidateSelectionType() 
  {
  
  }
  public CandidateSelectionType(int i) 
  {
  value = i;
  
  }

  /**
   * Constructor for CandidateSelectionType from another instance
   */
  public CandidateSelectionType(CandidateSelectionType af)
  {
    value = af.value;

  }

  // Accessor methods for member variables

  public int getValue() { return this.value; }

  public void setValue(int _x) { this.value = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for CandidateSelectionType type
    this.value = _xdrIS.getInt();

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for CandidateSelectionType type
    _xdrOS.putInt(this.value);

    return;
  }

  private int value;
}
