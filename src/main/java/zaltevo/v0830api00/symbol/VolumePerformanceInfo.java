package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The operational statistics for a volume.
 *
 */
public class VolumePerformanceInfo implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * The time that the snapshot was taken.
   */
  private long time;
  
  /**
   * The total number of requests serviced.
   */
  private int totalRequestsServiced;
  
  /**
   * The total number of sectors transfered in requests.
   */
  private int totalBlocksRequested;
  
  /**
   * The total number of read requests serviced.
   */
  private int totalReadRequests;
  
  /**
   * The total number of sectors transfered in read requests.
   */
  private int totalReadBlocksRequested;
  
  /**
   * The total number of write requests serviced.
   */
  private int totalWriteRequests;
  
  /**
   * The total number of sectors transfered in write requests.
   */
  private int totalWriteBlocksRequested;
  
  /**
   * The percentage of requests that are reads.
   */
  private int percentReadRequests;
  
  /**
   * The average number of sectors transfered per request.
   */
  private int averageBlocksRequested;
  
  /**
   * The total number of large read requests serviced.
   */
  private int totalLargeReads;
  
  /**
   * The total number of read sectors transfered for large reads.
   */
  private int totalLargeReadBlocksRequested;
  
  /**
   * The total number of large write requests serviced.
   */
  private int totalLargeWrites;
  
  /**
   * The total number of write sectors transfered for large writes.
   */
  private int totalLargeWriteBlocksRequested;
  
  /**
   * The total number of read requests serviced that checked for sectors in
   *         the cache data table.
   */
  private int totalCacheReadChecks;
  
  /**
   * The total number of read requests serviced that found the sectors
   *         requested in the cache data table.
   */
  private int totalCacheReadCheckHits;
  
  /**
   * The total number of write requests serviced that found the sectors
   *         requested in the cache data table.
   */
  private int totalCacheWriteRequests;
  
  /**
   * The reference to the volume for this data.
   */
  private AbstractVolRef volumeRef = new AbstractVolRef();
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumePerformanceInfo() {
  }

  
  /**
   * Copy constructor.
   *
   * @param other The source VolumePerformanceInfo object to copy.
   */
  public VolumePerformanceInfo(VolumePerformanceInfo other) {
    // Copies every field one by one. The time and the fifteen counters are primitives, so later
    // changes to either object's counters do not reach the other.
    this.time = other.time;
    this.totalRequestsServiced = other.totalRequestsServiced;
    this.totalBlocksRequested = other.totalBlocksRequested;
    this.totalReadRequests = other.totalReadRequests;
    this.totalReadBlocksRequested = other.totalReadBlocksRequested;
    this.totalWriteRequests = other.totalWriteRequests;
    this.totalWriteBlocksRequested = other.totalWriteBlocksRequested;
    this.percentReadRequests = other.percentReadRequests;
    this.averageBlocksRequested = other.averageBlocksRequested;
    this.totalLargeReads = other.totalLargeReads;
    this.totalLargeReadBlocksRequested = other.totalLargeReadBlocksRequested;
    this.totalLargeWrites = other.totalLargeWrites;
    this.totalLargeWriteBlocksRequested = other.totalLargeWriteBlocksRequested;
    this.totalCacheReadChecks = other.totalCacheReadChecks;
    this.totalCacheReadCheckHits = other.totalCacheReadCheckHits;
    this.totalCacheWriteRequests = other.totalCacheWriteRequests;
    // The volume reference is shared, not duplicated. Both objects hold the same AbstractVolRef,
    // so decoding into it or changing it through one object is seen by the other.
    this.volumeRef = other.volumeRef;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the averageBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getAverageBlocksRequested() {
    // Returned as stored. Nothing in this class derives it from totalBlocksRequested or
    // totalRequestsServiced, so changing either total with a setter leaves this value as it was.
    return this.averageBlocksRequested;
  }

  /**
   * Get the percentReadRequests data member.
   *
   * @return The int data member.
   */
  public int getPercentReadRequests() {
    // Also returned as stored. It is not recomputed from totalReadRequests and
    // totalRequestsServiced, so the values can disagree after a setter call.
    return this.percentReadRequests;
  }

  /**
   * Get the time data member.
   *
   * @return The long data member.
   */
  public long getTime() {
    return this.time;
  }

  /**
   * Get the totalBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getTotalBlocksRequested() {
    return this.totalBlocksRequested;
  }

  /**
   * Get the totalCacheReadCheckHits data member.
   *
   * @return The int data member.
   */
  public int getTotalCacheReadCheckHits() {
    return this.totalCacheReadCheckHits;
  }

  /**
   * Get the totalCacheReadChecks data member.
   *
   * @return The int data member.
   */
  public int getTotalCacheReadChecks() {
    return this.totalCacheReadChecks;
  }

  /**
   * Get the totalCacheWriteRequests data member.
   *
   * @return The int data member.
   */
  public int getTotalCacheWriteRequests() {
    return this.totalCacheWriteRequests;
  }

  /**
   * Get the totalLargeReadBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getTotalLargeReadBlocksRequested() {
    return this.totalLargeReadBlocksRequested;
  }

  /**
   * Get the totalLargeReads data member.
   *
   * @return The int data member.
   */
  public int getTotalLargeReads() {
    return this.totalLargeReads;
  }

  /**
   * Get the totalLargeWriteBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getTotalLargeWriteBlocksRequested() {
    return this.totalLargeWriteBlocksRequested;
  }

  /**
   * Get the totalLargeWrites data member.
   *
   * @return The int data member.
   */
  public int getTotalLargeWrites() {
    return this.totalLargeWrites;
  }

  /**
   * Get the totalReadBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getTotalReadBlocksRequested() {
    return this.totalReadBlocksRequested;
  }

  /**
   * Get the totalReadRequests data member.
   *
   * @return The int data member.
   */
  public int getTotalReadRequests() {
    return this.totalReadRequests;
  }

  /**
   * Get the totalRequestsServiced data member.
   *
   * @return The int data member.
   */
  public int getTotalRequestsServiced() {
    return this.totalRequestsServiced;
  }

  /**
   * Get the totalWriteBlocksRequested data member.
   *
   * @return The int data member.
   */
  public int getTotalWriteBlocksRequested() {
    return this.totalWriteBlocksRequested;
  }

  /**
   * Get the totalWriteRequests data member.
   *
   * @return The int data member.
   */
  public int getTotalWriteRequests() {
    return this.totalWriteRequests;
  }

  /**
   * Get the volumeRef data member.
   *
   * @return The AbstractVolRef data member.
   */
  public AbstractVolRef getVolumeRef() {
    // Returns the live object held by this record. Changes the caller makes to it alter this
    // record and what xdrEncode writes.
    return this.volumeRef;
  }

  /**
   * Set the averageBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setAverageBlocksRequested(int _x) {
    this.averageBlocksRequested = _x;
  }

  /**
   * Set the percentReadRequests data member.
   *
   * @param _x The int data member.
   */
  public void setPercentReadRequests(int _x) {
    this.percentReadRequests = _x;
  }

  /**
   * Set the time data member.
   *
   * @param _x The long data member.
   */
  public void setTime(long _x) {
    this.time = _x;
  }

  /**
   * Set the totalBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setTotalBlocksRequested(int _x) {
    this.totalBlocksRequested = _x;
  }

  /**
   * Set the totalCacheReadCheckHits data member.
   *
   * @param _x The int data member.
   */
  public void setTotalCacheReadCheckHits(int _x) {
    this.totalCacheReadCheckHits = _x;
  }

  /**
   * Set the totalCacheReadChecks data member.
   *
   * @param _x The int data member.
   */
  public void setTotalCacheReadChecks(int _x) {
    this.totalCacheReadChecks = _x;
  }

  /**
   * Set the totalCacheWriteRequests data member.
   *
   * @param _x The int data member.
   */
  public void setTotalCacheWriteRequests(int _x) {
    this.totalCacheWriteRequests = _x;
  }

  /**
   * Set the totalLargeReadBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setTotalLargeReadBlocksRequested(int _x) {
    this.totalLargeReadBlocksRequested = _x;
  }

  /**
   * Set the totalLargeReads data member.
   *
   * @param _x The int data member.
   */
  public void setTotalLargeReads(int _x) {
    this.totalLargeReads = _x;
  }

  /**
   * Set the totalLargeWriteBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setTotalLargeWriteBlocksRequested(int _x) {
    this.totalLargeWriteBlocksRequested = _x;
  }

  /**
   * Set the totalLargeWrites data member.
   *
   * @param _x The int data member.
   */
  public void setTotalLargeWrites(int _x) {
    this.totalLargeWrites = _x;
  }

  /**
   * Set the totalReadBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setTotalReadBlocksRequested(int _x) {
    this.totalReadBlocksRequested = _x;
  }

  /**
   * Set the totalReadRequests data member.
   *
   * @param _x The int data member.
   */
  public void setTotalReadRequests(int _x) {
    this.totalReadRequests = _x;
  }

  /**
   * Set the totalRequestsServiced data member.
   *
   * @param _x The int data member.
   */
  public void setTotalRequestsServiced(int _x) {
    this.totalRequestsServiced = _x;
  }

  /**
   * Set the totalWriteBlocksRequested data member.
   *
   * @param _x The int data member.
   */
  public void setTotalWriteBlocksRequested(int _x) {
    this.totalWriteBlocksRequested = _x;
  }

  /**
   * Set the totalWriteRequests data member.
   *
   * @param _x The int data member.
   */
  public void setTotalWriteRequests(int _x) {
    this.totalWriteRequests = _x;
  }

  /**
   * Set the volumeRef data member.
   *
   * @param _x The AbstractVolRef data member.
   */
  public void setVolumeRef(AbstractVolRef _x) {
    // Replaces the reference without copying it. If null is passed, both xdrDecode and xdrEncode
    // throw NullPointerException when they reach the volume reference.
    this.volumeRef = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    // Fields are read in a fixed order that must match xdrEncode field for field: the long time,
    // then the fifteen int counters, then the volume reference. Reordering or adding a field on
    // one side only shifts every later value.
    this.time = stream.getLong();
    this.totalRequestsServiced = stream.getInt();
    this.totalBlocksRequested = stream.getInt();
    this.totalReadRequests = stream.getInt();
    this.totalReadBlocksRequested = stream.getInt();
    this.totalWriteRequests = stream.getInt();
    this.totalWriteBlocksRequested = stream.getInt();
    // On the wire, percentReadRequests sits between the write totals and averageBlocksRequested.
    // Keep the stream order, not the alphabetical order of the accessors.
    this.percentReadRequests = stream.getInt();
    this.averageBlocksRequested = stream.getInt();
    this.totalLargeReads = stream.getInt();
    this.totalLargeReadBlocksRequested = stream.getInt();
    this.totalLargeWrites = stream.getInt();
    this.totalLargeWriteBlocksRequested = stream.getInt();
    this.totalCacheReadChecks = stream.getInt();
    this.totalCacheReadCheckHits = stream.getInt();
    this.totalCacheWriteRequests = stream.getInt();
    // Decodes into the existing AbstractVolRef in place, so an object shared through the copy
    // constructor is overwritten too. If reading fails partway, the fields already assigned keep
    // their new values.
    this.volumeRef.xdrDecode(stream);
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
      // Mirrors xdrDecode. Any change to this sequence needs the same change there, or the peer
      // reads every later field from the wrong position.
      stream.putLong(this.time);
      stream.putInt(this.totalRequestsServiced);
      stream.putInt(this.totalBlocksRequested);
      stream.putInt(this.totalReadRequests);
      stream.putInt(this.totalReadBlocksRequested);
      stream.putInt(this.totalWriteRequests);
      stream.putInt(this.totalWriteBlocksRequested);
      stream.putInt(this.percentReadRequests);
      stream.putInt(this.averageBlocksRequested);
      stream.putInt(this.totalLargeReads);
      stream.putInt(this.totalLargeReadBlocksRequested);
      stream.putInt(this.totalLargeWrites);
      stream.putInt(this.totalLargeWriteBlocksRequested);
      stream.putInt(this.totalCacheReadChecks);
      stream.putInt(this.totalCacheReadCheckHits);
      stream.putInt(this.totalCacheWriteRequests);
    // Written last, after all the counters, so it ends the record on the wire.
    this.volumeRef.xdrEncode(stream);
  }
}
