/*
 * Carries an encryption type and, for the PKCS5 type, its PKCS5 data as an XDR union: the type
 * goes first, and its value decides whether the data follows.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EncryptedPassword implements XDRType, SYMbolAPIConstants {
    private EncryptionType type = new EncryptionType();
    private PKCS5EncryptionData pkcs5Data = new PKCS5EncryptionData();

    public EncryptedPassword() {
    }

    public EncryptedPassword(EncryptedPassword arg) {
        type = arg.type;
        pkcs5Data = arg.pkcs5Data;
    }

    public PKCS5EncryptionData getPkcs5Data() {
        return pkcs5Data;
    }

    public EncryptionType getType() {
        return type;
    }

    public void setPkcs5Data(PKCS5EncryptionData argVal) {
        this.pkcs5Data = argVal;
    }

    public void setType(EncryptionType argVal) {
        this.type = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        type.xdrDecode(xdr);
        // Only ENCRYPT_PKCS5_SHA1_DES, value 1, has a data arm, so for the default value 0 or any
        // other value decode stops after the type and leaves pkcs5Data untouched.
        switch (type.getValue()) {
        case EncryptionType.ENCRYPT_PKCS5_SHA1_DES :
            pkcs5Data.xdrDecode(xdr);
            break;
        }
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        type.xdrEncode(xdr);
        // Must branch exactly as xdrDecode does, so pkcs5Data is written only when the reader will
        // expect it.
        switch (type.getValue()) {
        case EncryptionType.ENCRYPT_PKCS5_SHA1_DES :
            pkcs5Data.xdrEncode(xdr);
            break;
        }
    }
}
