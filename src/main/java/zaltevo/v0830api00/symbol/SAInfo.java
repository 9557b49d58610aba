package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;
import java.util.Arrays;

/**
 * Information about the storage array.
 */
public class SAInfo implements XDRType, SYMbolAPIConstants
{
    /**
     *  TRUE indicates that the storage array needs attention, FALSE indicates it's working properly.
     */
    private boolean needsAttention;
    /**
     *  TRUE indicates that the fix is in progress, FALSE indicates it's not in-progress.
     */
    private boolean fixing;
    /**
     *  The storage array identifier.
     */
    private SAIdentifier saId;
    /**
     *  The name of the storage array management interface. This value will not change on workstations where there
     *  is only a single storage array management class, but on workstations where more than one storage array
     *  management class exists, this value will vary.
     */
    private String managementClassName;
    /**
     *  The user assigned label.
     */
    private UserAssignedLabel storageArrayLabel;
    /**
     *  The storage array boot time expressed as the number of seconds that have elapsed since 00:00:00 January 1,
     *  1970, Universal Coordinated Time time.
     */
    private long bootTime;
    /**
     *  The version of the firmware on the storage array.  The first byte is the major number and the second byte is
     *  the minor number.  The third byte is always 0x00 and the forth byte is always 0x00.
     */
    private byte[ ] fwVersion;
    /**
     *  The version of the application software on the storage array.  The first byte is the major number and the second
     *  byte is the minor number.  The third byte is always 0x00 and the forth byte is always 0x00.
     */
    private byte[ ] appVersion;
    /**
     *  The version of the boot software on the storage array.  The first byte is the major number and the second byte
     *  is the minor number.  The third byte is always 0x00 and the forth byte is always 0x00.
     */
    private byte[ ] bootVersion;
    /**
     *  The version string of nvsram.
     */
    private String nvsramVersion;
    /**
     *  The string used to uniquely identify the firmware version, playing the same role as the controller DACstore "part number".
     */
    private String fwPrefix;
    /**
     *  Temp value
     */
    private String res1;
    /**
     *  Temp value
     */
    private String res2;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private int[ ] res3;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private int[ ] res4;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private int[ ] res5;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private int[ ] res6;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private byte[] res7;
    /**
     *  Reserved for future file dynamic self temporary.
     */
    private byte[] res8;

    /**
     * saId and storageArrayLabel are built here because xdrDecode decodes into them in place.
     * Every other reference field stays null until it is decoded or set.
     */
    public SAInfo()
    {
        saId = new SAIdentifier();
        storageArrayLabel = new UserAssignedLabel();
    }

    /**
     * This is a shallow copy. Nested objects and all arrays are shared with old, so element
     * changes, or a later decode into saId or storageArrayLabel, show in both.
     */
    public SAInfo(SAInfo old)
    {
        this.needsAttention = old.needsAttention;
        this.fixing = old.fixing;
        this.saId = old.saId;
        this.managementClassName = old.managementClassName;
        this.storageArrayLabel = old.storageArrayLabel;
        this.bootTime = old.bootTime;
        this.fwVersion = old.fwVersion;
        this.appVersion = old.appVersion;
        this.bootVersion = old.bootVersion;
        this.nvsramVersion = old.nvsramVersion;
        this.fwPrefix = old.fwPrefix;
        this.res1 = old.res1;
        this.res2 = old.res2;
        this.res3 = old.res3;
        this.res4 = old.res4;
        this.res5 = old.res5;
        this.res6 = old.res6;
        this.res7 = old.res7;
        this.res8 = old.res8;
    }

    public byte[] getAppVersion()
    {
        return appVersion;
    }

    public long getBootTime()
    {
        return bootTime;
    }

    public byte[] getBootVersion()
    {
        return bootVersion;
    }

    public boolean getFixing()
    {
        return fixing;
    }

    public String getFwPrefix()
    {
        return fwPrefix;
    }

    public byte[] getFwVersion()
    {
        return fwVersion;
    }

    public String getManagementClassName()
    {
        return managementClassName;
    }

    public boolean getNeedsAttention()
    {
        return needsAttention;
    }

    public String getNvsramVersion()
    {
        return nvsramVersion;
    }

    public String getRes1()
    {
        return res1;
    }

    public String getRes2()
    {
        return res2;
    }

    public int[ ] getRes3()
    {
        return res3;
    }

    public int[ ] getRes4()
    {
        return res4;
    }

    public int[ ] getRes5()
    {
        return res5;
    }

    public int[ ] getRes6()
    {
        return res6;
    }

    public byte[] getRes7()
    {
        return res7;
    }

    public byte[] getRes8()
    {
        return res8;
    }

    public SAIdentifier getSaId()
    {
        return saId;
    }

    public UserAssignedLabel getStorageArrayLabel()
    {
        return storageArrayLabel;
    }

    public void setAppVersion(byte[] _x)
    {
        this.appVersion = _x;
    }

    public void setBootTime(long _x)
    {
        this.bootTime = _x;
    }

    public void setBootVersion(byte[] _x)
    {
        this.bootVersion = _x;
    }

    public void setFixing(boolean _x)
    {
        this.fixing = _x;
    }

    public void setFwPrefix(String _x)
    {
        this.fwPrefix = _x;
    }

    public void setFwVersion(byte[] _x)
    {
        this.fwVersion = _x;
    }

    public void setManagementClassName(String _x)
    {
        this.managementClassName = _x;
    }

    public void setNeedsAttention(boolean _x)
    {
        this.needsAttention = _x;
    }

    public void setNvsramVersion(String _x)
    {
        this.nvsramVersion = _x;
    }

    public void setRes1(String _x)
    {
        this.res1 = _x;
    }

    public void setRes2(String _x)
    {
        this.res2 = _x;
    }

    public void setRes3(int[ ] _x)
    {
        this.res3 = _x;
    }

    public void setRes4(int[ ] _x)
    {
        this.res4 = _x;
    }

    public void setRes5(int[ ] _x)
    {
        this.res5 = _x;
    }

    public void setRes6(int[ ] _x)
    {
        this.res6 = _x;
    }

    public void setRes7(byte[] _x)
    {
        this.res7 = _x;
    }

    public void setRes8(byte[] _x)
    {
        this.res8 = _x;
    }

    public void setSaId(SAIdentifier _x)
    {
        this.saId = _x;
    }

    public void setStorageArrayLabel(UserAssignedLabel _x)
    {
        this.storageArrayLabel = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        needsAttention = _xdr.getBoolean();
        fixing = _xdr.getBoolean();
        saId.xdrDecode(_xdr);
        managementClassName = _xdr.getString();
        storageArrayLabel.xdrDecode(_xdr);
        bootTime = _xdr.getLong();
        // The three version fields are fixed 4-byte opaques with no length on the wire, matching
        // the four bytes described above. xdrEncode uses the same 4.
        fwVersion = _xdr.getFixedOpaque(4);
        appVersion = _xdr.getFixedOpaque(4);
        bootVersion = _xdr.getFixedOpaque(4);
        nvsramVersion = _xdr.getString();
        // fwPrefix passes 15 to getString here and to putString in xdrEncode, and both sides must
        // use the same value.
        fwPrefix = _xdr.getString(15);
        res1 = _xdr.getString();
        res2 = _xdr.getString();
        // Each int array is read as a count followed by that many ints, the same shape xdrEncode
        // writes by hand.
        res3 = decodeIntArray(_xdr);
        res4 = decodeIntArray(_xdr);
        res5 = decodeIntArray(_xdr);
        res6 = decodeIntArray(_xdr);
        res7 = _xdr.getVariableOpaque();
        res8 = _xdr.getVariableOpaque();
    }

    /**
     * Reads a count, then that many ints. The array starts with no more than 1024 entries and
     * grows only as elements actually arrive. A large count read from the stream is therefore
     * never allocated up front, and a short stream fails in getInt before the full size is
     * reached.
     */
    private static int[ ] decodeIntArray(XDRInputStream _xdr) throws RPCError
    {
        int len = _xdr.getInt();
        // For len 0 this yields an empty array, not null. A negative len gives a negative size and
        // throws NegativeArraySizeException.
        int[ ] arr = new int[ Math.min(len, 1024)];
        for (int _i = 0; _i < len; _i++)
        {
            if (_i == arr.length)
            {
                // Doubles the capacity, capped at len. The long arithmetic keeps 2 * length from
                // overflowing int. For len 3000 the sizes go 1024, 2048, 3000.
                arr = Arrays.copyOf(arr, (int) Math.min((long) len, 2L * arr.length));
            }
            arr[_i] = _xdr.getInt();
        }
        return arr;
    }

    /**
     * Fields must be written in exactly the order xdrDecode reads them, because the wire carries
     * no tags.
     */
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putBoolean(needsAttention);
        _xdr.putBoolean(fixing);
        saId.xdrEncode(_xdr);
        _xdr.putString(managementClassName);
        storageArrayLabel.xdrEncode(_xdr);
        _xdr.putLong(bootTime);
        _xdr.putFixedOpaque(fwVersion, 4);
        _xdr.putFixedOpaque(appVersion, 4);
        _xdr.putFixedOpaque(bootVersion, 4);
        _xdr.putString(nvsramVersion);
        _xdr.putString(fwPrefix, 15);
        _xdr.putString(res1);
        _xdr.putString(res2);
        // A null array is written as count 0, so it decodes back as an empty array rather than
        // null.
        int res3Len = (res3 == null) ? (0) : (res3.length);
        _xdr.putInt(res3Len);
        for (int _i = 0; _i < res3Len; _i++)
        {
            _xdr.putInt(res3[_i]);
        }
        int res4Len = (res4 == null) ? (0) : (res4.length);
        _xdr.putInt(res4Len);
        for (int _i = 0; _i < res4Len; _i++)
        {
            _xdr.putInt(res4[_i]);
        }
        int res5Len = (res5 == null) ? (0) : (res5.length);
        _xdr.putInt(res5Len);
        for (int _i = 0; _i < res5Len; _i++)
        {
            _xdr.putInt(res5[_i]);
        }
        int res6Len = (res6 == null) ? (0) : (res6.length);
        _xdr.putInt(res6Len);
        for (int _i = 0; _i < res6Len; _i++)
        {
            _xdr.putInt(res6[_i]);
        }
        _xdr.putVariableOpaque(res7);
        _xdr.putVariableOpaque(res8);
    }

}
