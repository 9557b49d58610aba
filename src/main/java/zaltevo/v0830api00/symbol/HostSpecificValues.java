/*
 * Holds a block of per-host-type settings and moves it through XDR in one fixed order. The block
 * has eighteen boolean flags, two character device-type codes, a 2-byte reserved area, a host port
 * type label and an 8-byte reserved area. xdrDecode and xdrEncode walk these fields in the same
 * sequence, so the wire layout is defined by those two methods rather than by the field
 * declarations. Inserting, removing or reordering a step in one method without the other misaligns
 * every field after it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostSpecificValues implements XDRType, SYMbolAPIConstants {
    /**
     * Each of the eighteen flags from here through autoLUNTransfer is read and written as one XDR
     * boolean, in exactly this declaration order.
     */
    private boolean waitForDownload;
    private boolean notReadySenseForQuiescenceInProgress;
    private boolean notReadySenseForQuiescenceInProgress2;
    private boolean checkConditionForVendorUniqueUAConditions;
    private boolean reportDeferredErrors;
    private boolean ignoreForceUnitAccess;
    private boolean ignoreWriteCacheDisable;
    private boolean allowReservationOnUnownedLUNs;
    private boolean worldWideNameInStandardInquiry;
    private boolean propagateHostBusResets;
    private boolean reportSCCDeviceEnable;
    private boolean conditionalFCLogout;
    private boolean forceSCSI2;
    private boolean reportUnconfiguredLUNs;
    private boolean ignoreSyncCache;
    private boolean ignoreUTMLunOwnership;
    private boolean reportLUNPreferredPathInStandardInquiry;
    private boolean autoLUNTransfer;
    /**
     * Both device-type codes are kept as Java char and passed to getChar and putChar, so their
     * encoded width is set by the XDR stream classes, not here.
     */
    private char inquiryUnconfiguredDeviceType;
    private char inquiryUnownedDeviceType;
    /**
     * reserved1 is written as fixed opaque of length 2 and reserved2 as length 8; both stay null
     * until decoded or set, because the default constructor leaves them alone.
     */
    private byte reserved1[];
    /**
     * hostPortType is the only object member, and xdrDecode decodes into it in place.
     */
    private UserAssignedLabel hostPortType;
    private byte reserved2[];

    public HostSpecificValues() {
        // Only the label is allocated. Every flag starts false, both char codes start at zero, and
        // both reserved arrays stay null.
        this.hostPortType = new UserAssignedLabel();
    }

    /**
     * Primitive fields are copied by value, but the reserved arrays and the label object are
     * shared with the source. A change made through one instance's arrays or label, including
     * decoding into the label, shows in the other.
     */
    public HostSpecificValues(HostSpecificValues val) {
        this.waitForDownload = val.waitForDownload;
        this.notReadySenseForQuiescenceInProgress = val.notReadySenseForQuiescenceInProgress;
        this.notReadySenseForQuiescenceInProgress2 = val.notReadySenseForQuiescenceInProgress2;
        this.checkConditionForVendorUniqueUAConditions = val.checkConditionForVendorUniqueUAConditions;
        this.reportDeferredErrors = val.reportDeferredErrors;
        this.ignoreForceUnitAccess = val.ignoreForceUnitAccess;
        this.ignoreWriteCacheDisable = val.ignoreWriteCacheDisable;
        this.allowReservationOnUnownedLUNs = val.allowReservationOnUnownedLUNs;
        this.worldWideNameInStandardInquiry = val.worldWideNameInStandardInquiry;
        this.propagateHostBusResets = val.propagateHostBusResets;
        this.reportSCCDeviceEnable = val.reportSCCDeviceEnable;
        this.conditionalFCLogout = val.conditionalFCLogout;
        this.forceSCSI2 = val.forceSCSI2;
        this.reportUnconfiguredLUNs = val.reportUnconfiguredLUNs;
        this.ignoreSyncCache = val.ignoreSyncCache;
        this.ignoreUTMLunOwnership = val.ignoreUTMLunOwnership;
        this.reportLUNPreferredPathInStandardInquiry = val.reportLUNPreferredPathInStandardInquiry;
        this.autoLUNTransfer = val.autoLUNTransfer;
        this.inquiryUnconfiguredDeviceType = val.inquiryUnconfiguredDeviceType;
        this.inquiryUnownedDeviceType = val.inquiryUnownedDeviceType;
        this.reserved1 = val.reserved1;
        this.hostPortType = val.hostPortType;
        this.reserved2 = val.reserved2;
    }

    public boolean getAllowReservationOnUnownedLUNs() {
        return this.allowReservationOnUnownedLUNs;
    }

    public boolean getAutoLUNTransfer() {
        return this.autoLUNTransfer;
    }

    public boolean getCheckConditionForVendorUniqueUAConditions() {
        return this.checkConditionForVendorUniqueUAConditions;
    }

    public boolean getConditionalFCLogout() {
        return this.conditionalFCLogout;
    }

    public boolean getForceSCSI2() {
        return this.forceSCSI2;
    }

    public UserAssignedLabel getHostPortType() {
        return this.hostPortType;
    }

    public boolean getIgnoreForceUnitAccess() {
        return this.ignoreForceUnitAccess;
    }

    public boolean getIgnoreSyncCache() {
        return this.ignoreSyncCache;
    }

    public boolean getIgnoreUTMLunOwnership() {
        return this.ignoreUTMLunOwnership;
    }

    public boolean getIgnoreWriteCacheDisable() {
        return this.ignoreWriteCacheDisable;
    }

    public char getInquiryUnconfiguredDeviceType() {
        return this.inquiryUnconfiguredDeviceType;
    }

    public char getInquiryUnownedDeviceType() {
        return this.inquiryUnownedDeviceType;
    }

    public boolean getNotReadySenseForQuiescenceInProgress() {
        return this.notReadySenseForQuiescenceInProgress;
    }

    public boolean getNotReadySenseForQuiescenceInProgress2() {
        return this.notReadySenseForQuiescenceInProgress2;
    }

    public boolean getPropagateHostBusResets() {
        return this.propagateHostBusResets;
    }

    public boolean getReportDeferredErrors() {
        return this.reportDeferredErrors;
    }

    public boolean getReportLUNPreferredPathInStandardInquiry() {
        return this.reportLUNPreferredPathInStandardInquiry;
    }

    public boolean getReportSCCDeviceEnable() {
        return this.reportSCCDeviceEnable;
    }

    public boolean getReportUnconfiguredLUNs() {
        return this.reportUnconfiguredLUNs;
    }

    /**
     * Returns the stored array itself, so writing into it changes what xdrEncode later sends.
     */
    public byte[] getReserved1() {
        return this.reserved1;
    }

    public byte[] getReserved2() {
        return this.reserved2;
    }

    public boolean getWaitForDownload() {
        return this.waitForDownload;
    }

    public boolean getWorldWideNameInStandardInquiry() {
        return this.worldWideNameInStandardInquiry;
    }

    public void setAllowReservationOnUnownedLUNs(boolean _x) {
        this.allowReservationOnUnownedLUNs = _x;
    }

    public void setAutoLUNTransfer(boolean _x) {
        this.autoLUNTransfer = _x;
    }

    public void setCheckConditionForVendorUniqueUAConditions(boolean _x) {
        this.checkConditionForVendorUniqueUAConditions = _x;
    }

    public void setConditionalFCLogout(boolean _x) {
        this.conditionalFCLogout = _x;
    }

    public void setForceSCSI2(boolean _x) {
        this.forceSCSI2 = _x;
    }

    public void setHostPortType(UserAssignedLabel _x) {
        // The label passed here is the object xdrDecode will later decode into, so it must not be
        // null before decoding.
        this.hostPortType = _x;
    }

    public void setIgnoreForceUnitAccess(boolean _x) {
        this.ignoreForceUnitAccess = _x;
    }

    public void setIgnoreSyncCache(boolean _x) {
        this.ignoreSyncCache = _x;
    }

    public void setIgnoreUTMLunOwnership(boolean _x) {
        this.ignoreUTMLunOwnership = _x;
    }

    public void setIgnoreWriteCacheDisable(boolean _x) {
        this.ignoreWriteCacheDisable = _x;
    }

    public void setInquiryUnconfiguredDeviceType(char _x) {
        this.inquiryUnconfiguredDeviceType = _x;
    }

    public void setInquiryUnownedDeviceType(char _x) {
        this.inquiryUnownedDeviceType = _x;
    }

    public void setNotReadySenseForQuiescenceInProgress(boolean _x) {
        this.notReadySenseForQuiescenceInProgress = _x;
    }

    public void setNotReadySenseForQuiescenceInProgress2(boolean _x) {
        this.notReadySenseForQuiescenceInProgress2 = _x;
    }

    public void setPropagateHostBusResets(boolean _x) {
        this.propagateHostBusResets = _x;
    }

    public void setReportDeferredErrors(boolean _x) {
        this.reportDeferredErrors = _x;
    }

    public void setReportLUNPreferredPathInStandardInquiry(boolean _x) {
        this.reportLUNPreferredPathInStandardInquiry = _x;
    }

    public void setReportSCCDeviceEnable(boolean _x) {
        this.reportSCCDeviceEnable = _x;
    }

    public void setReportUnconfiguredLUNs(boolean _x) {
        this.reportUnconfiguredLUNs = _x;
    }

    public void setReserved1(byte _x[]) {
        this.reserved1 = _x;
    }

    public void setReserved2(byte _x[]) {
        this.reserved2 = _x;
    }

    public void setWaitForDownload(boolean _x) {
        this.waitForDownload = _x;
    }

    public void setWorldWideNameInStandardInquiry(boolean _x) {
        this.worldWideNameInStandardInquiry = _x;
    }

    /**
     * Reads the eighteen flags in declaration order, then the two chars, then 2 reserved bytes,
     * the label and 8 reserved bytes. Flags and chars are overwritten and both reserved arrays are
     * replaced with new ones, but the label is decoded in place, so any copy sharing it sees the
     * new contents.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.waitForDownload = xdr.getBoolean();
        this.notReadySenseForQuiescenceInProgress = xdr.getBoolean();
        this.notReadySenseForQuiescenceInProgress2 = xdr.getBoolean();
        this.checkConditionForVendorUniqueUAConditions = xdr.getBoolean();
        this.reportDeferredErrors = xdr.getBoolean();
        this.ignoreForceUnitAccess = xdr.getBoolean();
        this.ignoreWriteCacheDisable = xdr.getBoolean();
        this.allowReservationOnUnownedLUNs = xdr.getBoolean();
        this.worldWideNameInStandardInquiry = xdr.getBoolean();
        this.propagateHostBusResets = xdr.getBoolean();
        this.reportSCCDeviceEnable = xdr.getBoolean();
        this.conditionalFCLogout = xdr.getBoolean();
        this.forceSCSI2 = xdr.getBoolean();
        this.reportUnconfiguredLUNs = xdr.getBoolean();
        this.ignoreSyncCache = xdr.getBoolean();
        this.ignoreUTMLunOwnership = xdr.getBoolean();
        this.reportLUNPreferredPathInStandardInquiry = xdr.getBoolean();
        this.autoLUNTransfer = xdr.getBoolean();
        // The two device-type codes come right after the last flag, autoLUNTransfer, and before
        // the first reserved area.
        this.inquiryUnconfiguredDeviceType = xdr.getChar();
        this.inquiryUnownedDeviceType = xdr.getChar();
        // The 2-byte length of this reserved area is fixed by the code, not read from the stream,
        // so it must match the 2 used in xdrEncode.
        this.reserved1 = xdr.getFixedOpaque(2);
        // The label sits between the two reserved areas, so the 8-byte area is read only after the
        // label has taken its share of the stream.
        this.hostPortType.xdrDecode(xdr);
        // The final 8 reserved bytes close the record; nothing else is read for this structure.
        this.reserved2 = xdr.getFixedOpaque(8);

    }

    /**
     * Mirrors xdrDecode step for step. If the order here differs, or if the lengths 2 and 8 differ
     * from those used in decoding, the reader finds the label and later fields at the wrong
     * position.
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        xdr.putBoolean(this.waitForDownload);
        xdr.putBoolean(this.notReadySenseForQuiescenceInProgress);
        xdr.putBoolean(this.notReadySenseForQuiescenceInProgress2);
        xdr.putBoolean(this.checkConditionForVendorUniqueUAConditions);
        xdr.putBoolean(this.reportDeferredErrors);
        xdr.putBoolean(this.ignoreForceUnitAccess);
        xdr.putBoolean(this.ignoreWriteCacheDisable);
        xdr.putBoolean(this.allowReservationOnUnownedLUNs);
        xdr.putBoolean(this.worldWideNameInStandardInquiry);
        xdr.putBoolean(this.propagateHostBusResets);
        xdr.putBoolean(this.reportSCCDeviceEnable);
        xdr.putBoolean(this.conditionalFCLogout);
        xdr.putBoolean(this.forceSCSI2);
        xdr.putBoolean(this.reportUnconfiguredLUNs);
        xdr.putBoolean(this.ignoreSyncCache);
        xdr.putBoolean(this.ignoreUTMLunOwnership);
        xdr.putBoolean(this.reportLUNPreferredPathInStandardInquiry);
        xdr.putBoolean(this.autoLUNTransfer);
        // The char codes are written after all eighteen flags, matching where xdrDecode expects
        // them.
        xdr.putChar(this.inquiryUnconfiguredDeviceType);
        xdr.putChar(this.inquiryUnownedDeviceType);
        // reserved1 is written with an explicit length of 2, the same count xdrDecode reads back.
        xdr.putFixedOpaque(this.reserved1, 2);
        this.hostPortType.xdrEncode(xdr);
        // reserved2 is written with length 8, matching the 8 bytes read at the end of xdrDecode.
        xdr.putFixedOpaque(this.reserved2, 8);

    }
}
