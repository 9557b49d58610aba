/*
 * Bundles a key version, a capability, an SAIdentifier and a digest, and moves them through XDR in
 * that order: an int, two nested records decoded in place, then a variable-length opaque digest.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class FeatureKey implements XDRType, SYMbolAPIConstants {
    private int keyVersion;
    /**
     * Both nested records are created up front because xdrDecode fills them in place, and
     * replacing either one with null through its setter makes encode and decode throw
     * NullPointerException.
     */
    private Capability capability = new Capability();
    private SAIdentifier saId = new SAIdentifier();
    private byte[] digest;

    public FeatureKey() {
    }

    /**
     * Shares capability, saId and the digest array with arg, so decoding into the copy also
     * overwrites the two nested records of arg.
     */
    public FeatureKey(FeatureKey arg) {
        keyVersion = arg.keyVersion;
        capability = arg.capability;
        saId = arg.saId;
        digest = arg.digest;
    }

    public Capability getCapability() {
        return capability;
    }

    public byte[] getDigest() {
        return digest;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public SAIdentifier getSaId() {
        return saId;
    }

    public void setCapability(Capability argVal) {
        this.capability = argVal;
    }

    public void setDigest(byte[] argVal) {
        this.digest = argVal;
    }

    public void setKeyVersion(int argVal) {
        this.keyVersion = argVal;
    }

    public void setSaId(SAIdentifier argVal) {
        this.saId = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        keyVersion = xdr.getInt();
        capability.xdrDecode(xdr);
        saId.xdrDecode(xdr);
        digest = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putInt(keyVersion);
        capability.xdrEncode(xdr);
        saId.xdrEncode(xdr);
        xdr.putVariableOpaque(digest);
    }
}
