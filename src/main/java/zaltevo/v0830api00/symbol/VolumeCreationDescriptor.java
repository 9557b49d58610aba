/*
 * Carries the settings for creating a volume: a candidate, a label, a managing controller, a
 * 64-bit capacity, two ints and two flags. xdrEncode writes the three nested objects first and
 * then the primitives, and xdrDecode reads them back in the same sequence. The two methods must
 * change together, or every field after the change is misread.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class VolumeCreationDescriptor
   implements XDRType, SYMbolAPIConstants
{
  private VolumeCandidate candidate = new VolumeCandidate();
  private UserAssignedLabel label = new UserAssignedLabel();
  private ControllerRef manager = new ControllerRef();
  private long capacity;
  private int segmentSize;
  private int readAhead;
  private boolean writeZeros;
  private boolean noMapping;
  
  public VolumeCreationDescriptor() {}
  /**
   * Copies the primitives by value but shares the candidate, label and manager objects with the
   * source.
   */
  public VolumeCreationDescriptor(VolumeCreationDescriptor other) {
    candidate = other.candidate;
    label = other.label;
    manager = other.manager;
    capacity = other.capacity;
    segmentSize = other.segmentSize;
    readAhead = other.readAhead;
    writeZeros = other.writeZeros;
    noMapping = other.noMapping;
  }
  public VolumeCandidate getCandidate() { return candidate; };
  public long getCapacity() { return capacity; };
  public UserAssignedLabel getLabel() { return label; };
  public ControllerRef getManager() { return manager; };
  public boolean getNoMapping() { return noMapping; };
  public int getReadAhead() { return readAhead; };
  public int getSegmentSize() { return segmentSize; };
  public boolean getWriteZeros() { return writeZeros; };
  public void setCandidate(VolumeCandidate _x) { candidate = _x; };
  public void setCapacity(long _x) { capacity = _x; };
  public void setLabel(UserAssignedLabel _x) { label = _x; };
  public void setManager(ControllerRef _x) { manager = _x; };
  public void setNoMapping(boolean _x) { noMapping = _x; };
  public void setReadAhead(int _x) { readAhead = _x; };
  public void setSegmentSize(int _x) { segmentSize = _x; };
  public void setWriteZeros(boolean _x) { writeZeros = _x; };
  /**
   * Nested objects are filled in place, so a descriptor built by the copy constructor writes
   * decoded values into objects that its source also holds.
   */
  public void xdrDecode(XDRInputStream _xdr) throws RPCError {
    candidate.xdrDecode( _xdr );
    label.xdrDecode( _xdr );
    manager.xdrDecode( _xdr );
    // In XDR a long (hyper) takes eight bytes, while each int and boolean after it takes four, so
    // this one call consumes twice the width of the int reads that follow.
    capacity = _xdr.getLong();
    segmentSize = _xdr.getInt();
    readAhead = _xdr.getInt();
    writeZeros = _xdr.getBoolean();
    noMapping = _xdr.getBoolean();
  }
  public void xdrEncode(XDROutputStream _xdr) throws RPCError {
    candidate.xdrEncode( _xdr );
    label.xdrEncode( _xdr );
    manager.xdrEncode( _xdr );
    _xdr.putLong(capacity);
    _xdr.putInt(segmentSize);
    _xdr.putInt(readAhead);
    _xdr.putBoolean(writeZeros);
    _xdr.putBoolean(noMapping);
  }
}
