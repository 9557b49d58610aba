package zaltevo.dmv.internal;

/**
 * Receives the alerts that nodes raise.
 */
public interface NodeAlertListener {

    void nodeAlerted(NodeAlertEvent event);
}
