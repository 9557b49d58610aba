/*
 * Pairs a Capability with three flags for enabled, compliant and within limits, and moves them
 * over XDR with the capability first and the flags in declared order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PremiumFeature implements XDRType, SYMbolAPIConstants {
    private Capability capability = new Capability();
    /**
     * Each flag is a separate XDR boolean, encoded per the standard as a 4-byte int of 0 or 1, so
     * the three flags take 12 bytes.
     */
    private boolean  isEnabled;

    private boolean  isCompliant;

    private boolean  isWithinLimits;

    public PremiumFeature() {}

    /**
     * Shallow copy: the Capability object is shared, so decoding into the copy also changes the
     * source's capability.
     */
    public PremiumFeature(PremiumFeature source) {
	this.capability = source.capability;
	this.isEnabled = source.isEnabled;
	this.isCompliant = source.isCompliant;
	this.isWithinLimits = source.isWithinLimits;
    }

    public Capability getCapability() { return this.capability; }
    public boolean getIsCompliant() { return this.isCompliant; }
    public boolean getIsEnabled() { return this.isEnabled; }
    public boolean getIsWithinLimits() { return this.isWithinLimits; }
    public void setCapability(Capability capability) { this.capability = capability; }
    public void setIsCompliant(boolean isCompliant) { this.isCompliant = isCompliant; }
    public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
    public void setIsWithinLimits(boolean isWithinLimits) { this.isWithinLimits = isWithinLimits; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
        capability.xdrDecode(xdr);
	isEnabled = xdr.getBoolean();
	isCompliant = xdr.getBoolean();
	isWithinLimits = xdr.getBoolean();
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        capability.xdrEncode(xdr);
	xdr.putBoolean(isEnabled);
	xdr.putBoolean(isCompliant);
	xdr.putBoolean(isWithinLimits);
    }
}
