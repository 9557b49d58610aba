package zaltevo.dmv;

/**
 * Receives the error and information events that the enterprise window's classes log.
 */
public interface DMVLogListener {

    void doDMVLog(DMVLogEvent event);
}
