/*
 * Turns numeric failure-type codes into symbolic label strings, then uses those labels as keys to
 * fetch display text from SamResource. failureTypeToString is a plain switch with no state;
 * getFailureString reads the code from a FailureTypeEntry and chains both steps. Several codes
 * share one label, so a label alone cannot be mapped back to a single code.
 */
package zaltevo.v0830api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.FailureTypeEntry;

public class RecoveryUtil {

	/**
	 * Returns a label for codes 1 through 66; code 11 and anything outside that range go to the
	 * default branch. For example, 23 returns "FAILED_DRIVE", while 0 or 11 is traced and yields
	 * "UNKNOWN_FAILURE". The returned strings also serve as resource keys in getFailureString, so
	 * renaming a label changes which text is looked up.
	 */
	public static String failureTypeToString(int recType) {

        switch(recType) {
        case 1:
            return "FAILED_FAN";
            
        case 2:
            return "FAILED_POWER_SUPPLY";
            
        case 3:
            return "FAILED_MINIHUB";
        case 4:
            return "FAILED_ESM";
            
        case 5:
            return "BATTERY_NEAR_EXPIRATION";

        case 6:
            return "FAILED_BATTERY";
            
        case 7:
            return "NOMINAL_TEMP_EXCEEDED";

        case 8:
            return "MAX_TEMP_EXCEEDED";

        case 9:
            return "UPS_ON_BATTERY";

        case 10:
            return "NON_PREFERRED_PATH";

        /* drives */
        case 12:
            return "FAILED_DRIVE_SCSI_CHANNEL";

            /* volumes */
        case 13:
            return "DEGRADED_VOLUME";
            
        case 14:
            return "FAILED_VOLUME_INTERRUPTED_WRITE";
            
        case 15:
            return "FAILED_MODIFYING_VOLUME";
            
        case 16:
            return "FAILED_MODIFYING_MULTI_RAID";

        case 17:
            return "FAILED_VOLUME";

        case 18:
            return "FAILED_VOLUME_MULTI_RAID";

        case 19:
            return "IMPAIRED_VOLUME";

        case 20:
            return "FAILED_VOLUME_AWAITING_INIT";

        case 21:
            return "VOLUME_HOT_SPARE_IN_USE";

        case 22:
            return "OFFLINE_VOLUME_GROUP";

        /* drives */
        case 23:
            return "FAILED_DRIVE";

        case 24:
            return "IMPENDING_DRIVE_FAILURE_RISK_HIGH";

        case 25:
            return "IMPENDING_DRIVE_FAILURE_RISK_MED";

        case 26:
            return "IMPENDING_DRIVE_FAILURE_RISK_LOW";

        case 27:
            return "UNCERTIFIED_DRIVE";

            /* Controller information */
        case 28:
                return "OFFLINE_CTL";

        case 29:
            return "PASSIVE_CTL";

        case 30:
            return "NON_COMPLIANT_PARTITIONS";
            
        case 31: 
            return "ESM_CODE_VERSION_MISMATCH"; 


            /* drive redundancy */
        case 32:
            return "NO_REDUNDANCY_DRIVE";

            /* tray redundancy */
        case 33:
            return "NO_REDUNDANCY_TRAY";

            /* ESM redundancy */
        case 34:
            return "NO_REDUNDANCY_ESM";
            
        case 35:
            return "TRAYID_MISMATCH";
            
        case 36:
            return "TRAYID_CONFLICT";
            
        case 37:
            return "FAILED_TRANSCEIVER_MODULE";
        
        case 38:
            return "CHANNEL_MISWIRE";
        
        case 39:
            return "NON_FRU_BATTERY_NEAR_EXPIRATION";
            
        case 40:
            return "NON_FRU_FAILED_BATTERY";
        
        case 41:
            return "RPA_ERR_CTL";
        
        case 42:
            return "REPOSITORY_OVER_THRESHOLD";
            
        case 43:
            return "REPOSITORY_FULL";
            
        case 44:
            return "SNAPSHOT_FAILED";
            
        case 45:
            return "INCOMPATIBLE_MINIHUB";
            
        case 46:
            return "ESM_MISWIRE";
            
        case 47:
            return "GHOST_VOLUME";

        case 48:
            return "NON_COMPLIANT_SNAPSHOT";

        case 49:
            return "NON_COMPLIANT_MIRRORS";
    
        case 50:
            return "MIRROR_REPOS_VOL_OFFLINE";
        
        case 51:
            return "MIRROR_DUAL_PRIMARY";
            
        case 52:
            return "MIRROR_DUAL_SECONDARY";
            
        case 53:
            return "MIRROR_UNSYNCH";
            
        case 54:
            return "REMOTE_NO_LUN";
            
        case 55:
            return "REMOTE_NO_ARRAY";
            
        case 56:
            return "MIRROR_NO_FABRIC";
            
        case 57:
            return "WWN_CHANGE_FAILED";
            
        // Codes 58 through 62 reuse labels already returned for lower codes (58 as 1, 59 as 2, 60
        // as 4, 61 as 8, 62 as 37), so they display the same as those codes.
        case 58:
            return "FAILED_FAN";
            
        case 59:
            return "FAILED_POWER_SUPPLY";
            
        case 60:
            return "FAILED_ESM";
            
        case 61:
            return "MAX_TEMP_EXCEEDED";
            
        case 62:
            return "FAILED_TRANSCEIVER_MODULE";
            
        case 63:
            return "BYPASSED_DRIVE";
            
        // Codes 63 and 64 both yield "BYPASSED_DRIVE".
        case 64:
            return "BYPASSED_DRIVE";
        
        case 65:
            return "MINIHUB_SPEED_MISMATCH";
        
        case 66:
            return "REMOVED_ESM";
            
        default:
                // An unknown code is traced in hex rather than thrown; for example, 70 prints as
                // 0x46. Every branch returns a string literal, so callers never receive null.
                Trace.printf(14, "Cannot convert unknown failure type 0x%x to a string\n", 
                             new Integer(recType));
            return "UNKNOWN_FAILURE";
        }
    }

    public static String getFailureString(FailureTypeEntry failure) {
        // getRecFailureType().getValue() supplies the int code; a null failure throws
        // NullPointerException here, before any lookup.
        String label = failureTypeToString(failure.getRecFailureType().getValue());
        // The label, including "UNKNOWN_FAILURE", is the key passed to
        // SamResource.getGlobalString; what text comes back for a key is decided there.
        return SamResource.getGlobalString(label);
    }
}
