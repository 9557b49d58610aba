/*
 * Holds an RPC message body: a type word that picks whether the call part or the reply part
 * follows it on the wire. The default constructor creates all three parts, so a caller such as
 * buildRequestMsg can fill the call part and set the type in any order before encoding.
 */
package zaltevo.v0830api00.jrpc;

public class RPCMsgBody
    implements XDRType, RPCMsgConstants
{
    // private members
    private RPCMsgType msgType;
    private RPCCallMsg callMsg;
    private RPCReplyMsg replyMsg;

    // public methods
    public RPCMsgBody()
    {
        msgType = new RPCMsgType();
        callMsg = new RPCCallMsg();
        replyMsg = new RPCReplyMsg();
    }

    public RPCMsgBody(RPCMsgBody initialValue)
    {
        msgType = initialValue.msgType;
        callMsg = initialValue.callMsg;
        replyMsg = initialValue.replyMsg;
    }
    
    public RPCCallMsg getCallMsg()
    {
        return callMsg;
    }
    public RPCMsgType getMsgType()
    {
        return msgType;
    }
    public RPCReplyMsg getReplyMsg()
    {
        return replyMsg;
    }

    // set methods...
    public void setCallMsg(RPCCallMsg _x)
    {
        callMsg = _x;
    }
    public void setMsgType(RPCMsgType _x)
    {
        msgType = _x;
    }
    public void setReplyMsg(RPCReplyMsg _x)
    {
        replyMsg = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        msgType.xdrDecode( inputStream );

        // Only the part chosen by the type word is read; for an unknown type nothing after the
        // type word is consumed, so the caller must check the type itself, as processReplyMsg does
        // before using the reply part.
        switch (msgType.getValue())
        {
            case RPCMsgType.CALL:
                callMsg.xdrDecode( inputStream );
                break;
            case RPCMsgType.REPLY:
                replyMsg.xdrDecode( inputStream );
                break;
            default:
                break;
        }
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        msgType.xdrEncode( outputStream );

        // Writes only the part matching msgType, e.g. CALL (0) writes the call message and the
        // reply part is left out; an unknown value writes just the type word.
        switch ( msgType.getValue() )
        {
            case RPCMsgType.CALL:
                callMsg.xdrEncode( outputStream );
                break;
            case RPCMsgType.REPLY:
                replyMsg.xdrEncode( outputStream );
                break;
            default:
                break;
        }
    }
};
