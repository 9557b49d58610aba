/*
 * Wraps a tray type code as one int that crosses an XDR stream as a single 32-bit integer; the
 * constants list codes 1 through 8, and Tray decodes and encodes its instance in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Device Information: Type of a physical tray
 */
public class TrayType implements XDRType, SYMbolAPIConstants {
        public final static int TRAY_TYPE_SYM1000 = 1;
        public final static int TRAY_TYPE_SYM2000 = 2;
        public final static int TRAY_TYPE_SYM2772 = 3;
        public final static int TRAY_TYPE_PCIRAID = 4;
        public final static int TRAY_TYPE_GENERIC = 5;
        public final static int TRAY_TYPE_SYM2200 = 6;
        public final static int TRAY_TYPE_SYM1200 = 7;
        public final static int TRAY_TYPE_SYM2882 = 8;

        /**
         * Defaults to 0 from the no-argument constructor, below every listed code.
         */
        private int value; // enum

        public TrayType(){}

        /**
         * Takes the code as given; neither this constructor nor setValue checks it against the
         * constants.
         */
        public TrayType(int orig) {
                this.value = orig;
        }

        public TrayType(TrayType orig) {
                this.value = orig.value;
        }

        /**
         * Get the TrayTypeValue, such as TRAY_TYPE_SYM1000.
         * @return Tray type value.
         */
        public int getValue() {
                return value;
        }

        /**
         * Set the TrayTypeValue, such as TRAY_TYPE_SYM1000.
         * @param newValue Tray type value.
         */
        public void setValue(int newValue) {
                value = newValue;
        }

        /**
         * Replaces the value with the next stream integer, so any code the peer sends is kept as
         * is.
         */
        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                value = (int)(xdr.getInt());
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                xdr.putInt((int)(value));
        }
}
