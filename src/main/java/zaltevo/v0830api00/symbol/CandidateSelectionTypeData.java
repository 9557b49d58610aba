/*
 * Holds a discriminated union keyed by a CandidateSelectionType. The type is always encoded first,
 * and a DriveRefList follows it only when the type is CANDIDATE_SEL_MANUAL. Decoding reads the
 * type and then uses the same switch to decide whether a drive list comes next, so the two
 * switches must stay in step.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class CandidateSelectionTypeData implements XDRType, SYMbolAPIConstants 
{
  public CandidateSelectionTypeData() 
  {
  
  }

  /**
   * Constructor for CandidateSelectionTypeData from another instance
   */
  public CandidateSelectionTypeData(CandidateSelectionTypeData af)
  {
    candidateSelectionType = af.candidateSelectionType;
    driveRefList = af.driveRefList;

  }

  // Accessor methods for member variables

  public CandidateSelectionType getCandidateSelectionType() { return this.candidateSelectionType; }
  public DriveRefList getDriveRefList() { return this.driveRefList; }

  public void setCandidateSelectionType(CandidateSelectionType _x) { this.candidateSelectionType = _x; }
  public void setDriveRefList(DriveRefList _x) { this.driveRefList = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for CandidateSelectionTypeData type
    this.candidateSelectionType.xdrDecode(_xdrIS);
    // Only CANDIDATE_SEL_MANUAL, value 2, reads a drive list. Values 1 and 3, or any other int,
    // consume nothing more, and driveRefList keeps whatever it held before.
    switch (this.candidateSelectionType.getValue()) {
    default:
      break;
    // end of default 
    case CandidateSelectionType.CANDIDATE_SEL_MANUAL: 
      this.driveRefList.xdrDecode(_xdrIS);
      break;
    } // end of switch

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for CandidateSelectionTypeData type
    this.candidateSelectionType.xdrEncode(_xdrOS);
    // A drive list set on a non-manual selection is not written, so it does not survive a round
    // trip.
    switch (this.candidateSelectionType.getValue()) {
    default:
      break;
    // end of default 
    case CandidateSelectionType.CANDIDATE_SEL_MANUAL: 
      this.driveRefList.xdrEncode(_xdrOS);
      break;
    } // end of switch

    return;
  }

  private CandidateSelectionType candidateSelectionType = new CandidateSelectionType();
  private DriveRefList driveRefList = new DriveRefList();
}
