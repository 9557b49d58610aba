package zaltevo.dmv.internal;

/**
 * Receives the state changes of an edge (a management path).
 */
public interface EdgeStateChangeListener {

    void edgeStateChanged(EdgeStateChangeEvent event);
}
