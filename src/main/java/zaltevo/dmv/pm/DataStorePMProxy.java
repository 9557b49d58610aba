package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;

/**
 * The persistent monitor's <code>DataStore</code>. It reads the data store that the enterprise
 * window and the command line write, and never writes it back: what the monitor changes stays in
 * memory until the next reload, so the monitor cannot overwrite the other programs' changes.
 */
public class DataStorePMProxy extends DataStore
{
    /**
     * Opens the existing data store of the data folder.
     *
     * @exception DataStoreException if the data store could not be read
     */
    public DataStorePMProxy() throws DataStoreException
    {
        super(false);
    }

    /**
     * Keeps the monitor's changes in memory; the data store file is left as the other programs
     * wrote it.
     */
    public void flush() throws DataStoreException
    {
    }
}
