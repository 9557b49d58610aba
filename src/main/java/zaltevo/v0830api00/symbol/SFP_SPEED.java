/*
 * Keeps an SFP speed code as an int and moves it over XDR as one integer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFP_SPEED implements XDRType, SYMbolAPIConstants
{
    /**
     * The codes are 0, 1, 2 and 4, with no 3, so each number matches the gigabit figure in its
     * name. A new object holds 0, the unknown code.
     */
    public static final int SFP_SPEED_TYPE_UNKNOWN = 0;
    public static final int SFP_SPEED_TYPE_1GIG = 1;
    public static final int SFP_SPEED_TYPE_2GIG = 2;
    public static final int SFP_SPEED_TYPE_4GIG = 4;

    public SFP_SPEED()
    {
    }

    public SFP_SPEED(int _value)
    {
        value = _value;
    }

    public SFP_SPEED(SFP_SPEED _source)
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
