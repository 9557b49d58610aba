package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Detailed Problem Description: Tray lost redundancy.
 */
public class TrayLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
        /**
         * Both refs start as fresh objects because xdrDecode fills them in place.
         */
        private TrayRef trayLostRedundancy = new TrayRef(); // struct
        /**
         * Unsigned on the wire but held in an int, so values of 2^31 and above read as negative.
         */
        private int workingChannel; // Internal_ControllerRef.workingChannelT,32-bit unsigned integer
        private ComponentRef failedEsm = new ComponentRef(); // struct

        public TrayLostRedundancyFailure(){}

        /**
         * Shares both ref objects with orig, so a later xdrDecode on either instance rewrites the
         * refs the other one sees.
         */
        public TrayLostRedundancyFailure(TrayLostRedundancyFailure orig) {
                this.trayLostRedundancy = orig.trayLostRedundancy;
                this.workingChannel = orig.workingChannel;
                this.failedEsm = orig.failedEsm;
        }

        /**
         * Get the failed esm which is the cause of redundancy loss
         * @return Failed ESM.
         */
        public ComponentRef getFailedEsm() {
                return failedEsm;
        }

        /**
         * Get the tray which malfunctioned.
         * @return Tray ref.
         */
        public TrayRef getTrayLostRedundancy() {
                return trayLostRedundancy;
        }

        /**
         * Get the working channel
         * @return Working channel.
         */
        public int getWorkingChannel() {
                return workingChannel;
        }

        /**
         * Set the failed esm which is the cause of redundancy loss
         * @param newFailedEsm Failed Esm.
         */
        public void setFailedEsm(ComponentRef newFailedEsm) {
                failedEsm = newFailedEsm;
        }

        /**
         * Set the tray which malfunctioned.
         * @param newTrayLostRedundancy Tray ref.
         */
        public void setTrayLostRedundancy(TrayRef newTrayLostRedundancy) {
                trayLostRedundancy = newTrayLostRedundancy;
        }

        /**
         * Set the working channel
         * @param newWorkingChannel Working channel.
         */
        public void setWorkingChannel(int newWorkingChannel) {
                workingChannel = newWorkingChannel;
        }

        /**
         * Wire order is tray ref, then channel, then failed ESM ref; xdrEncode must keep the same
         * order.
         */
        public void xdrDecode(XDRInputStream xdr) throws RPCError {
                trayLostRedundancy.xdrDecode(xdr);
                workingChannel = (int)(xdr.getInt());
                failedEsm.xdrDecode(xdr);
        }

        public void xdrEncode(XDROutputStream xdr) throws RPCError {
                trayLostRedundancy.xdrEncode(xdr);
                xdr.putInt((int)(workingChannel));
                failedEsm.xdrEncode(xdr);
        }
}
