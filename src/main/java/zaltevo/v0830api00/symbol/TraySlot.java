package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Tray slot position: The position of a device is constrained by its inter-relation with the tray that contains the
 * device.
 */
public class TraySlot implements XDRType, SYMbolAPIConstants {
        /**
         * Both are unsigned 32-bit on the wire but kept in Java ints, so values from 2^31 up
         * appear negative. Use a 0xFFFFFFFFL mask to read them.
         */
        private int tray; // 32-bit unsigned integer
        private int slot; // 32-bit unsigned integer

        public TraySlot() {}

        public TraySlot(TraySlot orig) {
                this.tray = orig.tray;
                this.slot = orig.slot;
        }

        /**
         * Get the slot.
         * @return Tray slot.
         */
        public int getSlot() {
                return slot;
        }

        /**
         * Get the tray.
         * @return Tray.
         */
        public int getTray() {
                return tray;
        }

        /**
         * Set the slot.
         * @param newSlot Tray slot.
         */
        public void setSlot(int newSlot) {
                slot = newSlot;
        }

        /**
         * Set the tray.
         * @param newTray Tray.
         */
        public void setTray(int newTray) {
                tray = newTray;
        }

        /**
         * Tray comes before slot on the wire, matching xdrEncode.
         */
        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                tray = (int)(xdr.getInt());
                slot = (int)(xdr.getInt());
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                xdr.putInt((int)(tray));
                xdr.putInt((int)(slot));
        }
}
