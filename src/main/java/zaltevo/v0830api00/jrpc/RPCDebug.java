package zaltevo.v0830api00.jrpc;

import zaltevo.trace.Trace;

public class RPCDebug
{

    public RPCDebug()
    {
    }

    /**
     * Dumps the buffers in order until the message size is covered. The last buffer may hold spare
     * bytes beyond the message, and those are not printed. A zero-size message prints nothing.
     */
    public static void dumpIOV( int traceComponent, XDRMessageIOV msg )
    {
        byte[] buffer = null;
        int msgSize = msg.getMessageSize();
        int elementToDump = 0, amountDumped = 0, amountInBuffer = 0;

        while( amountDumped < msgSize )
        {
            // Fetch the current buffer.
            buffer = msg.getBuffer( elementToDump );
            // Determine amount to dump from this buffer.
            amountInBuffer = Math.min( buffer.length, ( msgSize - amountDumped ) );
            // Dump the current buffer content.
            Trace.printBuffer(  traceComponent, "IOV element " + elementToDump, buffer, 0, amountInBuffer );
            // Update size dumped statistics.
            amountDumped += amountInBuffer;
            // Update element pointer.
            elementToDump++;
        }
    }
}
