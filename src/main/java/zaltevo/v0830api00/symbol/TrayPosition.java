package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Device Addressing: Tray slot position information
 */
public class TrayPosition implements XDRType, SYMbolAPIConstants {
        /**
         * Both fields are signed on the wire, unlike the unsigned tray and slot numbers in
         * TraySlot, so negative values carry through as they are.
         */
        private int trayId; // 32-bit signed integer
        private int rackId; // 32-bit signed integer

        public TrayPosition() {}

        public TrayPosition(TrayPosition orig) {
                this.trayId = orig.trayId;
                this.rackId = orig.rackId;
        }

        /**
         * Get the rack position
         * @return Rack Id.
         */
        public int getRackId() {
                return rackId;
        }

        /**
         * Get the tray's position.
         * @return Trayid.
         */
        public int getTrayId() {
                return trayId;
        }

        /**
         * Set the rack position
         * @param newRackId Rack Id.
         */
        public void setRackId(int newRackId) {
                rackId = newRackId;
        }

        /**
         * Set the tray's position.
         * @param newTrayId Trayid.
         */
        public void setTrayId(int newTrayId) {
                trayId = newTrayId;
        }

        /**
         * Reads trayId before rackId. Swapping the order in only one of the two methods swaps the
         * fields.
         */
        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                trayId = (int)(xdr.getInt());
                rackId = (int)(xdr.getInt());
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                xdr.putInt((int)(trayId));
                xdr.putInt((int)(rackId));
        }
}
