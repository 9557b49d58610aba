package zaltevo.dmv.internal;

/**
 * Receives the state changes of a node.
 */
public interface NodeStateChangeListener {

    void nodeStateChanged(NodeStateChangeEvent event);
}
