package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * The volume list.
 *
 */
public class VolumeRefList implements XDRType, SYMbolAPIConstants {
  //
  // Data members
  //
  
  /**
   * list of volume references
   */
   private VolumeRef[] volumeRef;
  
  
  //
  // Constructors
  //
  
  /**
   * Constructor.
   *
   */
  public VolumeRefList() {
    }
  

  /**
   * Copy constructor.
   *
   * @param other The source VolumeRefList object to copy.
   */
  public VolumeRefList(VolumeRefList other) {
    // Shares the array with the source list rather than copying it.
    this.volumeRef = other.volumeRef;
  }


  //
  // Access methods for data members
  //
  
  /**
   * Get the volumeRef data member.
   *
   * @return The VolumeRef[] data member.
   */
  public VolumeRef[] getVolumeRef() {
    return this.volumeRef;
  }

  /**
   * Set the volumeRef data member.
   *
   * @param _x The VolumeRef[] data member.
   */
  public void setVolumeRef(VolumeRef[] _x) {
    this.volumeRef = _x;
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
    List<VolumeRef> _items = new ArrayList<VolumeRef>();
    // A zero or negative count runs no iterations and gives an empty array. The list grows per
    // item, so the count does not size an allocation up front.
    for (int _i = 0; _i < _len; _i++ ) {
      VolumeRef _item = new VolumeRef();
      _item.xdrDecode(stream);
      _items.add(_item);
    }
    this.volumeRef = _items.toArray(new VolumeRef[_items.size()]);
  }
  
  /**
   *  Encode data to the stream in XDR format.
   *
   * @param stream The XDR data output stream.
   * @exception RPCError RPC error.
   */
  public void xdrEncode(XDROutputStream stream) throws RPCError {
    // A null array is sent as count 0 and decodes back as an empty array, not null.
    int _len = volumeRef == null ? 0 : volumeRef.length;
    stream.putInt(_len);
    for (int _i = 0; _i < _len; _i++) {
      this.volumeRef[_i].xdrEncode(stream);
    }
  }
}
