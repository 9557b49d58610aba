package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Describes a snapshot volume's repository full condition.  Contains the repository volume and the volume's full
 * policy.
 */
public class FullRepository
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Created up front, like fullPolicy, because xdrDecode fills both in place; setting either to
     * null makes decoding and encoding throw NullPointerException.
     */
    private LegacyVolRef        repositoryVolume = new LegacyVolRef();
    /** What happens when the repository is full */
    private RepositoryFullPolicy fullPolicy = new RepositoryFullPolicy();

    /** Constructs an empty FullRepository object. */
    public FullRepository() { }

    /** Copy constructor. */
    public FullRepository(FullRepository src)
    {
        repositoryVolume = src.repositoryVolume;
        fullPolicy = src.fullPolicy;
    }

    public RepositoryFullPolicy getFullPolicy() { return fullPolicy; }

    public LegacyVolRef getRepositoryVolume() { return repositoryVolume; }

    /** Sets what happens when the repository is full. */
    public void setFullPolicy(RepositoryFullPolicy value)
    {
        fullPolicy = value;
    }

    public void setRepositoryVolume(LegacyVolRef value)
    {
        repositoryVolume = value;
    }

    /**
     * The repository volume comes before the full policy on the wire, the same order as xdrEncode.
     */
    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        repositoryVolume.xdrDecode(xdr);
        fullPolicy.xdrDecode(xdr);
    }

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        repositoryVolume.xdrEncode(xdr);
        fullPolicy.xdrEncode(xdr);
    }

}
