/*
 * Wraps the RPC message type as a single XDR int, CALL being 0 and REPLY 1; RPCMsgBody reads it
 * first to choose which part follows.
 */
package zaltevo.v0830api00.jrpc;

public class RPCMsgType
    implements XDRType, RPCMsgConstants
{

    public static final int     CALL = 0;
    public static final int     REPLY = 1;

    // private members
    private int value;


    // public methods
    public RPCMsgType()
    {
    }

    public RPCMsgType( int initialValue )
    {
        value = initialValue;
    }

    public RPCMsgType(RPCMsgType initialValue)
    {
        value = initialValue.value;
    }
    
    public int getValue()
    {
        return value;
    }

    // set methods...
    public void setValue(int _x)
    {
        value = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        // Takes any int from the stream with no range check; a value other than CALL or REPLY
        // makes RPCMsgBody read nothing more.
        value = inputStream.getInt();
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        outputStream.putInt( value );
    }
};
