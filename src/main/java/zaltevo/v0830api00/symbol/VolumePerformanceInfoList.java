package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a list of volume performance data.
 *
 */
public class VolumePerformanceInfoList implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * volume performance
   */
   private VolumePerformanceInfo[] volumePerf;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumePerformanceInfoList() {
    }
  

  /**
   * Copy constructor.
   *
   * @param other The source VolumePerformanceInfoList object to copy.
   */
  public VolumePerformanceInfoList(VolumePerformanceInfoList other) {
    // Shares the array with the source. Replacing an element in either list is visible in both.
    this.volumePerf = other.volumePerf;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the volumePerf data member.
   *
   * @return The VolumePerformanceInfo[] data member.
   */
  public VolumePerformanceInfo[] getVolumePerf() {
    return this.volumePerf;
  }

  /**
   * Set the volumePerf data member.
   *
   * @param _x The VolumePerformanceInfo[] data member.
   */
  public void setVolumePerf(VolumePerformanceInfo[] _x) {
    this.volumePerf = _x;
  }

  /**
   * Decode data from the stream in XDR format.
   *
   * @param stream The XDR data input stream.
   * @exception RPCError RPC error.
   */
  public void xdrDecode(XDRInputStream stream) throws RPCError {
    int _len;
    _len = stream.getInt();
    List<VolumePerformanceInfo> _items = new ArrayList<VolumePerformanceInfo>();
    // A zero or negative count from the stream runs no iterations and yields an empty array. Items
    // are added one at a time, so the count alone never sizes an allocation.
    for (int _i = 0; _i < _len; _i++ ) {
      VolumePerformanceInfo _item = new VolumePerformanceInfo();
      _item.xdrDecode(stream);
      _items.add(_item);
    }
    // Always leaves a non-null array. A null list, which xdrEncode sends as count 0, decodes back
    // as an empty array rather than null.
    this.volumePerf = _items.toArray(new VolumePerformanceInfo[_items.size()]);
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    int _len = volumePerf == null ? 0 : volumePerf.length;
    stream.putInt(_len);
    for (int _i = 0; _i < _len; _i++) {
      this.volumePerf[_i].xdrEncode(stream);
    }
  }
}
