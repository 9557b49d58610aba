/*
 * Holds an SFP identifier code as an int and reads or writes it over XDR as one integer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFP_IDENT_TYPE implements XDRType, SYMbolAPIConstants
{
    /**
     * There are four codes, 0 to 3. A newly built object holds 0, the unknown code, until it is
     * set or decoded, and values outside this range pass through unchecked.
     */
    public static final int SFP_IDENT_TYPE_UNKNOWN = 0;
    public static final int SFP_IDENT_TYPE_GBIC = 1;
    public static final int SFP_IDENT_TYPE_SOLDERED = 2;
    public static final int SFP_IDENT_TYPE_SFP = 3;

    public SFP_IDENT_TYPE()
    {
    }

    public SFP_IDENT_TYPE(int _value)
    {
        value = _value;
    }

    public SFP_IDENT_TYPE(SFP_IDENT_TYPE _source)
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
