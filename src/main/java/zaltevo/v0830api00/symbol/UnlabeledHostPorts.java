package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlabeled host ports: Host ports representing host ports which are not explicitly labeled by the host administrator.
 */
public class UnlabeledHostPorts implements XDRType, SYMbolAPIConstants {
	private HostPort[] value; // array

	public UnlabeledHostPorts(){}

	public UnlabeledHostPorts(UnlabeledHostPorts orig) {
		this.value = orig.value;
	}

	/**
	 * Get the set of HostPorts
	 *
	 * @return HostPort array
	 */
	public HostPort[] getValue() {
		return value;
	}

	/**
	 * Set the set of HostPorts
	 *
	 * @param newValue HostPort array
	 */
	public void setValue(HostPort[] newValue) {
		value = newValue;
	}

	/**
	 * XDR decoding
	 */
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// The unsigned count is masked into a long. Decoding always yields a non-null array,
		// possibly empty.
		long len = xdr.getInt() & 0xFFFFFFFFL;
		List<HostPort> list = new ArrayList<HostPort>();
		for (long i = 0; i < len; i++) {
			HostPort item = new HostPort();
			item.xdrDecode(xdr);
			list.add(item);
		}
		value = list.toArray(new HostPort[list.size()]);
	}

	/**
	 * XDR encoding
	 */
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		// Null encodes as a zero count, the same as an empty array. Every element must be
		// non-null.
		int len = (int) (value == null ? 0 : value.length);
		xdr.putInt(len);
		for (int i = 0; i < len; i++)
			value[i].xdrEncode(xdr);
	}
}
