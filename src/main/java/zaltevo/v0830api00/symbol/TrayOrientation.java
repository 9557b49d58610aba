/*
 * Wraps a tray orientation code as one int that crosses an XDR stream as a single 32-bit integer;
 * the constants give the horizontal and vertical codes.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Device Information: Orientation of a tray
 */
public class TrayOrientation implements XDRType, SYMbolAPIConstants {
        public final static int TRAY_ORIENTATION_HORIZONTAL = 1;
        public final static int TRAY_ORIENTATION_VERTICAL = 2;

        /**
         * Starts at 0 with the no-argument constructor, which matches neither constant until it is
         * set or decoded.
         */
        private int value; // enum

        public TrayOrientation(){}

        public TrayOrientation(int orig) {
                this.value = orig;
        }

        public TrayOrientation(TrayOrientation orig) {
                this.value = orig.value;
        }

        /**
         * Get the tray orientation value.
         * @return Tray orientation.
         */
        public int getValue() {
                return value;
        }

        /**
         * Set the tray orientation value.
         * @param newValue Tray orientation.
         */
        public void setValue(int newValue) {
                value = newValue;
        }

        /**
         * Overwrites the value in place with whatever integer the stream holds, with no check
         * against the constants.
         */
        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                value = (int) (xdr.getInt());
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                xdr.putInt((int) (value));
        }
}
