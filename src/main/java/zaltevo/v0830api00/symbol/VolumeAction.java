/*
 * Wraps one int code for a volume's current activity, with the known codes as constants, and moves
 * it on and off an XDR stream as a single four-byte integer. setValue, the int constructor and
 * xdrDecode all accept any int, since nothing checks the value against the constants.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// EType

public class VolumeAction
    implements XDRType, SYMbolAPIConstants
{
    public static final int VOL_ACTION_NONE = 1;
    public static final int VOL_ACTION_COPYBACK = 2;
    public static final int VOL_ACTION_INITIALIZING = 3;
    public static final int VOL_ACTION_RECONSTRUCTING = 4;
    public static final int VOL_ACTION_REMAPPING_DCE = 5;
    public static final int VOL_ACTION_REMAPPING_DRM = 6;
    public static final int VOL_ACTION_REMAPPING_DCEDRM = 7;
    public static final int VOL_ACTION_REMAPPING_DSEG = 8;
    public static final int VOL_ACTION_REMAPPING_DVE = 9;
    public static final int VOL_ACTION_REMAPPING_DCEDVE = 10;
    public static final int VOL_ACTION_REMAPPING_INTERNAL = 11;
    public static final int VOL_ACTION_REMAPPING_DEFRAG = 12;
    public static final int VOL_ACTION_FORMATTING = 13;
    public static final int VOL_ACTION_SYNCHRONIZING = 14;

    /**
     * An object built with the no-argument constructor holds 0, which is none of the listed codes,
     * until it is set or decoded.
     */
    private int value;

    public VolumeAction()
    {
    }

    public VolumeAction(int _x)
    {
        value = _x;
    }

    public VolumeAction(VolumeAction _v)
    {
        value = _v.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int _x)
    {
        value = _x;
    }

    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        // Overwrites the value in place, which lets Volume keep the same VolumeAction instance
        // across decodes.
        value = _xis.getInt();
    }

    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        _xos.putInt(value);
    }
}
