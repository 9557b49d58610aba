/*
 * Carries one controller's tray and slot numbers, an SAIdentifier, a reference to this controller
 * and a list of all controllers, and converts them to and from an XDR stream. Encoding and
 * decoding walk the fields in the same order. The controller list goes over the wire as an int
 * count followed by that many ControllerRef entries.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class AccessibleController implements XDRType, SYMbolAPIConstants 
{
  public AccessibleController() 
  {
  
  }

  /**
   * Constructor for AccessibleController from another instance
   */
  public AccessibleController(AccessibleController af)
  {
    trayId = af.trayId;
    slot = af.slot;
    saId = af.saId;
    thisController = af.thisController;
    allControllers = af.allControllers;

  }

  // Accessor methods for member variables

  public ControllerRef[] getAllControllers() { return this.allControllers; }
  public SAIdentifier getSaId() { return this.saId; }
  public int getSlot() { return this.slot; }
  public ControllerRef getThisController() { return this.thisController; }
  public int getTrayId() { return this.trayId; }

  public void setAllControllers(ControllerRef[] _x) { this.allControllers = _x; }
  public void setSaId(SAIdentifier _x) { this.saId = _x; }
  public void setSlot(int _x) { this.slot = _x; }
  public void setThisController(ControllerRef _x) { this.thisController = _x; }
  public void setTrayId(int _x) { this.trayId = _x; }

  // XDR decode/encode methods

  public void xdrDecode(XDRInputStream _xdrIS) throws RPCError{
    // XDR decoding for AccessibleController type
    this.trayId = _xdrIS.getInt();
    this.slot = _xdrIS.getInt();
    this.saId.xdrDecode(_xdrIS);
    this.thisController.xdrDecode(_xdrIS);
    // The count read here decides how many ControllerRef entries follow. A negative count is
    // rejected with IllegalArgumentException, not RPCError, and a count of zero leaves an empty
    // array rather than null.
    int _len = _xdrIS.getInt();
    if (_len < 0) {
      throw new IllegalArgumentException("Invalid controller count: " + _len);
    }
    List<ControllerRef> _list = new ArrayList<ControllerRef>();
    for (int _i = 0; _i < _len; _i++) {
      ControllerRef _ref = new ControllerRef();
      _ref.xdrDecode(_xdrIS);
      _list.add(_ref);
    }
    this.allControllers = _list.toArray(new ControllerRef[_list.size()]);

    return;
  }

  public void xdrEncode(XDROutputStream _xdrOS) throws RPCError{
    // XDR encoding for AccessibleController type
    _xdrOS.putInt(this.trayId);
    _xdrOS.putInt(this.slot);
    this.saId.xdrEncode(_xdrOS);
    this.thisController.xdrEncode(_xdrOS);
    // A null list is written as count 0, so it comes back from xdrDecode as an empty array. A
    // two-element array, for example, writes 2 and then two ControllerRef encodings, and every
    // element must be non-null.
    int _len = (allControllers == null) ? 0 : allControllers.length;
    _xdrOS.putInt(_len);
    for (int _i = 0; _i < _len; _i++) {
      this.allControllers[_i].xdrEncode(_xdrOS);
    }

    return;
  }

  private int trayId;
  private int slot;
  private SAIdentifier saId = new SAIdentifier();
  private ControllerRef thisController = new ControllerRef();
  private ControllerRef[] allControllers;
}
