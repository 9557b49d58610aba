/*
 * Carries the reply to an RLS request: a ReturnCode, an overall time as a long, and RLSData
 * entries grouped into controllers, drives and esms. Decoding reads the return code and time, then
 * three count-prefixed groups in that order, each through decodeRLSDataArray. Encoding writes the
 * same layout, turning a null group into a count of 0.
 */
package zaltevo.v0830api00.symbol;

import java.util.ArrayList;
import java.util.List;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSResults implements XDRType, SYMbolAPIConstants {
    private ReturnCode returnCode = new ReturnCode();
    private long overallRLSTime;
    private RLSData[] controllers;
    private RLSData[] drives;
    private RLSData[] esms;

    public RLSResults () {
    }

    /**
     * Shares the return code and the three arrays with the source.
     */
    public RLSResults (RLSResults that) {
        this.returnCode = that.returnCode;
        this.overallRLSTime = that.overallRLSTime;
        this.controllers = that.controllers;
        this.drives = that.drives;
        this.esms = that.esms;
    }

    public RLSData[] getControllers() { return controllers; }
    public RLSData[] getDrives() { return drives; }
    public RLSData[] getEsms() { return esms; }
    public long getOverallRLSTime() { return overallRLSTime; }
    public ReturnCode getReturnCode() { return returnCode; }

    public void setControllers (RLSData[] _x) { this.controllers = _x; }
    public void setDrives (RLSData[] _x) { this.drives = _x; }
    public void setEsms (RLSData[] _x) { this.esms = _x; }
    public void setOverallRLSTime (long _x) { this.overallRLSTime = _x; }
    public void setReturnCode (ReturnCode _x) { this.returnCode = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // The return code and time come before any group, so a reader gets them even when all
        // three counts are 0.
        returnCode.xdrDecode(_xdr);
        overallRLSTime = _xdr.getLong();
        int _len = _xdr.getInt();
        controllers = decodeRLSDataArray(_xdr, _len);
        _len = _xdr.getInt();
        drives = decodeRLSDataArray(_xdr, _len);
        _len = _xdr.getInt();
        esms = decodeRLSDataArray(_xdr, _len);
    }

    /**
     * Builds a fresh RLSData per entry and decodes it in place: for _len 3 it reads three
     * consecutive RLSData records and returns an array of length 3, and for 0 or a negative value
     * it returns an empty array.
     */
    private static RLSData[] decodeRLSDataArray (XDRInputStream _xdr, int _len) throws RPCError {
        List<RLSData> _list = new ArrayList<RLSData>();
        for (int _i = 0; _i < _len; ++_i) {
            RLSData _data = new RLSData();
            _data.xdrDecode(_xdr);
            _list.add(_data);
        }
        return _list.toArray(new RLSData[_list.size()]);
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        returnCode.xdrEncode(_xdr);
        _xdr.putLong(overallRLSTime);
        // The count-and-loop pattern is written out inline for each group, so its order here must
        // stay in step with xdrDecode.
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
