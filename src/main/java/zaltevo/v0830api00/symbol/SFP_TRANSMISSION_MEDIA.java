/*
 * Holds an SFP transmission media code as an int and carries it over XDR as a single integer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFP_TRANSMISSION_MEDIA implements XDRType, SYMbolAPIConstants
{
    /**
     * Apart from 0, each code is a distinct power of two from 1 to 64, so each has its own bit: a
     * value such as 16 | 32 = 48 equals no single constant and can be split apart by masking. The
     * field starts at 0, the unknown code.
     */
    public static final int SFP_TRANSMISSION_TYPE_UNKNOWN = 0;
    public static final int SFP_TRANSMISSION_TYPE_TWIN_AXIAL_PAIR = 1;
    public static final int SFP_TRANSMISSION_TYPE_TM_SHIELDED_TWISTED_PAIR = 2;
    public static final int SFP_TRANSMISSION_TYPE_TM_MINIATURE_COAX = 4;
    public static final int SFP_TRANSMISSION_TYPE_TM_VIDEO_COAX = 8;
    public static final int SFP_TRANSMISSION_TYPE_TM_MULTI_MODE_M6 = 16;
    public static final int SFP_TRANSMISSION_TYPE_TM_MULTI_MODE_M5 = 32;
    public static final int SFP_TRANSMISSION_TYPE_TM_SINGLE_MODE = 64;

    public SFP_TRANSMISSION_MEDIA()
    {
    }

    public SFP_TRANSMISSION_MEDIA(int _value)
    {
        value = _value;
    }

    public SFP_TRANSMISSION_MEDIA(SFP_TRANSMISSION_MEDIA _source)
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
