package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

/**
 * A user-define exception class that is thrown if problems occurs when the <code>DataStore</code> class is reading and writing
 * data. Error type are defined in the class. The <code>getDisplayString</code> method is designed to return a string to be used
 * to display in a dialog to the user.
 */
public class DataStoreException extends Exception {

    /** An unknown error. */
    public static final int UNKNOWN_ERROR = 0;

    /** There's a problem reading the data file. */
    public static final int NO_READ_PERMISSION = 1;

    /**
     * There's a problem with the data file and the graph files. The data stored by the data file and the graph
     * files may be not at the same state. However, it is different from what data is expected.
     */
    public static final int DEVICE_GRAPH_BACKUP_RESTORE = 2;

    /** There's a graph file error. Do not know if the data file is O.K. based on this exception. */
    public static final int DEVICE_GRAPH_FILE_ERROR = 3;

    /** No permission to write the data file. */
    public static final int NO_WRITE_PERMISSION = 4;

    /** The data file contains a null pointer. */
    public static final int NULL_POINTER = 5;

    /** The backup file could not be saved or could not be copied onto the data file. */
    public static final int BACKUP_RESTORE_ERROR = 6;

    /**
     * The data file contains an object that has an unexpected class. Note that the class for the file and the
     * backup file has to match.
     */
    public static final int PERSISTENT_DATA_CLASS_MISMATCH = 7;

    /**
     * The data file contains data that is not for DMV. This can be because that it contains the data that was stored by other
     * applications or versions.
     */
    public static final int DEVICE_FILE_NOT_FOR_DMV = 8;

    /** The device file that is in the datastore directory can not be read. */
    public static final int DEVICE_FILE_READ_ERROR = 9;

    /** No permission to write the backup file. */
    public static final int BACKUP_NO_WRITE_PERMISSION = 10;

    /** No permission to write the device file in the directory. */
    public static final int DEVICE_FILE_NO_WRITE_PERMISSION = 11;

    /** The user tries to save or restore data before the open data store process is completed. */
    public static final int INVALID_CALL_SEQUENCE = 12;

    /** The data store file that is given by the user is not existed. */
    public static final int GIVEN_FILE_NOT_EXISTS = 13;

    /** No permission to read the backup file. */
    public static final int BACKUP_NO_READ_PERMISSION = 14;

    /** The specified path is not a directory. */
    public static final int INVALID_DIRECTORY = 15;

    /**
     * The timestamp that is found in the backup file is newer than the one found in the non backup file. This exception can
     * help this program to use a newer data set for DMV's database.
     */
    public static final int TIMESTAMP_IS_NEWER = 16;

    /** The error type is one of the value that are defined in this class. */
    private int m_ErrorCode = 0;


    /**
     * Creates a new <code>DataStoreException</code> with a given error type.
     * 
     * @param errCode
     *            The type of this exception. Note that it must be one of the constant value that are defined in this class.
     */
    public DataStoreException(int errCode) {
        // The code is stored without checking. A value outside the constants still builds, and it
        // reaches the default branch in both getDisplayString and toString.
        m_ErrorCode = errCode;
    }

    /**
     * Returns the corresponding error message for a given error type. The message is retrieved from the resource file, so
     * that it could be localized.
     * 
     * @return Message from resource that is corresponding to a specific exception type.
     */
    public String getDisplayString() {
        String returnVal = "";
        // Slot 0 holds the data file name and slot 1 the backup file name. Only the permission and
        // corrupted-file messages are formatted with this array.
        Object[] args = new Object[2];
        Object[] arg = null;

        // Only some codes have a message of their own. UNKNOWN_ERROR, NULL_POINTER,
        // INVALID_CALL_SEQUENCE, GIVEN_FILE_NOT_EXISTS, BACKUP_NO_READ_PERMISSION and
        // TIMESTAMP_IS_NEWER fall through to the generic text in the default branch.
        switch (m_ErrorCode) {
        case NO_READ_PERMISSION:
        case NO_WRITE_PERMISSION:
        case BACKUP_NO_WRITE_PERMISSION:
        case DEVICE_FILE_NO_WRITE_PERMISSION:
            // The file names are read from DataStore when the message is built, not when the
            // exception is created. The text therefore shows the names DataStore holds at display
            // time.
            args[0] = DataStore.getFileName();
            args[1] = DataStore.getBackupFileName();
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_DATASTORE_PERMISSION_ERROR");
            // The resource text is a MessageFormat pattern, so a single quote in a localized
            // string has to be doubled or it is dropped.
            returnVal = MessageFormat.format(returnVal, args);
            break;
        case DEVICE_GRAPH_BACKUP_RESTORE:
            // This text is returned as it is, without MessageFormat. A placeholder in this
            // resource would show up literally.
            returnVal = SalsaResource.getString("MESSAGE_DATASTORE_BACKUP_USED");
            break;
        case DEVICE_GRAPH_FILE_ERROR:
            returnVal = SalsaResource.getString("MESSAGE_DATASTORE_GRAPH_ERROR");
            break;
        case BACKUP_RESTORE_ERROR:
        case PERSISTENT_DATA_CLASS_MISMATCH:
        case DEVICE_FILE_NOT_FOR_DMV:
        case DEVICE_FILE_READ_ERROR:
            args[0] = DataStore.getFileName();
            args[1] = DataStore.getBackupFileName();
            returnVal = SalsaResource.getString("MESSAGE_DATASTORE_CORRUPTED");
            returnVal = MessageFormat.format(returnVal, args);
            break;
        case INVALID_DIRECTORY:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_BAD_DATASTORE_DIR");
            break;
        default:
            // A separate one-slot array carries the numeric code. The generic message can then
            // show which code occurred.
            arg = new Object[1];
            arg[0] = new Integer(m_ErrorCode);
            // Every code that reaches this branch is traced, including defined codes that simply
            // have no message of their own.
            Trace.printf(22, "Unknown or little used data store exception. Error code %d.", new Integer(
                    m_ErrorCode));

            returnVal = SalsaResource.getString("MESSAGE_GENERIC_UNKNOWN_DATASTORE_ERROR");
            returnVal = MessageFormat.format(returnVal, arg);
            break;
        }
        return returnVal;
    }

    /**
     * Return the error type.
     * 
     * @return The error type of this exception. The error type can be mapped to the exception that is defined in the class.
     */
    public int getErrorCode() {
        return m_ErrorCode;
    }

    /**
     * Return the detail info of the exception in human readable format.
     * 
     * @return The detail info of the exception in human readable format.
     */
    public String toString() {
        // The text starts with a tab and each name ends with a newline, so several exceptions can
        // be joined into multi-line trace output.
        StringBuffer retValue = new StringBuffer("\t").append(getClass().getName()).append("-- Error Code:  ");

        // Each case prints the name of its constant. A new constant needs a case here, or it
        // prints the internal error text.
        switch (m_ErrorCode) {
        case UNKNOWN_ERROR:
            retValue.append("UNKNOWN_ERROR\n");
            break;
        case NO_READ_PERMISSION:
            retValue.append("NO_READ_PERMISSION\n");
            break;
        case NO_WRITE_PERMISSION:
            retValue.append("NO_WRITE_PERMISSION\n");
            break;
        case NULL_POINTER:
            retValue.append("NULL_POINTER\n");
            break;
        case DEVICE_GRAPH_FILE_ERROR:
            retValue.append("DEVICE_GRAPH_FILE_ERROR\n");
            break;
        case DEVICE_GRAPH_BACKUP_RESTORE:
            retValue.append("DEVICE_GRAPH_BACKUP_RESTORE\n");
            break;
        case BACKUP_RESTORE_ERROR:
            retValue.append("BACKUP_RESTORE_ERROR\n");
            break;
        case PERSISTENT_DATA_CLASS_MISMATCH:
            retValue.append("PERSISTENT_DATA_CLASS_MISMATCH\n");
            break;
        case DEVICE_FILE_NOT_FOR_DMV:
            retValue.append("DEVICE_FILE_NOT_FOR_DMV\n");
            break;
        case DEVICE_FILE_READ_ERROR:
            retValue.append("DEVICE_FILE_READ_ERROR\n");
            break;
        case BACKUP_NO_WRITE_PERMISSION:
            retValue.append("BACKUP_NO_WRITE_PERMISSION\n");
            break;
        case DEVICE_FILE_NO_WRITE_PERMISSION:
            retValue.append("DEVICE_FILE_NO_WRITE_PERMISSION\n");
            break;
        case INVALID_CALL_SEQUENCE:
            retValue.append("INVALID_CALL_SEQUENCE\n");
            break;
        case GIVEN_FILE_NOT_EXISTS:
            retValue.append("GIVEN_FILE_NOT_EXISTS\n");
            break;
        case BACKUP_NO_READ_PERMISSION:
            retValue.append("BACKUP_NO_READ_PERMISSION\n");
            break;
        case INVALID_DIRECTORY:
            retValue.append("INVALID_DIRECTORY\n");
            break;
        case TIMESTAMP_IS_NEWER:
            retValue.append("TIMESTAMP_IS_NEWER\n");
            break;
        default:
            retValue.append("INTERNAL ERROR -- UNKNOWN Error type\n");
        }
        return retValue.toString();
    }
}
