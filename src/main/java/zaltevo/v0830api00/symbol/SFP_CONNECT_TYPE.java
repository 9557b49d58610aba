/*
 * Wraps one int giving the connector kind of an SFP and sends it over XDR as a single integer;
 * each codec method touches only that one field.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFP_CONNECT_TYPE implements XDRType, SYMbolAPIConstants
{
    /**
     * Codes run from 0 to 13 with no gaps. A new object starts at 0 because the field defaults to
     * zero, so an unset connector reads as unknown.
     */
    public static final int SFP_CONNECT_TYPE_UNKNOWN = 0;
    public static final int SFP_CONNECT_TYPE_SC = 1;
    public static final int SFP_CONNECT_TYPE_FCS1CC = 2;
    public static final int SFP_CONNECT_TYPE_FCS2CC = 3;
    public static final int SFP_CONNECT_TYPE_BNCorTNC = 4;
    public static final int SFP_CONNECT_TYPE_FC_COAX = 5;
    public static final int SFP_CONNECT_TYPE_F_JACK = 6;
    public static final int SFP_CONNECT_TYPE_LC = 7;
    public static final int SFP_CONNECT_TYPE_MT_RJ = 8;
    public static final int SFP_CONNECT_TYPE_MU = 9;
    public static final int SFP_CONNECT_TYPE_SG = 10;
    public static final int SFP_CONNECT_TYPE_OPT_PIGTAIL = 11;
    public static final int SFP_CONNECT_TYPE_HSSDCII = 12;
    public static final int SFP_CONNECT_TYPE_COP_PIGTAIL = 13;

    public SFP_CONNECT_TYPE()
    {
    }

    /**
     * Any int is accepted, including values outside 0 to 13, and is kept unchanged.
     */
    public SFP_CONNECT_TYPE(int _value)
    {
        value = _value;
    }

    public SFP_CONNECT_TYPE(SFP_CONNECT_TYPE _source)
    {
        value = _source.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int _x)
    {
        value = _x;
    }

    public void xdrDecode(XDRInputStream _xdrs)  throws RPCError
    {
        value = _xdrs.getInt();
    }

    public void xdrEncode(XDROutputStream _xdrs)  throws RPCError
    {
        _xdrs.putInt(value);
    }

    private int value;
}
