package zaltevo.dmv.pm;

/**
 * The codes shared by the monitor's server, its client, the messages they exchange, the monitor's
 * exceptions and the data store write events.
 */
public interface PMConstants
{
    /** Reply: the monitor re-read the data store. */
    public static final int UPDATE_MONITOR_SUCCESSFUL = 6;

    /** Reply: the monitor could not re-read the data store, or the request was refused. */
    public static final int UPDATE_MONITOR_FAILED = 7;

    /** Request: the data store changed, the monitor is to re-read it. */
    public static final int UPDATE_DATASTORE = 8;

    /** Error: unknown error while starting the monitor. */
    public static final int MONITOR_INIT_UNKNOWN_ERROR = 20;

    /** Error: the monitor could not create its server socket. */
    public static final int MONITOR_SERVER_SOCKET_ERROR = 21;

    /** Error: the monitor could not read PMServer.properties. */
    public static final int MONITOR_FILE_READ_ERROR = 22;

    /** Error: the monitor could not write PMServer.properties. */
    public static final int MONITOR_FILE_WRITE_ERROR = 23;

    /** Error: no permission to read or write PMServer.properties. */
    public static final int MONITOR_FILE_PERMISSION_ERROR = 24;

    /** Result of a restart: the monitor restarted. */
    public static final int MONITOR_RESTART_SUCCESSFUL = 25;

    /** Result of a restart: the monitor failed to restart. */
    public static final int MONITOR_RESTART_FAILED = 26;

    /** Error: the data folder (system property zaltevo.datadir) is not set. */
    public static final int MONITOR_INVALID_DIRECTORY_ERROR = 27;

    /** Data store write event: a write is about to start. */
    public static final int DATASTORE_WRITE_START = 40;

    /** Data store write event: a write has ended. */
    public static final int DATASTORE_WRITE_END = 41;
}
