/*
 * Looks up user-visible text, mnemonic characters and icons through Java resource bundles, and
 * every member is static. A global bundle, built from SamStrings under the package's resource
 * directory, is loaded by loadGlobalResourceBundle the first time a global lookup needs it and is
 * then kept in a static field. The lookups that take an explicit ResourceBundle skip that step.
 * When a bundle or key is missing, the helpers catch the MissingResourceException and write a
 * trace line. They then return an empty string, the '\0' character or a null icon. getErrorString
 * and createCapacityString use the global lookup to turn a numeric return code or a byte count
 * into display text.
 */
package zaltevo.v0830api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.util.WorkaroundImageIcon;
import zaltevo.v0830api00.symbol.ReturnCode;

import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Holds only static state; the protected constructor lets loadGlobalResourceBundle and
 * getResourceBundle create the instance stored in m_SamClass.
 */
public class SamResource {
    /**
     * Cached global bundle; it stays null until a load succeeds, so every global lookup tries the
     * load again while it is null.
     */
    private static ResourceBundle m_GlobalResource;
    /**
     * Instance whose getClass() anchors relative icon paths in getGlobalIcon; it is replaced with
     * a fresh instance on every global lookup and on every getResourceBundle call.
     */
    private static SamResource m_SamClass;
    /**
     * Base name of the global bundle, joined to RESOURCE_DIR in getResourceBundle.
     */
    private static final String RESOURCE_CLASS = "SamStrings";
    /**
     * Slash-separated prefix with a trailing slash, so appending a base name gives a full bundle
     * name such as zaltevo/v0830api00/sam/SamStrings.
     */
    private static final String RESOURCE_DIR = "zaltevo/v0830api00/sam/";

    protected SamResource() {
    }

    /**
     * Converts a byte count to gigabytes by dividing by 2^30 (1073741824) and appends the
     * GIGA_BYTES suffix from the global bundle. The work is done in float, so large counts carry
     * float rounding. For example, 1610612736 bytes gives 1.5 and 5368709120 gives 5, printed in
     * the default locale's number style.
     */
    public static String createCapacityString(float value) {
        value = value / (1024 * 1024 * 1024);
        // Allows up to three fraction digits with none forced, so 2.0 prints as 2 and 1.23456 is
        // rounded to three places. Requiring at least one integer digit makes values under one
        // print as 0.5 rather than .5.
        NumberFormat myNum = NumberFormat.getInstance();
        myNum.setMaximumFractionDigits(3);
        myNum.setMinimumFractionDigits(0);
        // NumberFormat drops any high-order digits beyond ten integer digits, so the displayed
        // gigabyte figure is limited to ten integer places.
        myNum.setMaximumIntegerDigits(10);
        myNum.setMinimumIntegerDigits(1);
        // A missing GIGA_BYTES key leaves the number with no suffix, because getString returns an
        // empty string in that case.
        return (myNum.format(value) + getString("GIGA_BYTES"));
    }

    /**
     * Returns the first character of the bundle value, as used for mnemonics. Returns '\0' when
     * the bundle or the key is missing or the value is empty.
     */
    public static char getChar(String key, ResourceBundle resource) {
        // Starts as '\0', so the null-bundle exit, a missing key and an empty value all return the
        // same sentinel.
        char outChar = '\0';
        String outString;
        if (resource == null) {
            return outChar;
        }
        try {
            outString = resource.getString(key);
        } catch (MissingResourceException e) {
            // A missing key is treated like an empty value and falls through to the length check
            // below.
            outString = "";
            Trace.println(8, "Resource#getMnemonic - " + "Caught a missing resource exception for " + key);
        }
        // The length check keeps charAt(0) from throwing on an empty value. For a bundle value
        // such as File, the result is 'F'.
        if (outString != null && outString.length() > 0) {
            outChar = outString.charAt(0);
        }
        return outChar;
    }

    /**
     * Turns a return code into a localized message. The switch maps the code's integer value to a
     * bundle key, the global bundle supplies the pattern, and MessageFormat fills {0} with the
     * code. A null RetCode throws NullPointerException at getValue.
     */
    public static String getErrorString(ReturnCode RetCode) {
        String key = null;
        int error = RetCode.getValue();
        Object[] messageArguments = new Object[1];
        // The code is passed as a String rather than an Integer so that MessageFormat inserts it
        // verbatim. An Integer argument would be number-formatted, turning 1000 into 1,000 in many
        // locales.
        messageArguments[0] = Integer.toString(error);
        // Cases are matched by value, so placing 55 and 56 before 37 has no effect. Values without
        // a case reach the default key: 0, negatives, 109 to 112, 159, 167, 172, 181, 191 to 999,
        // 1014 and anything above 1018.
        switch (error) {
            // Code 1 has its own key, so a successful result also produces a message through this
            // method rather than falling to the default.
            case 1:
                key = "JAL_RETCODE_OK";
                break;

            case 2:
                key = "JAL_RETCODE_ERROR";
                break;

            case 3:
                key = "JAL_RETCODE_BUSY";
                break;

            case 4:
                key = "JAL_RETCODE_ILLEGAL_PARAM";
                break;

            case 5:
                key = "JAL_RETCODE_NO_HEAP";
                break;

            case 6:
                key = "JAL_RETCODE_DRIVE_NOT_EXIST";
                break;

            case 7:
                key = "JAL_RETCODE_DRIVE_NOT_UNASSIGNED";
                break;

            case 8:
                key = "JAL_RETCODE_NO_SPARES_ASSIGNED";
                break;

            case 9:
                key = "JAL_RETCODE_SOME_SPARES_ASSIGNED";
                break;

            case 10:
                key = "JAL_RETCODE_VOLUME_NOT_EXIST";
                break;

            case 11:
                key = "JAL_RETCODE_VOLUME_RECONFIGURING";
                break;

            case 12:
                key = "JAL_RETCODE_NOT_DUAL_ACTIVE";
                break;

            case 13:
                key = "JAL_RETCODE_TRY_ALTERNATE";
                break;

            case 14:
                key = "JAL_RETCODE_BACKGROUND";
                break;

            case 15:
                key = "JAL_RETCODE_NOT_IMPLEMENTED";
                break;

            case 16:
                key = "JAL_RETCODE_RESERVATION_CONFLICT";
                break;

            case 17:
                key = "JAL_RETCODE_VOLUME_DEAD";
                break;

            case 18:
                key = "JAL_RETCODE_INTERNAL_ERROR";
                break;

            case 19:
                key = "JAL_RETCODE_INVALID_REQUEST";
                break;

            case 20:
                key = "JAL_RETCODE_ICON_FAILURE";
                break;

            case 21:
                key = "JAL_RETCODE_VOLUME_FORMATTING";
                break;

            case 22:
                key = "JAL_RETCODE_ALT_REMOVED";
                break;

            case 23:
                key = "JAL_RETCODE_CACHE_SYNC_FAILURE";
                break;

            case 24:
                key = "JAL_RETCODE_INVALID_FILE";
                break;

            case 25:
                key = "JAL_RETCODE_RECONFIG_SMALL_DACSTORE";
                break;

            case 26:
                key = "JAL_RETCODE_RECONFIG_FAILURE";
                break;

            case 27:
                key = "JAL_RETCODE_NVRAM_ERROR";
                break;

            case 28:
                key = "JAL_RETCODE_FLASH_ERROR";
                break;

            case 29:
                key = "JAL_RETCODE_AUTH_FAIL_PARAM";
                break;

            case 30:
                key = "JAL_RETCODE_AUTH_FAIL_PASSWORD";
                break;

            case 31:
                key = "JAL_RETCODE_MEM_PARITY_ERROR";
                break;

            case 32:
                key = "JAL_RETCODE_INVALID_CONTROLLERREF";
                break;

            case 33:
                key = "JAL_RETCODE_INVALID_VOLUMEGROUPREF";
                break;

            case 34:
                key = "JAL_RETCODE_INVALID_VOLUMEREF";
                break;

            case 35:
                key = "JAL_RETCODE_INVALID_DRIVEREF";
                break;

            case 36:
                key = "JAL_RETCODE_INVALID_FREEEXTENTREF";
                break;

            case 55:
                key = "JAL_RETCODE_NO_SPARES_DEASSIGNED";
                break;

            case 56:
                key = "JAL_RETCODE_SOME_SPARES_DEASSIGNED";
                break;

            case 37:
                key = "JAL_RETCODE_VOLUME_OFFLINE";
                break;

            case 38:
                key = "JAL_RETCODE_VOLUME_NOT_OPTIMAL";
                break;

            case 39:
                key = "JAL_RETCODE_MODESENSE_ERROR";
                break;

            case 40:
                key = "JAL_RETCODE_INVALID_SEGMENTSIZE";
                break;

            case 41:
                key = "JAL_RETCODE_INVALID_CACHEBLKSIZE";
                break;

            case 42:
                key = "JAL_RETCODE_INVALID_FLUSH_THRESHOLD";
                break;

            case 43:
                key = "JAL_RETCODE_INVALID_FLUSH_AMOUNT";
                break;

            case 44:
                key = "JAL_RETCODE_INVALID_LABEL";
                break;

            case 45:
                key = "JAL_RETCODE_INVALID_CACHE_MODIFIER";
                break;

            case 46:
                key = "JAL_RETCODE_INVALID_READAHEAD";
                break;

            case 47:
                key = "JAL_RETCODE_INVALID_RECONPRIORITY";
                break;

            case 48:
                key = "JAL_RETCODE_INVALID_SCANPERIOD";
                break;

            case 49:
                key = "JAL_RETCODE_INVALID_TRAYPOS_LENGTH";
                break;

            case 50:
                key = "JAL_RETCODE_INVALID_REGIONID";
                break;

            case 51:
                key = "JAL_RETCODE_INVALID_FIBREID";
                break;

            case 52:
                key = "JAL_RETCODE_INVALID_ENCRYPTION";
                break;

            case 53:
                key = "JAL_RETCODE_INVALID_RAIDLEVEL";
                break;

            case 54:
                key = "JAL_RETCODE_INVALID_EXPANSION_LIST";
                break;

            case 57:
                key = "JAL_RETCODE_PART_DUP_ID";
                break;

            case 58:
                key = "JAL_RETCODE_PART_LABEL_INVALID";
                break;

            case 59:
                key = "JAL_RETCODE_PART_NODE_NONEXISTENT";
                break;

            case 60:
                key = "JAL_RETCODE_PART_PORT_ID_INVALID";
                break;

            case 61:
                key = "JAL_RETCODE_PART_VOLUME_NONEXISTENT";
                break;

            case 62:
                key = "JAL_RETCODE_PART_LUN_COLLISION";
                break;

            case 63:
                key = "JAL_RETCODE_MAX_VOL_MAPPING_EXCEEDED";
                break;

            case 64:
                key = "JAL_RETCODE_PART_MAPPING_NONEXISTENT";
                break;

            case 65:
                key = "JAL_RETCODE_PART_NO_HOSTPORTS";
                break;

            case 66:
                key = "JAL_RETCODE_IMAGE_TRANSFERRED";
                break;

            case 67:
                key = "JAL_RETCODE_FILE_TOO_LARGE";
                break;

            case 68:
                key = "JAL_RETCODE_INVALID_OFFSET";
                break;

            case 69:
                key = "JAL_RETCODE_OVERRUN";
                break;

            case 70:
                key = "JAL_RETCODE_INVALID_CHUNKSIZE";
                break;

            case 71:
                key = "JAL_RETCODE_INVALID_TOTALSIZE";
                break;

            case 72:
                key = "JAL_RETCODE_DOWNLOAD_NOT_PERMITTED";
                break;

            case 73:
                key = "JAL_RETCODE_SPAWN_ERROR";
                break;

            case 74:
                key = "JAL_RETCODE_VOLTRANSFER_ERROR";
                break;

            case 75:
                key = "JAL_RETCODE_INVALID_DLSTATE";
                break;

            case 76:
                key = "JAL_RETCODE_CACHECONFIG_ERROR";
                break;

            case 77:
                key = "JAL_RETCODE_DOWNLOAD_IN_PROGRESS";
                break;

            case 78:
                key = "JAL_RETCODE_DRIVE_NOT_OPTIMAL";
                break;

            case 79:
                key = "JAL_RETCODE_DRIVE_REMOVED";
                break;

            case 80:
                key = "JAL_RETCODE_DUPLICATE_DRIVES";
                break;

            case 81:
                key = "JAL_RETCODE_NUMDRIVES_ADDITIONAL";
                break;

            case 82:
                key = "JAL_RETCODE_NUMDRIVES_GROUP";
                break;

            case 83:
                key = "JAL_RETCODE_DRIVE_TOO_SMALL";
                break;

            case 84:
                key = "JAL_RETCODE_CAPACITY_CONSTRAINED";
                break;

            case 85:
                key = "JAL_RETCODE_MAX_VOLUMES_EXCEEDED";
                break;

            case 86:
                key = "JAL_RETCODE_PART_IS_UTM_LUN";
                break;

            case 87:
                key = "JAL_RETCODE_SOME_SPARES_TOO_SMALL";
                break;

            case 88:
                key = "JAL_RETCODE_SPARES_SMALL_UNASSIGNED";
                break;

            case 89:
                key = "JAL_RETCODE_RETCODE_TOO_MANY_PARTITIONS";
                break;

            case 90:
                key = "JAL_RETCODE_PARITY_SCAN_IN_PROGRESS";
                break;

            case 91:
                key = "JAL_RETCODE_INVALID_SAFE_ID";
                break;

            case 92:
                key = "JAL_RETCODE_INVALID_SAFE_KEY";
                break;

            case 93:
                key = "JAL_RETCODE_INVALID_SAFE_CAPABILITY";
                break;

            case 94:
                key = "JAL_RETCODE_INVALID_SAFE_VERSION";
                break;

            case 95:
                key = "JAL_RETCODE_PARTITIONS_DISABLED";
                break;

            case 96:
                key = "JAL_RETCODE_DRIVE_DOWNLOAD_FAILED";
                break;

            case 97:
                key = "JAL_RETCODE_ESM_DOWNLOAD_FAILED";
                break;

            case 98:
                key = "JAL_RETCODE_ESM_PARTIAL_UPDATE";
                break;

            case 99:
                key = "JAL_RETCODE_UTM_CONFLICT";
                break;

            case 100:
                key = "JAL_RETCODE_NO_VOLUMES";
                break;

            case 101:
                key = "JAL_RETCODE_AUTH_FAIL_READPASSWORD";
                break;

            case 102:
                key = "JAL_RETCODE_PART_CRTE_FAIL_TBL_FULL";
                break;

            case 103:
                key = "JAL_RETCODE_ATTEMPT_TO_SET_LOCAL";
                break;

            case 104:
                key = "JAL_RETCODE_INVALID_HOST_TYPE_INDEX";
                break;

            case 105:
                key = "JAL_RETCODE_FAIL_VOLUME_VISIBLE";
                break;

            case 106:
                key = "JAL_RETCODE_NO_DELETE_UTM_IN_USE";
                break;

            case 107:
                key = "JAL_RETCODE_INVALID_LUN";
                break;

            case 108:
                key = "JAL_RETCODE_UTM_TOO_MANY_MAPS";
                break;

            case 113:
                key = "JAL_RETCODE_DIAG_TIMEOUT";
                break;

            case 114:
                key = "JAL_RETCODE_DIAG_IN_PROGRESS";
                break;

            case 115:
                key = "JAL_RETCODE_DIAG_NO_ALT";
                break;

            case 116:
                key = "JAL_RETCODE_DIAG_ICON_SEND_ERR";
                break;

            case 117:
                key = "JAL_RETCODE_DIAG_INIT_ERR";
                break;

            case 118:
                key = "JAL_RETCODE_DIAG_MODE_ERR";
                break;

            case 119:
                key = "JAL_RETCODE_DIAG_INVALID_TEST_ID";
                break;

            case 120:
                key = "JAL_RETCODE_DIAG_DRIVE_ERR";
                break;

            case 121:
                key = "JAL_RETCODE_DIAG_LOCK_ERR";
                break;

            case 122:
                key = "JAL_RETCODE_DIAG_CONFIG_ERR";
                break;

            case 123:
                key = "JAL_RETCODE_DIAG_NO_CACHE_MEM";
                break;

            case 124:
                key = "JAL_RETCODE_DIAG_NOT_QUIESCED";
                break;

            case 125:
                key = "JAL_RETCODE_DIAG_UTM_NOT_ENABLED";
                break;

            case 126:
                key = "JAL_RETCODE_INVALID_MODE_SWITCH";
                break;

            case 127:
                key = "JAL_RETCODE_INVALID_PORTNAME";
                break;

            case 128:
                key = "JAL_RETCODE_DUPLICATE_VOL_MAPPING";
                break;

            case 129:
                key = "JAL_RETCODE_MAX_SNAPS_PER_BASE_EXCEEDED";
                break;

            case 130:
                key = "JAL_RETCODE_MAX_SNAPS_EXCEEDED";
                break;

            case 131:
                key = "JAL_RETCODE_INVALID_BASEVOL";
                break;

            case 132:
                key = "JAL_RETCODE_SNAP_NOT_AVAILABLE";
                break;

            case 133:
                key = "JAL_RETCODE_NOT_DISABLED";
                break;

            case 134:
                key = "JAL_RETCODE_SNAPSHOT_FEATURE_DISABLED";
                break;

            case 135:
                key = "JAL_RETCODE_REPOSITORY_OFFLINE";
                break;

            case 136:
                key = "JAL_RETCODE_REPOSITORY_RECONFIGURING";
                break;

            case 137:
                key = "JAL_RETCODE_ROLLBACK_IN_PROGRESS";
                break;

            case 138:
                key = "JAL_RETCODE_NUM_VOLUMES_GROUP";
                break;

            case 139:
                key = "JAL_RETCODE_GHOST_VOLUME";
                break;

            case 140:
                key = "JAL_RETCODE_REPOSITORY_MISSING";
                break;

            case 141:
                key = "JAL_RETCODE_INVALID_REPOSITORY_LABEL";
                break;

            case 142:
                key = "JAL_RETCODE_INVALID_SNAP_LABEL";
                break;

            case 143:
                key = "JAL_RETCODE_INVALID_ROLLBACK_PRIORITY";
                break;

            case 144:
                key = "JAL_RETCODE_INVALID_WARN_THRESHOLD";
                break;

            case 145:
                key = "JAL_RETCODE_CANNOT_MAP_VOLUME";
                break;

            case 146:
                key = "JAL_RETCODE_CANNOT_FORMAT_VOLUME";
                break;

            case 147:
                key = "JAL_RETCODE_DST_NOT_FIBRE";
                break;

            case 148:
                key = "JAL_RETCODE_REPOSITORY_TOO_SMALL";
                break;

            case 149:
                key = "JAL_RETCODE_REPOSITORY_FAILED";
                break;

            case 150:
                key = "JAL_RETCODE_BASE_VOLUME_FAILED";
                break;

            case 151:
                key = "JAL_RETCODE_BASE_VOLUME_OFFLINE";
                break;

            case 152:
                key = "JAL_RETCODE_BASE_VOLUME_FORMATTING";
                break;

            case 153:
                key = "JAL_RETCODE_METADATA_VOL_NONEXISTENT";
                break;

            case 154:
                key = "JAL_RETCODE_RVM_FEATURE_DISABLED";
                break;

            case 155:
                key = "JAL_RETCODE_MIRRORS_PRESENT";
                break;

            case 156:
                key = "JAL_RETCODE_RVM_FEATURE_DEACTIVATED";
                break;

            case 157:
                key = "JAL_RETCODE_MAX_MIRRORS_EXCEEDED";
                break;

            case 158:
                key = "JAL_RETCODE_INVALID_MIRROR_CANDIDATE_VOL";
                break;

            case 160:
                key = "JAL_RETCODE_METADATA_ALREADY_EXISTS";
                break;

            case 161:
                key = "JAL_RETCODE_METADATA_MISSING";
                break;

            case 162:
                key = "JAL_RETCODE_METADATA_OFFLINE";
                break;

            case 163:
                key = "JAL_RETCODE_METADATA_RECONFIGURING";
                break;

            case 164:
                key = "JAL_RETCODE_LOCAL_ROLE_CHANGE_FAILED";
                break;

            case 165:
                key = "JAL_RETCODE_REMOTE_ROLE_CHANGE_FAILED";
                break;

            case 166:
                key = "JAL_RETCODE_LOCAL_ROLE_CHANGE_SUCCESSFUL";
                break;

            case 168:
                key = "JAL_RETCODE_NO_VALID_MIRROR_CANDIDATE";
                break;

            case 169:
                key = "JAL_RETCODE_REMOTE_MAX_MIRRORS_EXCEEDED";
                break;

            case 170:
                key = "JAL_RETCODE_REMOTE_RVM_FEATURE_DISABLED";
                break;

            case 171:
                key = "JAL_RETCODE_REMOTE_METADATA_VOL_NONEXISTENT";
                break;

            case 173:
                key = "JAL_RETCODE_REMOTE_INVALID_CFG_GEN";
                break;

            case 174:
                key = "JAL_RETCODE_LOCAL_ROLE_CHANGED_NOT_FORCED";
                break;

            case 175:
                key = "JAL_RETCODE_REMOTE_ROLE_CHANGED_LOCAL_FAILED";
                break;

            case 176:
                key = "JAL_RETCODE_RVM_SPM_ERROR";
                break;

            case 177:
                key = "JAL_RETCODE_REMOTE_AUTH_FAIL_PASSWORD";
                break;

            case 178:
                key = "JAL_RETCODE_RVM_VERSION_MISMATCH";
                break;

            case 179:
                key = "JAL_RETCODE_RVM_REMOTE_ARRAY_ERROR";
                break;

            case 180:
                key = "JAL_RETCODE_RVM_COMMUNICATION_ERROR";
                break;

            case 182:
                key = "JAL_RETCODE_MIRROR_VOL_NOT_PRIMARY";
                break;

            case 183:
                key = "JAL_RETCODE_SEC_NOT_PROMOTEABLE";
                break;

            case 184:
                key = "JAL_RETCODE_PRI_NOT_DEMOTEABLE";
                break;

            case 185:
                key = "JAL_RETCODE_METADATA_CHILD_DELETION";
                break;

            case 186:
                key = "JAL_RETCODE_RMTVOL_ORPHAN_DELETION";
                break;

            case 187:
                key = "JAL_RETCODE_RVM_ACTIVATE_DISALLOWED";
                break;

            case 188:
                key = "JAL_RETCODE_INVALID_TRAYREF";
                break;

            case 189:
                key = "JAL_RETCODE_PARTIAL_DELETION";
                break;

            case 190:
                key = "JAL_RETCODE_DEFAULT_UTM_COLLISION";
                break;

            // The 1000 range follows the same lookup. For example, 1007 selects
            // JAL_RETCODE_CNTLR_A_UNREACHABLE, and its pattern receives "1007" as {0}.
            case 1000:
                key = "JAL_RETCODE_SYMBOL_SERVER_UNREACHABLE";
                break;

            case 1001:
                key = "JAL_RETCODE_INVALID_REFERENCE";
                break;

            case 1002:
                key = "JAL_RETCODE_ENCRYPTION_ALGORITHM_ERROR";
                break;

            case 1003:
                key = "JAL_RETCODE_MANAGEMENT_CLASS_MISMATCH";
                break;

            case 1004:
                key = "JAL_RETCODE_CLOCKS_OUT_OF_SYNC";
                break;

            case 1005:
                key = "JAL_RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR1";
                break;

            case 1006:
                key = "JAL_RETCODE_REBOOT_WAIT_TIMEOUT_CNTLR2";
                break;

            case 1007:
                key = "JAL_RETCODE_CNTLR_A_UNREACHABLE";
                break;

            case 1008:
                key = "JAL_RETCODE_CNTLR_B_UNREACHABLE";
                break;

            case 1009:
                key = "JAL_RETCODE_MGMT_PATH_NOT_PROVIDED";
                break;

            case 1010:
                key = "JAL_RETCODE_NO_PATH_TO_CNTLR_A";
                break;

            case 1011:
                key = "JAL_RETCODE_NO_PATH_TO_CNTLR_B";
                break;

            case 1012:
                key = "JAL_RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTRL1";
                break;

            case 1013:
                key = "JAL_RETCODE_CLEAR_SA_CFG_TIMEOUT_CNTRL2";
                break;

            case 1015:
                key = "JAL_RETCODE_DOWNLOAD_CNTLR_A_UNREACHABLE";
                break;

            case 1016:
                key = "JAL_RETCODE_DOWNLOAD_CNTLR_B_UNREACHABLE";
                break;

            case 1017:
                key = "JAL_RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_A";
                break;

            case 1018:
                key = "JAL_RETCODE_DOWNLOAD_NO_PATH_TO_CNTLR_B";
                break;

            // Any unlisted code, for example 109 or -1, uses JAL_RETCODE_DEFAULT. If that pattern
            // contains {0}, the raw number still appears in the message.
            default:
                key = "JAL_RETCODE_DEFAULT";
        }
        // If the key is absent from the bundle, getGlobalString yields an empty pattern and the
        // result is an empty string. MessageFormat treats single quotes and braces in the bundle
        // text as syntax, so bundle patterns must follow its quoting rules.
        return MessageFormat.format(SamResource.getGlobalString(key), messageArguments);
    }

    /**
     * Mnemonic lookup against the global bundle. It returns '\0' if the bundle could not be loaded
     * or the key is absent.
     */
    public static char getGlobalChar(String key) {
        loadGlobalResourceBundle();
        return getChar(key, m_GlobalResource);
    }

    /**
     * Reads a resource path from the global bundle and loads it as an icon. The path is resolved
     * through SamResource's own class, so a relative path is looked up under this class's package
     * and a path starting with / is looked up from the classpath root. Returns null when the key
     * is missing or blank, or when no resource exists at the path.
     */
    public static Icon getGlobalIcon(String key) {
        Icon theIcon = null;
        URL theURL;
        loadGlobalResourceBundle();
        // getString returns an empty string rather than null for a missing key or bundle, so
        // trim() can be called directly. Whitespace around the bundle value is removed before the
        // path is resolved.
        String tmpString = getString(key, m_GlobalResource).trim();
        // A blank value skips the lookup and returns null without a trace line; only a non-blank
        // path that cannot be resolved is traced.
        if (tmpString.length() > 0) {
            // m_SamClass was set by the loadGlobalResourceBundle call just above, so it is
            // non-null here.
            theURL = m_SamClass.getClass().getResource(tmpString);
            if (theURL == null) {
                Trace.println(8, "Call to getGlobalIcon() returned a null URL for" + key);
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }
        return theIcon;
    }

    /**
     * Behaves like getString(key): both load the global bundle first and return an empty string
     * for a missing key.
     */
    public static String getGlobalString(String key) {
        loadGlobalResourceBundle();
        return getString(key, m_GlobalResource);
    }

    /**
     * Works like getGlobalIcon, but the path read from the global bundle is resolved relative to
     * the caller-supplied class. A relative path is therefore found in theClass's package. A null
     * theClass throws NullPointerException once a non-blank path is read.
     */
    public static Icon getIcon(Class theClass, String key) {
        Icon theIcon = null;
        URL theURL;
        loadGlobalResourceBundle();
        String tmpString = getString(key, m_GlobalResource).trim();
        if (tmpString.length() > 0) {
            theURL = theClass.getResource(tmpString);
            if (theURL == null) {
                Trace.println(8, "Call to getIcon() returned a null URL for" + key);
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }
        return theIcon;
    }

    /**
     * Same as the two-argument form, but reads the path from the given bundle.
     */
    public static Icon getIcon(Class theClass, String key, ResourceBundle resource) {
        Icon theIcon = null;
        URL theURL;
        // The global bundle is not touched here. A null resource gives an empty path, so the
        // method returns a null icon without a trace line.
        String tmpString = getString(key, resource).trim();
        if (tmpString.length() > 0) {
            theURL = theClass.getResource(tmpString);
            if (theURL == null) {
                Trace.println(8, "Call to getIcon() returned a null URL for" + key);
            } else {
                theIcon = new WorkaroundImageIcon(theURL);
            }
        }
        return theIcon;
    }

    /**
     * Loads the named bundle from under RESOURCE_DIR for the default locale; for SamStrings the
     * bundle name becomes zaltevo/v0830api00/sam/SamStrings. It returns null instead of throwing
     * when no such bundle is found. It also replaces m_SamClass, so after any call getGlobalIcon
     * has an instance to resolve paths against.
     */
    public static ResourceBundle getResourceBundle(String resource) {
        String resourceFile = resource;
        String bundleName;
        ResourceBundle resourceBundle = null;
        m_SamClass = new SamResource();
        bundleName = RESOURCE_DIR + resourceFile;
        Trace.println(8, "getResourceBundle: " + "Loading resource bundle " + bundleName);

        try {
            // ResourceBundle.getBundle picks the variant matching the default locale and falls
            // back toward the base bundle when a locale-specific one is absent.
            resourceBundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            // Null signals the failure to callers. The string, char and icon helpers here accept a
            // null bundle and return empty results for it.
            resourceBundle = null;
            Trace.println(8, "getResourceBundle: " + "Unable to load resource file " + bundleName);
        }
        return resourceBundle;
    }

    /**
     * A missing global bundle or key yields "".
     */
    public static String getString(String key) {
        String outString;
        loadGlobalResourceBundle();
        // Checked separately because loadGlobalResourceBundle leaves the field null when the load
        // fails, and calling getString on null would throw.
        if (m_GlobalResource == null) {
            return "";
        }
        try {
            outString = m_GlobalResource.getString(key);
        } catch (MissingResourceException e) {
            outString = "";
            Trace.println(8, "Resource#getString - " + "Caught a missing resource exception for " + key);
        }
        return outString;
    }

    /**
     * Missing keys yield "" plus a trace line, so callers can test length() instead of catching. A
     * null bundle yields "" too.
     */
    public static String getString(String key, ResourceBundle resource) {
        String outString;
        if (resource == null) {
            return "";
        }
        // Only MissingResourceException is caught, so a null key still throws NullPointerException
        // from ResourceBundle.getString.
        try {
            outString = resource.getString(key);
        } catch (MissingResourceException e) {
            outString = "";
            Trace.println(8, "SamResource#getString - " + "Caught a missing resource exception for " + key);
        }
        return outString;
    }

    /**
     * Loads the global bundle once and caches it. A failed load leaves the field null, so the next
     * global lookup tries again and logs the failure again.
     */
    private static void loadGlobalResourceBundle() {
        if (m_GlobalResource == null) {
            m_GlobalResource = SamResource.getResourceBundle(RESOURCE_CLASS);
        }
        // Runs on every call, whether or not the bundle was already cached. getGlobalIcon relies
        // on this so that m_SamClass is never null when it calls getClass().
        m_SamClass = new SamResource();
    }
}
