/*
 * Holds one RPC message as an xid followed by a body, and moves it to and from an XDR stream with
 * the xid first in both directions; RPCClientGeneric encodes one per call and decodes each reply
 * into one to compare its xid with the one sent.
 */
package zaltevo.v0830api00.jrpc;

public class RPCMsg
    implements XDRType, RPCMsgConstants
{
    // private members
    private int xid;
    private RPCMsgBody body;


    // public methods
    public RPCMsg()
    {
        body = new RPCMsgBody();
    }

    public RPCMsg(RPCMsg initialValue)
    {
        xid = initialValue.xid;
        // Shares the body object rather than copying it, so later changes through either message
        // show in both.
        body = initialValue.body;
    }
    
    public RPCMsgBody getBody()
    {
        return body;
    }
    public int getXid()
    {
        return xid;
    }

    // set methods...
    public void setBody(RPCMsgBody _x)
    {
        body = _x;
    }
    public void setXid(int _x)
    {
        xid = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        xid = inputStream.getInt();

        body.xdrDecode( inputStream );
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        outputStream.putInt(xid);

        body.xdrEncode( outputStream );
    }
};
