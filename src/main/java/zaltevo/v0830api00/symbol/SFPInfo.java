/*
 * Groups an SFP's type details, its port number and its parent description into one record that is
 * sent over XDR. Encoding and decoding each hand the stream to the three nested objects in turn
 * and then handle two reserved blocks, and the order in both methods must match. The no-argument
 * constructor creates the nested objects once, and xdrDecode then fills them in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFPInfo implements XDRType, SYMbolAPIConstants {

	public SFPInfo() {
		sfpTypeInfo = new SFPTypeInfo();
		sfpPort = new SFPPort();
		parentData = new SFPParentTypeData();
	}

	/**
	 * Copies references, so the copy shares its nested objects and arrays with the source rather
	 * than owning separate ones.
	 */
	public SFPInfo(SFPInfo _source) {
		sfpTypeInfo = _source.sfpTypeInfo;
		sfpPort = _source.sfpPort;
		parentData = _source.parentData;
		reserved1 = _source.reserved1;
		reserved2 = _source.reserved2;
	}

	public SFPParentTypeData getParentData() {
		return parentData;
	}

	public byte[] getReserved1() {
		return reserved1;
	}

	public byte[] getReserved2() {
		return reserved2;
	}

	public SFPPort getSfpPort() {
		return sfpPort;
	}

	public SFPTypeInfo getSfpTypeInfo() {
		return sfpTypeInfo;
	}

	public void setParentData(SFPParentTypeData _x) {
		parentData = _x;
	}

	public void setReserved1(byte[] _x) {
		reserved1 = _x;
	}

	public void setReserved2(byte[] _x) {
		reserved2 = _x;
	}

	public void setSfpPort(SFPPort _x) {
		sfpPort = _x;
	}

	public void setSfpTypeInfo(SFPTypeInfo _x) {
		sfpTypeInfo = _x;
	}

	/**
	 * Each nested decoder reads in place, so none of the three nested fields may be null when this
	 * runs.
	 */
	public void xdrDecode(XDRInputStream _xdrs) throws RPCError {
		sfpTypeInfo.xdrDecode(_xdrs);
		sfpPort.xdrDecode(_xdrs);
		parentData.xdrDecode(_xdrs);
		reserved1 = _xdrs.getFixedOpaque(12);
		reserved2 = _xdrs.getVariableOpaque();
	}

	public void xdrEncode(XDROutputStream _xdrs) throws RPCError {
		sfpTypeInfo.xdrEncode(_xdrs);
		sfpPort.xdrEncode(_xdrs);
		parentData.xdrEncode(_xdrs);
		_xdrs.putFixedOpaque(reserved1, 12);
		_xdrs.putVariableOpaque(reserved2);
	}

	private SFPTypeInfo sfpTypeInfo;
	private SFPPort sfpPort;
	private SFPParentTypeData parentData;
	private byte reserved1[];
	private byte reserved2[];
}
