package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

/**
 * The persistent store of the enterprise window, the command line and the monitor: a table of
 * named objects kept as one Java-serialised file in the data folder (System property
 * <code>zaltevo.datadir</code>, else the current folder, read when the store is opened). Each
 * flush first copies the previous file to a backup file; the backup is read when the data file
 * cannot be. A flush is refused with <code>TIMESTAMP_IS_NEWER</code> once when another program
 * wrote the file after this store read or wrote it; the next flush overwrites it.
 */
public class DataStore {

    /** Name of the data file in the data folder. */
    private static final String FILE_NAME = "dmvdata.ser";

    /** Name of the backup file in the data folder. */
    private static final String BACKUP_FILE_NAME = "dmvdata.bak";

    /** The stored objects by key. */
    private Hashtable m_Table = new Hashtable();

    /** Modification time of the data file when this store last read or wrote it (0: no file). */
    private long m_TimeStamp = 0;

    /** The data folder this store was opened in; its flushes go there. */
    private File m_Directory = null;

    /**
     * Opens the store.
     *
     * @param create true to start with an empty store that replaces the data file at the next
     *               flush; false to read the data file (or its backup) when there is one.
     * @exception DataStoreException if the data folder or the data file cannot be used
     */
    public DataStore(boolean create) throws DataStoreException {
        File dir = getDirectory();
        File file = new File(dir, FILE_NAME);
        File backup = new File(dir, BACKUP_FILE_NAME);

        m_Directory = dir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new DataStoreException(DataStoreException.INVALID_DIRECTORY);
        }
        if (file.exists()) {
            m_TimeStamp = file.lastModified();
        }
        if (create) {
            return;
        }

        if (file.exists()) {
            if (!file.canRead()) {
                throw new DataStoreException(DataStoreException.NO_READ_PERMISSION);
            }
            try {
                m_Table = read(file);
                return;
            } catch (DataStoreException e) {
                Trace.printStackTrace(19, e);
            } catch (IOException e) {
                Trace.printStackTrace(19, e);
            } catch (ClassNotFoundException e) {
                Trace.printStackTrace(19, e);
            }
        }
        if (backup.exists()) {
            if (!backup.canRead()) {
                throw new DataStoreException(DataStoreException.BACKUP_NO_READ_PERMISSION);
            }
            try {
                m_Table = read(backup);
                Trace.println(19, "DataStore: read the backup file " + backup.getPath());
                return;
            } catch (IOException e) {
                Trace.printStackTrace(19, e);
            } catch (ClassNotFoundException e) {
                Trace.printStackTrace(19, e);
            }
            throw new DataStoreException(DataStoreException.DEVICE_FILE_READ_ERROR);
        }
        if (file.exists()) {
            throw new DataStoreException(DataStoreException.DEVICE_FILE_READ_ERROR);
        }
    }

    /**
     * Reads the table from one file.
     */
    private static Hashtable read(File f) throws IOException, ClassNotFoundException, DataStoreException {
        FileInputStream fin = new FileInputStream(f);
        try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fin));
            Object o = in.readObject();
            if (!(o instanceof Hashtable)) {
                throw new DataStoreException(DataStoreException.PERSISTENT_DATA_CLASS_MISMATCH);
            }
            return (Hashtable)o;
        } finally {
            fin.close();
        }
    }

    /**
     * @return the data folder.
     */
    private static File getDirectory() {
        return new File(System.getProperty("zaltevo.datadir", System.getProperty("user.dir")));
    }

    /**
     * @return the full name of the data file.
     */
    public static String getFileName() {
        return new File(getDirectory(), FILE_NAME).getPath();
    }

    /**
     * @return the full name of the backup file.
     */
    public static String getBackupFileName() {
        return new File(getDirectory(), BACKUP_FILE_NAME).getPath();
    }

    /**
     * @return the object stored under the key, or null.
     */
    public synchronized Object get(Object key) {
        return m_Table.get(key);
    }

    /**
     * Stores an object (serializable) under the key; it is written at the next flush.
     *
     * @exception DataStoreException NULL_POINTER when the key or the object is null
     */
    public synchronized void put(Object key, Object value) throws DataStoreException {
        if (key == null || value == null) {
            throw new DataStoreException(DataStoreException.NULL_POINTER);
        }
        m_Table.put(key, value);
    }

    /**
     * Removes the object stored under the key; the removal is written at the next flush.
     */
    public synchronized Object remove(Object key) {
        return m_Table.remove(key);
    }

    /**
     * Writes the store to the data file, after copying the previous data file to the backup file.
     *
     * @exception DataStoreException with the code of the failure
     */
    public synchronized void flush() throws DataStoreException {
        File dir = m_Directory;
        File file = new File(dir, FILE_NAME);
        File backup = new File(dir, BACKUP_FILE_NAME);
        File temp = new File(dir, FILE_NAME + ".tmp");

        if (!dir.isDirectory()) {
            throw new DataStoreException(DataStoreException.INVALID_DIRECTORY);
        }
        if (!dir.canWrite()) {
            throw new DataStoreException(DataStoreException.DEVICE_FILE_NO_WRITE_PERMISSION);
        }
        if (file.exists() && !file.canWrite()) {
            throw new DataStoreException(DataStoreException.NO_WRITE_PERMISSION);
        }
        if (backup.exists() && !backup.canWrite()) {
            throw new DataStoreException(DataStoreException.BACKUP_NO_WRITE_PERMISSION);
        }
        if (file.exists() && file.lastModified() > m_TimeStamp) {
            // Another program wrote the file: refuse once, overwrite at the next flush.
            m_TimeStamp = file.lastModified();
            throw new DataStoreException(DataStoreException.TIMESTAMP_IS_NEWER);
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
            try {
                out.writeObject(m_Table);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Trace.printStackTrace(19, e);
            temp.delete();
            throw new DataStoreException(DataStoreException.NO_WRITE_PERMISSION);
        }
        try {
            if (file.exists()) {
                Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Trace.printStackTrace(19, e);
            throw new DataStoreException(DataStoreException.BACKUP_RESTORE_ERROR);
        }
        m_TimeStamp = file.lastModified();
    }
}
