/*
 * Carries an array of tray references across XDR as a count, then each reference in order, the
 * same layout the position list uses.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Device Addressing: List of tray object references.
 */
public class TrayRefList implements XDRType, SYMbolAPIConstants {
        private TrayRef[] trayRef; // array

        public TrayRefList() {}

        public TrayRefList(TrayRefList orig) {
                this.trayRef = orig.trayRef;
        }

        /**
         * Get the list of trays.
         * @return List of trays.
         */
        public TrayRef[] getTrayRef() {
                return trayRef;
        }

        /**
         * Set the list of trays.
         * @param newTrayRef List of trays.
         */
        public void setTrayRef(TrayRef[] newTrayRef) {
                trayRef = newTrayRef;
        }

        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                // The count is read as a signed int and widened without sign, e.g. a wire value of
                // 0x80000000 becomes 2147483648, so large counts stay positive.
                long len = xdr.getInt() & 0xFFFFFFFFL;
                List<TrayRef> list = new ArrayList<TrayRef>();
                for (long i = 0; i < len; i++) {
                        TrayRef item = new TrayRef();
                        item.xdrDecode(xdr);
                        list.add(item);
                }
                // Decoding always yields a non-null array, empty when the count is 0.
                trayRef = list.toArray(new TrayRef[list.size()]);
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                // Null encodes the same as an empty array: only a zero count goes out.
                int len = (trayRef == null ? 0 : trayRef.length);
                xdr.putInt(len);
                for (int i = 0; i < len; i++)
                        trayRef[i].xdrEncode(xdr);
        }
}
