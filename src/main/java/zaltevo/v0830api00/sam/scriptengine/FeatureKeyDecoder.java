/*
 * The decoder reads a file of serialized feature keys and turns each entry into a FeatureKey for
 * the storage array behind the facade. The file must begin with a fixed signature string, followed
 * by a version int and an entry count. Each entry then has a key version, a capability code, the
 * array's world-wide name and a digest. An entry whose world-wide name differs from this array's
 * aborts the whole read. Decoding happens on each call to getFeatureKeys, not in the constructor.
 */
package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.v0830api00.symbol.SAIdentifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;

class FeatureKeyDecoder
{
    // Class Attributes
    private static final String SIGNATURE = "feature keys";

    // Attributes
    private FeatureKey [] m_FeatureKeys;
    /**
     * Captured once when the decoder is built, so a later change on the facade is not seen by
     * decodeKeys.
     */
    private SAIdentifier m_ThisArrayId;
    private File m_File;
    private StorageArrayFacade m_Facade;

    // Operations
    public FeatureKeyDecoder(File file, StorageArrayFacade facade)
    {
		m_File = file;
		m_Facade = facade;

		// The facade is queried at construction, so it must be non-null and its array info must
		// already be available.
		m_ThisArrayId = m_Facade.getStorageArrayInfo().getSafeId();
	}

    private void decodeKeys() throws Exception
    {
		int version = 0;
		int numEntries = 0;
		// Slot 0 holds this array's world-wide name and slot 1 holds the one found in the file,
		// for the mismatch message.
		Object [] messageArgs = new Object [2];

		try
		{
			Trace.println(15, "Begin reading feature key file data.");

			FileInputStream fis = new FileInputStream(m_File);
			ObjectInputStream is = new ObjectInputStream(fis)
			{
				// Only byte arrays ("[B") and String may be deserialized. Any other class is
				// refused before it is loaded with InvalidClassException, which is an IOException,
				// so the catch below reports it as an invalid file.
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					String name = desc.getName();
					if (!name.equals("[B") && !name.equals(String.class.getName()))
					{
						throw new InvalidClassException(name, "Unexpected class in feature key file");
					}
					return super.resolveClass(desc);
				}
			};

			// Read file signature
			String header = (String)(is.readObject());
			Trace.printf(15, "Signature = %s", header);
			if (!header.equals(SIGNATURE))
			{
				throw new java.lang.Exception(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
			}

			// Read version
			version = is.readInt();
			Trace.printf(15, "Version is = %d", new Integer(version));

			// Read number of entries
			numEntries = is.readInt();
			Trace.printf(15, "Number of keys = %d", new Integer(numEntries));

			// The array is sized from the count in the file. A count of 0 yields an empty array
			// and skips the loop.
			m_FeatureKeys = new FeatureKey [numEntries];

			// Each entry must appear in exactly this order: int key version, int capability code,
			// byte[] world-wide name, byte[] digest.
			for (int i = 0; i < numEntries; i++)
			{
				Trace.printf(15, "Processing entry number %d.", new Integer(i));

				m_FeatureKeys[i] = new FeatureKey();

				// Read key version
				int keyVersion = is.readInt();
				m_FeatureKeys[i].setKeyVersion(keyVersion);
				Trace.printf(15, "Key version is %d.", new Integer(keyVersion));

				// Read capability code
				int capabilityCode = is.readInt();
				m_FeatureKeys[i].setCapability(new Capability(capabilityCode));
				Trace.printf(15, "Capability code is %d.", new Integer(capabilityCode));

				// Read storage array id
				byte [] wwn = (byte [])(is.readObject());
				// A key made for another array stops decoding at the first such entry. The
				// exception means getFeatureKeys returns no keys at all.
				if (!SamUtilities.areByteArraysEqual(wwn, m_ThisArrayId.getWorldWideName()))
				{
					// Both names are shown as upper-case hex without spaces so the user can
					// compare them.
					messageArgs[0] = Convert.toHexNoSpaces(m_ThisArrayId.getWorldWideName()).toUpperCase();
					messageArgs[1] = Convert.toHexNoSpaces(wwn).toUpperCase();
					is.close();
					throw new java.lang.Exception(MessageFormat.format(
														Resource.getString("SAFE_ENABLE_WWN_MISMATCH"), messageArgs));
				}
				SAIdentifier saId = new SAIdentifier();
				saId.setWorldWideName(wwn);
				m_FeatureKeys[i].setSaId(saId);
				Trace.printf(15, "Storage array id = %R", wwn);

				// Read encoded info
				byte [] digest = (byte [])(is.readObject());
				m_FeatureKeys[i].setDigest(digest);
				Trace.printf(15, "Digest = %R", digest);
			}

			is.close();
		}
		catch (IOException e)
		{
			Trace.printf(15, "IOException on read, %o", e);
			throw new Exception(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
		}
	}
    /**
     * The file is re-read on each call, and the result replaces the previous array.
     */
    public FeatureKey [] getFeatureKeys() throws Exception
    {
        decodeKeys();
        return m_FeatureKeys;
    }
}
