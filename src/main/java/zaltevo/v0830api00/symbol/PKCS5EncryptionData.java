/*
 * Holds an iteration count, an 8-byte salt and a ciphertext, and moves them over XDR in that order
 * as an int, a fixed 8-byte opaque and a length-prefixed opaque.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PKCS5EncryptionData implements XDRType, SYMbolAPIConstants {
    private int      iterations;

    /**
     * 8-byte salt
     */
    private byte[]    salt;

    private byte[]    cipherText;

    public PKCS5EncryptionData() {}

    public PKCS5EncryptionData(PKCS5EncryptionData source) {
	this.iterations = source.iterations;
	this.salt = source.salt;
	this.cipherText = source.cipherText;
    }

    public byte[] getCipherText() { return this.cipherText; }
    public int getIterations() { return this.iterations; }
    public byte[] getSalt() { return this.salt; }
    public void setCipherText(byte[] cipherText) { this.cipherText = cipherText; }
    public void setIterations(int iterations) { this.iterations = iterations; }
    public void setSalt(byte[] salt) { this.salt = salt; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
	iterations = xdr.getInt();
	// A fixed opaque has no length prefix, so this 8 must match the 8 used in xdrEncode.
	salt = xdr.getFixedOpaque(8);
	// A variable opaque is length-prefixed and, per XDR, padded to a multiple of four, so 5 bytes
	// of ciphertext take 4 + 5 + 3 = 12 bytes.
	cipherText = xdr.getVariableOpaque();
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
	xdr.putInt(iterations);
	xdr.putFixedOpaque(salt, 8);
	xdr.putVariableOpaque(cipherText);
    }
}
