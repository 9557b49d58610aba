/*
 * Holds an RPC reply as a status word followed by either an accepted or a denied reply body.
 * Decode and encode switch on the status so only one branch goes on the wire;
 * RPCClientGeneric.processReplyMsg decodes into this, throws REQUEST_REJECTED for any status other
 * than MSG_ACCEPTED, and only then reads the accepted reply's verifier and result status.
 */
package zaltevo.v0830api00.jrpc;

public class RPCReplyMsg
    implements XDRType, RPCMsgConstants
{
    // private members
    private RPCReplyStatus status;
    private RPCAcceptedReply acceptedReply;
    private RPCRejectedReply rejectedReply;


    // public methods
    public RPCReplyMsg()
    {
        status = new RPCReplyStatus();
        acceptedReply = new RPCAcceptedReply();
        rejectedReply = new RPCRejectedReply();
    }

    public RPCReplyMsg(RPCReplyMsg initialValue)
    {
        status = initialValue.status;
        acceptedReply = initialValue.acceptedReply;
        rejectedReply = initialValue.rejectedReply;
    }
    
    public RPCAcceptedReply getAcceptedReply()
    {
        return acceptedReply;
    }
    public RPCRejectedReply getRejectedReply()
    {
        return rejectedReply;
    }
    public RPCReplyStatus getStatus()
    {
        return status;
    }

    // set methods...
    public void setAcceptedReply(RPCAcceptedReply _x)
    {
        acceptedReply = _x;
    }
    public void setRejectedReply(RPCRejectedReply _x)
    {
        rejectedReply = _x;
    }
    public void setStatus(RPCReplyStatus _x)
    {
        status = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        status.xdrDecode( inputStream );

        // MSG_ACCEPTED (0) continues into the accepted reply and MSG_DENIED (1) into the rejected
        // reply; any other status stops after the status word, and processReplyMsg treats that as
        // rejected because it is not MSG_ACCEPTED.
        switch ( status.getValue() )
        {
            case RPCReplyStatus.MSG_ACCEPTED:
                acceptedReply.xdrDecode( inputStream );
                break;
            case RPCReplyStatus.MSG_DENIED:
                rejectedReply.xdrDecode( inputStream );
                break;
            default:
                break;
        }
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        status.xdrEncode( outputStream );

        // Writes the same branch that decode would read for this status.
        switch ( status.getValue() )
        {
            case RPCReplyStatus.MSG_ACCEPTED:
                acceptedReply.xdrEncode( outputStream );
                break;
            case RPCReplyStatus.MSG_DENIED:
                rejectedReply.xdrEncode( outputStream );
                break;
            default:
                break;
        }
    }
};
