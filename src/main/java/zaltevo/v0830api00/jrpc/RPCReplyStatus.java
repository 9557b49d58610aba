/*
 * Wraps whether a reply was accepted as one XDR int, MSG_ACCEPTED being 0 and MSG_DENIED 1;
 * RPCReplyMsg reads it first to pick the body that follows.
 */
package zaltevo.v0830api00.jrpc;

public class RPCReplyStatus
    implements XDRType, RPCMsgConstants
{

    public static final int     MSG_ACCEPTED = 0;
    public static final int     MSG_DENIED = 1;


    // private members
    private int value;


    // public methods
    public RPCReplyStatus()
    {
    }

    public RPCReplyStatus( int initialValue )
    {
        value = initialValue;
    }

    public RPCReplyStatus(RPCReplyStatus initialValue)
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
        // No range check here; processReplyMsg compares the decoded value only against
        // MSG_ACCEPTED, so any nonzero value counts as a rejection.
        value = inputStream.getInt();
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        outputStream.putInt( value );
    }
};
