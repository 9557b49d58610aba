/*
 * Encodes an I/O interface type followed by a port information list only when that type's value is
 * 2, which makes a discriminated union on the wire. Both directions handle the type first, because
 * its value decides whether anything follows.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ESMInterfaceTypeData implements XDRType, SYMbolAPIConstants {
    private IOInterfaceType ioInterfaceType = new IOInterfaceType();
    private PortInfoList portInfo = new PortInfoList();

    public ESMInterfaceTypeData() {
    }

    public ESMInterfaceTypeData(ESMInterfaceTypeData arg) {
        ioInterfaceType = arg.ioInterfaceType;
        portInfo = arg.portInfo;
    }

    public IOInterfaceType getIoInterfaceType() {
        return this.ioInterfaceType;
    }

    public PortInfoList getPortInfo() {
        return this.portInfo;
    }

    public void setIoInterfaceType(IOInterfaceType argVal) {
        this.ioInterfaceType = argVal;
    }

    public void setPortInfo(PortInfoList argVal) {
        this.portInfo = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        ioInterfaceType.xdrDecode(xdr);
        // For any value other than 2 nothing more is read, and portInfo keeps whatever it held
        // before, so its contents mean nothing unless the type is 2.
        switch (ioInterfaceType.getValue()) {
        case 2 :
            portInfo.xdrDecode(xdr);
            break;
        }
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        ioInterfaceType.xdrEncode(xdr);
        switch (ioInterfaceType.getValue()) {
        case 2 :
            portInfo.xdrEncode(xdr);
            break;
        }
    }
}
