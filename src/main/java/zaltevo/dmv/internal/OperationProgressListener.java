package zaltevo.dmv.internal;

/**
 * Receives the progress of a long operation of the node provider.
 */
public interface OperationProgressListener {

    void operationProgressed(OperationProgressEvent event);
}
