/*
 * Stores one SFP_LINKL_TYPE code as an int and carries it over XDR as a single integer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFP_LINKL_TYPE implements XDRType, SYMbolAPIConstants
{
    /**
     * Codes run from 0 to 4. A new object starts at 0, the unknown code, since the field defaults
     * to zero, and getValue returns values outside this range unchanged if they were set or
     * decoded that way.
     */
    public static final int SFP_LINKL_TYPE_UNKNOWN = 0;
    public static final int SFP_LINKL_TYPE_VLONG = 1;
    public static final int SFP_LINKL_TYPE_SHORT = 2;
    public static final int SFP_LINKL_TYPE_INTERMEDIATE = 3;
    public static final int SFP_LINKL_TYPE_LONG = 4;

    public SFP_LINKL_TYPE()
    {
    }

    public SFP_LINKL_TYPE(int _value)
    {
        value = _value;
    }

    public SFP_LINKL_TYPE(SFP_LINKL_TYPE _source)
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
