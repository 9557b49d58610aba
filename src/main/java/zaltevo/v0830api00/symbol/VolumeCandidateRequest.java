/*
 * Holds a candidate-selection type and a RAID level and moves them to and from an XDR stream, with
 * each nested object reading or writing its own part in a fixed order. Decode fills the existing
 * nested objects in place, so both fields must be non-null before either call.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeCandidateRequest
   implements XDRType, SYMbolAPIConstants
{
  private CandidateSelectionTypeData candidateSelectionType = new CandidateSelectionTypeData();
  private RAIDLevel raidLevel = new RAIDLevel();
  
  public VolumeCandidateRequest() {}
  /**
   * This is a shallow copy: both instances end up sharing the same nested objects, so decoding
   * into one also changes the other.
   */
  public VolumeCandidateRequest(VolumeCandidateRequest other) {
    candidateSelectionType = other.candidateSelectionType;
    raidLevel = other.raidLevel;
  }
  public CandidateSelectionTypeData getCandidateSelectionType() { return candidateSelectionType; };
  public RAIDLevel getRaidLevel() { return raidLevel; };
  public void setCandidateSelectionType(CandidateSelectionTypeData _x) { candidateSelectionType = _x; };
  public void setRaidLevel(RAIDLevel _x) { raidLevel = _x; };
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    candidateSelectionType.xdrDecode( _xdr );
    raidLevel.xdrDecode( _xdr );
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    candidateSelectionType.xdrEncode( _xdr );
    raidLevel.xdrEncode( _xdr );
  }
}
