/*
 * Wraps an int code naming a kind of recovery failure, encoded on the stream as one int. The
 * constants run without gaps from 0x0000 to 0x0042 in named blocks. The value field is not checked
 * against them, so codes outside this range pass through decode and encode unchanged.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RecoveryFailureType implements XDRType, SYMbolAPIConstants {
    private int value;

    /**
     * 0 is also the default from the no-argument constructor, so a fresh instance reads as an
     * unknown failure until it is set or decoded.
     */
    public static final int REC_UNKNOWN_FAILURE                          = 0x0000;
    public static final int REC_FAILED_FAN                               = 0x0001;
    public static final int REC_FAILED_POWER_SUPPLY                      = 0x0002;
    public static final int REC_FAILED_MINIHUB                           = 0x0003;
    public static final int REC_FAILED_ESM                               = 0x0004;

    /**
     * Battery and temperature codes 0x0005 to 0x0009; nominal and maximum temperature are separate
     * values 7 and 8, so a check for any overheating must test both.
     */
    public static final int REC_BATTERY_NEAR_EXPIRATION                  = 0x0005;
    public static final int REC_FAILED_BATTERY                           = 0x0006;
    public static final int REC_NOMINAL_TEMP_EXCEEDED                    = 0x0007;
    public static final int REC_MAX_TEMP_EXCEEDED                        = 0x0008;
    public static final int REC_UPS_ON_BATTERY                           = 0x0009;

    /**
     * Codes 0x000A to 0x000E mix path, memory parity, drive channel and volume conditions; the
     * degraded and interrupted-write volume cases are distinct codes 13 and 14.
     */
    public static final int REC_NON_PREFERRED_PATH                       = 0x000A;
    public static final int REC_MEM_PARITY_ERROR                         = 0x000B;
    public static final int REC_FAILED_DRIVE_SCSI_CHANNEL                = 0x000C;
    public static final int REC_DEGRADED_VOLUME                          = 0x000D;
    public static final int REC_FAILED_VOLUME_INTERRUPTED_WRITE          = 0x000E;

    /**
     * Volume failure codes come in single and multi-RAID pairs, such as 0x0011 for a failed volume
     * and 0x0012 for its multi-RAID form, so each member of a pair needs its own handling.
     */
    public static final int REC_FAILED_MODIFYING_VOLUME                  = 0x000F;
    public static final int REC_FAILED_MODIFYING_MULTI_RAID              = 0x0010;
    public static final int REC_FAILED_VOLUME                            = 0x0011;
    public static final int REC_FAILED_VOLUME_MULTI_RAID                 = 0x0012;
    public static final int REC_IMPAIRED_VOLUME                          = 0x0013;

    public static final int REC_FAILED_VOLUME_AWAITING_INIT              = 0x0014;
    public static final int REC_VOLUME_HOT_SPARE_IN_USE                  = 0x0015;
    public static final int REC_OFFLINE_VOLUME_GROUP                     = 0x0016;
    public static final int REC_FAILED_DRIVE                             = 0x0017;
    /**
     * Impending drive failure risk is split over three consecutive codes, high 0x0018 (24), medium
     * 0x0019 (25) and low 0x001A (26); subtracting 0x0018 gives 0, 1 or 2 in that order.
     */
    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_HIGH        = 0x0018;

    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_MED         = 0x0019;
    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_LOW         = 0x001A;
    public static final int REC_UNCERTIFIED_DRIVE                        = 0x001B;
    /**
     * Controller states: offline is 0x001C and passive is 0x001D.
     */
    public static final int REC_OFFLINE_CTL                              = 0x001C;
    public static final int REC_PASSIVE_CTL                              = 0x001D;

    public static final int REC_PARTITIONS_NOT_COMPLIANT                 = 0x001E;
    public static final int REC_ESM_CODE_VERSION_MISMATCH                = 0x001F;
    public static final int REC_LOST_REDUNDANCY_DRIVE                    = 0x0020;
    public static final int REC_LOST_REDUNDANCY_TRAY                     = 0x0021;
    public static final int REC_LOST_REDUNDANCY_ESM                      = 0x0022;

    public static final int REC_TRAYID_MISMATCH                          = 0x0023;
    public static final int REC_TRAYID_CONFLICT                          = 0x0024;
    public static final int REC_FAILED_TRANSCEIVER_MODULE                = 0x0025;
    public static final int REC_CHANNEL_MISWIRE                          = 0x0026;
    /**
     * Non-FRU battery codes 0x0027 and 0x0028 are separate values from the battery codes 0x0005
     * and 0x0006, so a check for battery trouble must include both pairs.
     */
    public static final int REC_NON_FRU_BATTERY_NEAR_EXPIRATION          = 0x0027;

    public static final int REC_NON_FRU_FAILED_BATTERY                   = 0x0028;
    public static final int REC_RPA_ERR_CTL                              = 0x0029;
    /**
     * Repository over threshold (0x002A) and repository full (0x002B) are distinct codes, with
     * full one above over threshold.
     */
    public static final int REC_REPOSITORY_OVER_THRESHOLD                = 0x002A;
    public static final int REC_REPOSITORY_FULL                          = 0x002B;
    public static final int REC_SNAPSHOT_FAILED                          = 0x002C;

    public static final int REC_UNSUPPORTED_MINIHUB                      = 0x002D;
    public static final int REC_ESM_MISWIRE                              = 0x002E;
    public static final int REC_GHOST_VOLUME                             = 0x002F;
    public static final int REC_SNAPSHOT_NOT_COMPLIANT                   = 0x0030;
    public static final int REC_RVM_NOT_COMPLIANT                        = 0x0031;

    public static final int REC_METADATA_OFFLINE                         = 0x0032;

    /**
     * Mirror conditions take 0x0033 to 0x0035, followed by remote-side conditions 0x0036 to
     * 0x0039.
     */
    public static final int REC_MIRROR_DUAL_PRIMARY                      = 0x0033;
    public static final int REC_MIRROR_DUAL_SECONDARY                    = 0x0034;
    public static final int REC_MIRROR_UNSYNCHRONIZED                    = 0x0035;

    public static final int REC_REMOTE_NO_LUN                            = 0x0036;
    public static final int REC_REMOTE_NO_ARRAY                          = 0x0037;
    public static final int REC_REMOTE_NO_FABRIC                         = 0x0038;
    public static final int REC_REMOTE_WWN_CHANGE_FAILED                 = 0x0039;

    /**
     * Lowercase hex changes nothing: 0x003a is 58, directly after 0x0039 (57), and the
     * unknown-status codes run to 0x003e (62).
     */
    public static final int REC_FAN_UNKNOWN_STAT           =             0x003a;
    public static final int REC_POWER_SUPPLY_UNKNOWN_STAT  =             0x003b;
    public static final int REC_ESM_UNKNOWN_STAT           =             0x003c;
    public static final int REC_TEMP_SENSOR_UNKNOWN_STAT   =             0x003d;
    public static final int REC_TRANS_MOD_UNKNOWN_STAT     =             0x003e;

    /**
     * Drive bypass and speed mismatch codes take 0x003f to 0x0041.
     */
    public static final int REC_DRIVE_BYPASSED_SPEED_MISMATCH =          0x003f;
    public static final int REC_DRIVE_BYPASSED_CAUSE_UNKNOWN =           0x0040;
    public static final int REC_MINIHUB_SPEED_MISMATCH     =             0x0041;

    /**
     * 0x0042 (66) is the highest code defined here.
     */
    public static final int REC_REMOVED_ESM     =                        0x0042;

    public RecoveryFailureType () {
    }

    /**
     * Stores the code as given with no range check, so values past 0x0042 are kept.
     */
    public RecoveryFailureType (int initialValue) {
        this.value = initialValue;
    }

    public RecoveryFailureType (RecoveryFailureType that) {
        this.value = that.value;
    }

    public int getValue() { return value; }
    public void setValue (int _x) { this.value = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
