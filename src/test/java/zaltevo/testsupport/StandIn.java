/*
 * Test support for the stand-in for storage arrays (devices), not the devices themselves.
 */
package zaltevo.testsupport;

import standin.ArrayStandIn;
import standin.PremiumFeatures;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Test support for the storage array stand-in (a stand-in for devices, not a device): starts
 * it in the test JVM with two arrays, array 0 on PREFIX.1 and PREFIX.2, array 1 on PREFIX.3
 * and PREFIX.4, where PREFIX is the system property test.loopback (default "127.0.0"); TCP and
 * UDP port 2463. PREFIX.255 answers the discovery broadcast for all four controllers, and
 * PREFIX.9 is a host agent for both arrays. Each array starts with one tray of 14 drives, a
 * RAID 5 volume group on five of them with two volumes, and nine unassigned drives.
 */
public class StandIn
{
    /** The loopback prefix of the stand-in's addresses. */
    public static final String PREFIX = System.getProperty("test.loopback", "127.0.0");

    private static ArrayStandIn m_StandIn = null;

    /**
     * Starts the stand-in once per JVM; later calls do nothing. Sets the system property
     * zaltevo.discovery.address to the discovery address unless it is already set.
     */
    public static synchronized void start()
    {
        if (m_StandIn != null)
        {
            return;
        }

        // A port just freed by reset() may take a moment to be bound again.
        for (int attempt = 0; m_StandIn == null; attempt++)
        {
            try
            {
                m_StandIn = ArrayStandIn.start(settings());
                // The tests alone give the arrays their premium features (partitions, snapshots, mirroring).
                PremiumFeatures.enable(m_StandIn, new int[] {10, 12, 13});
            }
            catch (IOException e)
            {
                if (attempt == 50)
                {
                    throw new IllegalStateException("cannot start the storage array stand-in on " + PREFIX + ": " + e.getMessage(), e);
                }
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {
                    throw new IllegalStateException(ie);
                }
            }
        }

        if (System.getProperty("zaltevo.discovery.address") == null)
        {
            System.setProperty("zaltevo.discovery.address", discoveryAddress());
        }
    }

    /**
     * Stops the stand-in and starts it afresh, with the initial configuration again. Open
     * connections to it are closed.
     */
    public static synchronized void reset()
    {
        if (m_StandIn != null)
        {
            m_StandIn.stop();
            m_StandIn = null;
        }
        start();
    }

    /**
     * The address of a controller.
     *
     * @param array 0 or 1
     * @param controller 0 (A) or 1 (B)
     * @return e.g. "127.0.0.1" for array 0, controller 0
     */
    public static String address(int array, int controller)
    {
        return PREFIX + "." + (array * 2 + controller + 1);
    }

    /**
     * The user label of an array in the stand-in settings.
     *
     * @param array 0 or 1
     */
    public static String arrayName(int array)
    {
        return "StandIn-Array-" + array;
    }

    /**
     * The address that answers the discovery broadcast for every controller of the stand-in.
     */
    public static String discoveryAddress()
    {
        return PREFIX + ".255";
    }

    /**
     * The address of the host agent that reports both arrays.
     */
    public static String agentAddress()
    {
        return PREFIX + ".9";
    }

    /**
     * A fresh empty temporary folder, also set as the system property zaltevo.datadir.
     */
    public static File dataDir()
    {
        try
        {
            File dir = Files.createTempDirectory("zaltevo-data").toFile();

            dir.deleteOnExit();
            System.setProperty("zaltevo.datadir", dir.getAbsolutePath());

            return dir;
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot create a data folder: " + e.getMessage(), e);
        }
    }

    /**
     * Writes a downloadable controller package (signature FIRMWARE or NVSRAM) for the stand-in's
     * controllers (board 5300), compatible with any firmware and managed by this program.
     */
    public static File writePackage(File file, String signature, byte[] version, String tag) throws IOException
    {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(fields);
        String managementClass = "zaltevo.v0830api00.Manager";

        out.writeInt(tag.length());
        out.writeBytes(tag);
        out.write(version);
        out.writeInt(1);
        out.writeBytes("5300    ");
        out.writeInt(1);
        out.writeInt(1);
        out.write(new byte[] {(byte) 255, (byte) 255, (byte) 255, (byte) 255});
        out.writeInt(8 + managementClass.length());
        out.writeInt(1);
        out.writeInt(managementClass.length());
        out.writeBytes(managementClass);
        out.writeInt(0);

        DataOutputStream pkg = new DataOutputStream(new FileOutputStream(file));
        pkg.writeBytes((signature + "                ").substring(0, 16));
        pkg.writeInt(1);
        pkg.writeInt(16 + 4 + 4 + fields.size());
        pkg.write(fields.toByteArray());
        pkg.write(new byte[1024]);
        pkg.close();
        return file;
    }

    /**
     * Writes a drive or ESM image whose last four characters are its version, as the stand-in
     * reads it.
     */
    public static File writeImage(File file, String version) throws IOException
    {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[508]);
        out.write(version.getBytes("US-ASCII"));
        out.close();
        return file;
    }

    /**
     * The stand-in settings for this prefix.
     */
    private static Properties settings()
    {
        Properties settings = new Properties();

        settings.setProperty("arrays", "2");
        for (int array = 0; array < 2; array++)
        {
            String prefix = "array." + array + ".";

            settings.setProperty(prefix + "name", arrayName(array));
            settings.setProperty(prefix + "wwn", "200000534900000000000000000010" + array + "0");
            settings.setProperty(prefix + "controller.a", address(array, 0));
            settings.setProperty(prefix + "controller.b", address(array, 1));
        }
        settings.setProperty("discovery.address", discoveryAddress());
        settings.setProperty("agent.address", agentAddress());
        settings.setProperty("agent.arrays", "0,1");

        return settings;
    }
}
