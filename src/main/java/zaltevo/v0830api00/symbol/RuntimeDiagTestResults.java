package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A set of diagnostic test results.
 */
public class RuntimeDiagTestResults implements XDRType, SYMbolAPIConstants
{
    /**
     *  The test ID which produced these results.
     */
    private RuntimeDiagTestID testID;
    /**
     *  The channel over which the test is to be run.
     *  Any test that is specific to a channel is run on the associated channel.
     *  Any test that is not specific to a channel is only run 
     *  on the connected channel specified by this variable.
     *  Using 0 for this variable will run a test on the connected channel.
     */
    private int channel;
    /**
     *  Status of returned test results.
     */
    private RuntimeDiagTestStatus testStatus;
    /**
     *  The level of testing requested by the caller of selfTestExecute.
     */
    private RuntimeDiagTestLevel testLevel;

    /**
     * The nested objects are built here because xdrDecode decodes into them in place. If a setter
     * replaces one with null, decode throws NullPointerException.
     */
    public RuntimeDiagTestResults()
    {
        testID = new RuntimeDiagTestID();
        testStatus = new RuntimeDiagTestStatus();
        testLevel = new RuntimeDiagTestLevel();
    }

    /**
     * The copy shares testID, testStatus and testLevel with old, so a decode or setValue through
     * one is seen through the other.
     */
    public RuntimeDiagTestResults(RuntimeDiagTestResults old)
    {
        this.testID = old.testID;
        this.channel = old.channel;
        this.testStatus = old.testStatus;
        this.testLevel = old.testLevel;
    }

    public int getChannel()
    {
        return channel;
    }

    public RuntimeDiagTestID getTestID()
    {
        return testID;
    }

    public RuntimeDiagTestLevel getTestLevel()
    {
        return testLevel;
    }

    public RuntimeDiagTestStatus getTestStatus()
    {
        return testStatus;
    }

    public void setChannel(int _x)
    {
        this.channel = _x;
    }

    public void setTestID(RuntimeDiagTestID _x)
    {
        this.testID = _x;
    }

    public void setTestLevel(RuntimeDiagTestLevel _x)
    {
        this.testLevel = _x;
    }

    public void setTestStatus(RuntimeDiagTestStatus _x)
    {
        this.testStatus = _x;
    }

    /**
     * Field order must match xdrEncode exactly. The stream carries no field tags, so swapping two
     * steps misreads every later field.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        testID.xdrDecode(_xdr);
        channel = _xdr.getInt();
        testStatus.xdrDecode(_xdr);
        testLevel.xdrDecode(_xdr);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        testID.xdrEncode(_xdr);
        _xdr.putInt(channel);
        testStatus.xdrEncode(_xdr);
        testLevel.xdrEncode(_xdr);
    }

}
