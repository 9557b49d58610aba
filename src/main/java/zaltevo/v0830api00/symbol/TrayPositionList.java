/*
 * Holds an array of tray positions and moves it through XDR as a 32-bit element count followed by
 * each position in array order; decoding builds a fresh array and replaces the field.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 *  Device Addressing: Tray slot position information list
 */
public class TrayPositionList implements XDRType, SYMbolAPIConstants {
        private TrayPosition[] trayPosition; // array

        public TrayPositionList() {}

        /**
         * Shares the same array as the source, so changes to its elements show in both lists.
         */
        public TrayPositionList(TrayPositionList orig) {
                this.trayPosition = orig.trayPosition;
        }

        /**
         * Get the tray position.
         * @return Tray position.
         */
        public TrayPosition[] getTrayPosition() {
                return trayPosition;
        }

        /**
         * Set the tray position.
         * @param newTrayPosition Tray position.
         */
        public void setTrayPosition(TrayPosition[] newTrayPosition) {
                trayPosition = newTrayPosition;
        }

        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                // Masking treats the count as unsigned, so a stored 0xFFFFFFFF gives 4294967295
                // rather than -1; the loop index is a long to match.
                long len = xdr.getInt() & 0xFFFFFFFFL;
                List<TrayPosition> list = new ArrayList<TrayPosition>();
                for (long i = 0; i < len; i++) {
                        TrayPosition item = new TrayPosition();
                        item.xdrDecode(xdr);
                        list.add(item);
                }
                trayPosition = list.toArray(new TrayPosition[list.size()]);
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                // A null array is written as count 0, so decoding it back gives an empty array,
                // not null.
                int len = (trayPosition == null ? 0 : trayPosition.length);
                xdr.putInt(len);
                for (int i = 0; i < len; i++)
                        trayPosition[i].xdrEncode(xdr);
        }
}
