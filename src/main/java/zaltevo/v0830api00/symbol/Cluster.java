package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wire layout is clusterRef, label, then the two flags as XDR booleans. xdrDecode and xdrEncode
 * must keep this same order.
 */
public class Cluster implements XDRType, SYMbolAPIConstants {
    private ClusterRef clusterRef = new ClusterRef();
    private UserAssignedLabel label = new UserAssignedLabel();
    private boolean isSAControlled;
    private boolean confirmLUNMappingCreation;

    /**
     * Empty constructor
     */
    public Cluster() {}

    /**
     * Initializing constructor
     * @param other Cluster object to use to initialize values.
     */
    public Cluster(Cluster other) {
        // clusterRef and label are shared with other, not copied. The two flags are copied by
        // value.
        clusterRef              = other.clusterRef;
        label                   = other.label;
        isSAControlled          = other.isSAControlled;
        confirmLUNMappingCreation = other.confirmLUNMappingCreation;
    }

    /**
     * Get clusterRef
     * @return ClusterRef clusterRef
     */
    public ClusterRef getClusterRef() {
        return clusterRef;
    }

    /**
     * Get confirmLUNMappingCreation
     * @return boolean confirmLUNMappingCreation
     */
    public boolean getConfirmLUNMappingCreation() {
        return confirmLUNMappingCreation;
    }

    /**
     * Get isSAControlled
     * @return boolean isSAControlled
     */
    public boolean getIsSAControlled() {
        return isSAControlled;
    }

    /**
     * Get label
     * @return UserAssignedLabel label
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * Set clusterRef
     * @param clusterRef ClusterRef clusterRef.
     */
    public void setClusterRef(ClusterRef clusterRef) {
        this.clusterRef=clusterRef;
    }

    /**
     * Set confirmLUNMappingCreation
     * @param confirmLUNMappingCreation boolean confirmLUNMappingCreation.
     */
    public void setConfirmLUNMappingCreation(boolean confirmLUNMappingCreation) {
        this.confirmLUNMappingCreation=confirmLUNMappingCreation;
    }

    /**
     * Set isSAControlled
     * @param isSAControlled boolean isSAControlled.
     */
    public void setIsSAControlled(boolean isSAControlled) {
        this.isSAControlled=isSAControlled;
    }

    /**
     * Set label
     * @param label UserAssignedLabel label.
     */
    public void setLabel(UserAssignedLabel label) {
        this.label=label;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Both nested objects decode in place, so neither may have been set to null.
        clusterRef.xdrDecode(xdr);
        label.xdrDecode(xdr);
        // The flags follow label directly, so any change in how label is encoded shifts where
        // these are read.
        isSAControlled=xdr.getBoolean();
        confirmLUNMappingCreation=xdr.getBoolean();
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        clusterRef.xdrEncode(xdr);
        label.xdrEncode(xdr);
        // Written in the same order xdrDecode reads them. Each XDR boolean takes a full four-byte
        // unit.
        xdr.putBoolean(isSAControlled);
        xdr.putBoolean(confirmLUNMappingCreation);
    }

}
