package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;

/**
 * The data store's rules that the window, the command line and the monitor rest on: what one store
 * flushes the next reads; a damaged data file is replaced by its backup; a store refuses once to
 * overwrite what another program wrote after it (TIMESTAMP_IS_NEWER), then overwrites it.
 */
public class DataStoreTest
{
    @Test
    public void flushReadBackupAndNewerFile() throws Exception
    {
        File dir = Ui.tempDir();
        System.setProperty("zaltevo.datadir", dir.getPath());

        DataStore first = new DataStore(false);
        assertNull(first.get("key"));
        first.put("key", "one");
        first.flush();
        first.put("key", "two");
        first.flush();
        assertEquals("two", new DataStore(false).get("key"));
        assertNull(new DataStore(true).get("key"));

        // Another program writes the file: the first store's next flush is refused once.
        DataStore other = new DataStore(false);
        other.put("key", "other");
        Thread.sleep(20);
        other.flush();
        first.put("key", "three");
        try
        {
            first.flush();
            fail("flush over a newer file");
        }
        catch (DataStoreException e)
        {
            assertEquals(DataStoreException.TIMESTAMP_IS_NEWER, e.getErrorCode());
        }
        first.flush();
        assertEquals("three", new DataStore(false).get("key"));

        // A damaged data file: the backup (the previous flush) is read.
        try (FileOutputStream out = new FileOutputStream(DataStore.getFileName()))
        {
            out.write("damaged".getBytes());
        }
        assertEquals("other", new DataStore(false).get("key"));

        // Both damaged: the store cannot be read.
        try (FileOutputStream out = new FileOutputStream(DataStore.getBackupFileName()))
        {
            out.write("damaged".getBytes());
        }
        try
        {
            new DataStore(false);
            fail("read of damaged files");
        }
        catch (DataStoreException e)
        {
            assertEquals(DataStoreException.DEVICE_FILE_READ_ERROR, e.getErrorCode());
        }
    }

    @Test
    public void dataFileWithoutTableReadsBackup() throws Exception
    {
        File dir = Ui.tempDir();
        System.setProperty("zaltevo.datadir", dir.getPath());

        DataStore store = new DataStore(false);
        store.put("key", "one");
        store.flush();
        store.put("key", "two");
        store.flush();

        // The data file holds a serialized object that is not a table: the backup is read.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DataStore.getFileName())))
        {
            out.writeObject("not a table");
        }
        assertEquals("one", new DataStore(false).get("key"));
    }
}
