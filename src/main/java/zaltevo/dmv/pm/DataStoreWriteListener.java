package zaltevo.dmv.pm;

import java.util.EventListener;

/**
 * Listens for the events a data store proxy fires before and after it writes the data store.
 */
public interface DataStoreWriteListener extends EventListener
{
    /**
     * Called before and after each write of the data store.
     *
     * @param event the write event; its type is 40 (write starts) or 41 (write ended).
     */
    public void dataStoreProxyEvent(DataStoreWriteEvent event);
}
