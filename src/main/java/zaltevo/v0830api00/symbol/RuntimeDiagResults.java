package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Result of a run-time diagnostics run: the return code of the procedure, the overall status of
 * the tests (a return code value such as RETCODE_OK or RETCODE_DIAG_TIMEOUT) and the counted list
 * of per-test results.
 */
public class RuntimeDiagResults implements XDRType, SYMbolAPIConstants
{
    private ReturnCode returnCode;
    private ReturnCode statusCode;
    private RuntimeDiagTestResults[] testResults;

    public RuntimeDiagResults()
    {
        returnCode = new ReturnCode();
        statusCode = new ReturnCode();
        testResults = new RuntimeDiagTestResults[0];
    }

    public ReturnCode getReturnCode()
    {
        return returnCode;
    }

    public ReturnCode getStatusCode()
    {
        return statusCode;
    }

    public RuntimeDiagTestResults[] getTestResults()
    {
        return testResults;
    }

    public void setTestResults(RuntimeDiagTestResults[] _x)
    {
        this.testResults = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        returnCode.xdrDecode(_xdr);
        statusCode.xdrDecode(_xdr);
        testResults = new RuntimeDiagTestResults[_xdr.getInt()];
        for (int i = 0; i < testResults.length; i++)
        {
            testResults[i] = new RuntimeDiagTestResults();
            testResults[i].xdrDecode(_xdr);
        }
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        returnCode.xdrEncode(_xdr);
        statusCode.xdrEncode(_xdr);
        _xdr.putInt(testResults.length);
        for (int i = 0; i < testResults.length; i++)
        {
            testResults[i].xdrEncode(_xdr);
        }
    }

}
