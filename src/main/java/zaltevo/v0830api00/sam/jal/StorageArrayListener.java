package zaltevo.v0830api00.sam.jal;

/**
 * Is told of the changes and new event log entries of a storage array, through
 * StorageArrayFacade.addStorageArrayListener.
 */
public interface StorageArrayListener
{
    public void notify(StorageArrayEvent event);
}
