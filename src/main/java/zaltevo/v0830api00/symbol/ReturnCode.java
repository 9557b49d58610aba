/*
 * Carries a procedure's result code as one integer that is read from and written to XDR streams.
 * The constants name the codes the program refers to; a caller tests success by comparing
 * getValue() with RETCODE_OK.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The return code of a procedure, as the controller sends it: RETCODE_OK when the procedure
 * succeeded, otherwise one of the error codes below.
 */
public class ReturnCode implements XDRType, SYMbolAPIConstants
{
	/**
	 * The codes are not consecutive, and the gaps between them are values this class gives no
	 * name; decoding stores such a value unchanged, since no check is made against the list.
	 */
	public static final int RETCODE_OK = 1;
	public static final int RETCODE_ILLEGAL_PARAM = 4;
	public static final int RETCODE_DRIVE_NOT_UNASSIGNED = 7;
	public static final int RETCODE_NO_SPARES_ASSIGNED = 8;
	public static final int RETCODE_SOME_SPARES_ASSIGNED = 9;
	public static final int RETCODE_NOT_IMPLEMENTED = 15;
	public static final int RETCODE_AUTH_FAIL_PASSWORD = 30;
	public static final int RETCODE_INVALID_CONTROLLERREF = 32;
	public static final int RETCODE_INVALID_VOLUMEGROUPREF = 33;
	public static final int RETCODE_INVALID_VOLUMEREF = 34;
	public static final int RETCODE_INVALID_DRIVEREF = 35;
	public static final int RETCODE_INVALID_FREEEXTENTREF = 36;
	public static final int RETCODE_INVALID_SEGMENTSIZE = 40;
	public static final int RETCODE_INVALID_CACHEBLKSIZE = 41;
	public static final int RETCODE_INVALID_FLUSH_THRESHOLD = 42;
	public static final int RETCODE_INVALID_FLUSH_AMOUNT = 43;
	public static final int RETCODE_INVALID_LABEL = 44;
	public static final int RETCODE_INVALID_READAHEAD = 46;
	public static final int RETCODE_INVALID_RECONPRIORITY = 47;
	public static final int RETCODE_INVALID_SCANPERIOD = 48;
	public static final int RETCODE_INVALID_TRAYPOS_LENGTH = 49;
	public static final int RETCODE_INVALID_FIBREID = 51;
	public static final int RETCODE_INVALID_ENCRYPTION = 52;
	public static final int RETCODE_INVALID_RAIDLEVEL = 53;
	public static final int RETCODE_NO_SPARES_DEASSIGNED = 55;
	public static final int RETCODE_PART_DUP_ID = 57;
	public static final int RETCODE_PART_LABEL_INVALID = 58;
	public static final int RETCODE_PART_NODE_NONEXISTENT = 59;
	public static final int RETCODE_PART_PORT_ID_INVALID = 60;
	public static final int RETCODE_PART_VOLUME_NONEXISTENT = 61;
	public static final int RETCODE_PART_LUN_COLLISION = 62;
	public static final int RETCODE_PART_MAPPING_NONEXISTENT = 64;
	public static final int RETCODE_IMAGE_TRANSFERRED = 66;
	public static final int RETCODE_INVALID_OFFSET = 68;
	public static final int RETCODE_INVALID_TOTALSIZE = 71;
	public static final int RETCODE_NUMDRIVES_ADDITIONAL = 81;
	public static final int RETCODE_NUMDRIVES_GROUP = 82;
	public static final int RETCODE_CAPACITY_CONSTRAINED = 84;
	public static final int RETCODE_INVALID_SAFE_KEY = 92;
	public static final int RETCODE_INVALID_SAFE_CAPABILITY = 93;
	public static final int RETCODE_PARTITIONS_DISABLED = 95;
	public static final int RETCODE_INVALID_HOST_TYPE_INDEX = 104;
	public static final int RETCODE_INVALID_LUN = 107;
	public static final int RETCODE_DIAG_TIMEOUT = 113;
	public static final int RETCODE_INVALID_PORTNAME = 127;
	public static final int RETCODE_DUPLICATE_VOL_MAPPING = 128;
	public static final int RETCODE_INVALID_BASEVOL = 131;
	public static final int RETCODE_SNAPSHOT_FEATURE_DISABLED = 134;
	public static final int RETCODE_INVALID_REPOSITORY_LABEL = 141;
	public static final int RETCODE_INVALID_SNAP_LABEL = 142;
	public static final int RETCODE_INVALID_WARN_THRESHOLD = 144;
	public static final int RETCODE_REPOSITORY_TOO_SMALL = 148;
	public static final int RETCODE_RVM_FEATURE_DISABLED = 154;
	public static final int RETCODE_MIRRORS_PRESENT = 155;
	public static final int RETCODE_RVM_FEATURE_DEACTIVATED = 156;
	public static final int RETCODE_INVALID_MIRROR_CANDIDATE_VOL = 158;
	public static final int RETCODE_METADATA_ALREADY_EXISTS = 160;
	public static final int RETCODE_METADATA_MISSING = 161;
	public static final int RETCODE_NO_VALID_MIRROR_CANDIDATE = 168;
	public static final int RETCODE_REMOTE_RVM_FEATURE_DISABLED = 170;
	public static final int RETCODE_REMOTE_METADATA_VOL_NONEXISTENT = 171;
	public static final int RETCODE_REMOTE_INVALID_CFG_GEN = 173;
	public static final int RETCODE_REMOTE_AUTH_FAIL_PASSWORD = 177;
	public static final int RETCODE_RVM_COMMUNICATION_ERROR = 180;
	public static final int RETCODE_INVALID_TRAYREF = 188;

	/**
	 * Holds the raw code; the blank constructor leaves it at 0, which matches none of the named
	 * codes and so is not RETCODE_OK (1).
	 */
	private int value;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ReturnCode()
	{
		// use default values
	}

	/**
	 * Creates the object with the given value.
	 */
	public ReturnCode(int value)
	{
		// Stores the code without checking it against the named constants, so any int is accepted;
		// for example new ReturnCode(RETCODE_OK) gives a value of 1.
		this.value = value;
	}




	/**
	 * Returns the raw code; compare it with the constants above, since the class offers no test of
	 * its own for success.
	 */
	public int getValue()
	{
		return this.value;
	}

	/**
	 * Changes the code in place, so any holder of this same object sees the new value.
	 */
	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * Reads this object's value from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		// Overwrites the value with the next integer of the stream, whatever code it is; anything
		// set earlier is lost.
		value = inputStream.getInt();
	}

	/**
	 * Writes this object's value to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		// Writes the value as a single integer, so a matching xdrDecode reads back the same
		// number; for example RETCODE_INVALID_LABEL goes out and comes back as 44.
		outputStream.putInt(value);
	}
}
