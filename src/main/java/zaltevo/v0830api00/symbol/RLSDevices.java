/*
 * Lists the devices an RLS request targets as three arrays of controller, drive and component
 * references. On the stream each array is a count followed by that many encoded references, and
 * the groups appear in the order controllers, drives, esms. RLSCommandDescriptor uses this as its
 * RLS_GET_DEVICES payload.
 */
package zaltevo.v0830api00.symbol;

import java.util.ArrayList;
import java.util.List;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSDevices implements XDRType, SYMbolAPIConstants {
    private ControllerRef[] controllers;
    private DriveRef[] drives;
    private ComponentRef[] esms;

    public RLSDevices () {
    }

    /**
     * The three arrays are shared with the source, not copied.
     */
    public RLSDevices (RLSDevices that) {
        this.controllers = that.controllers;
        this.drives = that.drives;
        this.esms = that.esms;
    }

    public ControllerRef[] getControllers() { return controllers; }
    public DriveRef[] getDrives() { return drives; }
    public ComponentRef[] getEsms() { return esms; }

    public void setControllers (ControllerRef[] _x) { this.controllers = _x; }
    public void setDrives (DriveRef[] _x) { this.drives = _x; }
    public void setEsms (ComponentRef[] _x) { this.esms = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // Each count comes straight from the stream and drives a loop of fresh references; a count
        // of 0 or a negative count gives an empty array, never null.
        int _len = _xdr.getInt();
        List<ControllerRef> _ctls = new ArrayList<ControllerRef>();
        for (int _i = 0; _i < _len; ++_i) {
            ControllerRef _ref = new ControllerRef();
            _ref.xdrDecode(_xdr);
            _ctls.add(_ref);
        }
        controllers = _ctls.toArray(new ControllerRef[_ctls.size()]);
        _len = _xdr.getInt();
        List<DriveRef> _drvs = new ArrayList<DriveRef>();
        for (int _i = 0; _i < _len; ++_i) {
            DriveRef _ref = new DriveRef();
            _ref.xdrDecode(_xdr);
            _drvs.add(_ref);
        }
        drives = _drvs.toArray(new DriveRef[_drvs.size()]);
        _len = _xdr.getInt();
        List<ComponentRef> _comps = new ArrayList<ComponentRef>();
        for (int _i = 0; _i < _len; ++_i) {
            ComponentRef _ref = new ComponentRef();
            _ref.xdrDecode(_xdr);
            _comps.add(_ref);
        }
        esms = _comps.toArray(new ComponentRef[_comps.size()]);
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        // A null array is encoded as count 0, so null and empty arrays look the same after a round
        // trip; every element of a non-null array must be non-null.
        int _len = controllers == null ? 0 : controllers.length;
        _xdr.putInt(_len);
        for (int _i = 0; _i < _len; ++_i) {
            controllers[_i].xdrEncode(_xdr);
        }
        _len = drives == null ? 0 : drives.length;
        _xdr.putInt(_len);
        for (int _i = 0; _i < _len; ++_i) {
            drives[_i].xdrEncode(_xdr);
        }
        _len = esms == null ? 0 : esms.length;
        _xdr.putInt(_len);
        for (int _i = 0; _i < _len; ++_i) {
            esms[_i].xdrEncode(_xdr);
        }
    }
}
