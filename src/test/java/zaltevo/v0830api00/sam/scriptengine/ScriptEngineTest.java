/*
 * Statements run through the coupler's command-line script engine, against array 1 of StandIn,
 * reached on both of its controller addresses. Each test builds a script, runs it and then reads
 * the array back through a separate facade with array(). The tests compare labels, capacities,
 * owners, mappings and saved files with what the statements asked for. Other tests check the
 * engine's failure modes: error type, line and column, stop on error, check-only runs, how far it
 * reads the script and cancellation. setUp starts StandIn before each test, and tearDown shuts the
 * coupler and resets StandIn, so every test begins from the same array.
 */
package zaltevo.v0830api00.sam.scriptengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.coupler.SADeviceCouplerTest;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayFacadeTest;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

/**
 * The script engine as the command line program and the script window get it from the array's
 * coupler, running scripts against array 1 of the storage array stand-in.
 */
public class ScriptEngineTest
{
    /**
     * Byte units for the capacities below: MB is 1,048,576 and GB is 1,073,741,824, matching the
     * script's "1GB" and "512MB".
     */
    private static final long MB = 1024L * 1024;
    private static final long GB = 1024L * MB;

    private DeviceCoupler m_Coupler;
    private StringWriter m_Output;
    private File m_Dir;

    @Before
    public void setUp() throws Exception
    {
        StandIn.start();
        m_Dir = StandIn.dataDir();
        m_Output = new StringWriter();
        // The manager is loaded by name and used only through the DeviceCoupler interface.
        m_Coupler = (DeviceCoupler) Class.forName("zaltevo.v0830api00.Manager").newInstance();
        SALinkPath[] first = SADeviceCouplerTest.linkPaths(StandIn.address(1, 0));
        SALinkPath[] second = SADeviceCouplerTest.linkPaths(StandIn.address(1, 1));
        // The link paths of the two addresses of array 1 are joined into one array, so the coupler
        // is initialized with both controllers' paths.
        SALinkPath[] all = new SALinkPath[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        m_Coupler.initialization(all);
    }

    @After
    public void tearDown()
    {
        m_Coupler.shutdown();
        StandIn.reset();
    }

    private ScriptEngineControl engine(Reader script, Writer output)
    {
        return m_Coupler.createCLIScriptEngine(script, output);
    }

    /**
     * Runs a script with stop on error and returns what it wrote.
     */
    private String run(String script) throws Exception
    {
        // A new writer each time, so the returned text is only this script's output. m_Output then
        // holds it for tests that read it afterwards.
        m_Output = new StringWriter();
        ScriptEngineControl engine = engine(new StringReader(script), m_Output);
        engine.setStopOnError(true);
        // With stop on error set, a failing statement ends the run, and any result other than 0
        // fails the calling test here.
        assertEquals(0, engine.execute(false));
        return m_Output.toString();
    }

    /**
     * The array as a second client sees it now.
     */
    private static StorageArrayInfo array() throws Exception
    {
        // A second facade on the first address of array 1 is refreshed and read, then closed in
        // finally. Each call therefore gives a fresh snapshot that does not depend on the coupler
        // the engine runs on.
        StorageArrayFacade facade = new StorageArrayFacade(StorageArrayFacadeTest.discover(StandIn.address(1, 0)));
        try
        {
            facade.refresh();
            return facade.getStorageArrayInfo();
        }
        finally
        {
            facade.close();
        }
    }

    private static VolumeInfo volume(StorageArrayInfo array, String name)
    {
        // A linear search by user label, returning the first match or null. The null case is what
        // the deletion checks assert.
        VolumeInfo[] volumes = array.getVolumeInfos();

        for (int i = 0; i < volumes.length; i++)
        {
            if (volumes[i].getUserAssignedLabel().equals(name))
            {
                return volumes[i];
            }
        }
        return null;
    }

    /**
     * The array's volumes, sorted: group number, RAID level, label and capacity of each.
     */
    private static String layout(StorageArrayInfo array)
    {
        // The TreeSet sorts the lines, so the result does not depend on the order getVolumeInfos
        // returns. Identical lines collapse into one.
        TreeSet<String> layout = new TreeSet<String>();

        for (VolumeInfo volume : array.getVolumeInfos())
        {
            layout.add(volume.getVolumeGroupInfo().getSequenceNum() + " " + volume.getRaidLevel().getValue() + " "
                       + volume.getUserAssignedLabel() + " " + volume.getCapacity());
        }
        // The form is the group count, then the sorted lines, such as "N groups [seq level label
        // capacity, ...]". Two arrays compare equal when both match.
        return array.getVolumeGroupInfos().length + " groups " + layout;
    }

    private File file(String name)
    {
        return new File(m_Dir, name);
    }

    @Test
    public void createDeleteAndSnapshotStatementsChangeTheArray() throws Exception
    {
        String output = run("create volume driveCount=2 raidLevel=1 userLabel=\"Auto\" capacity=1GB owner=a;\n"
                            + "create volume drives=(1,8 1,9) raidLevel=0 userLabel=\"Listed\" capacity=2GB;\n"
                            + "create volume volumeGroup=1 userLabel=\"OnGroup\" capacity=512MB;\n"
                            + "create snapshotVolume baseVolume=\"Volume-1\" userLabel=\"Snap\" repositoryUserLabel=\"Repo\";\n"
                            + "increase volume \"OnGroup\" capacity=256MB;\n"
                            + "disable snapshot \"Snap\";\n"
                            + "recreate snapshot \"Snap\" warningThresholdPercent=60;\n"
                            + "create hostGroup userLabel=\"Cluster\";\n"
                            + "create host userLabel=\"Node\" hostGroup=\"Cluster\";\n"
                            + "create hostPort identifier=\"200000e08b010203\" userLabel=\"Port\" host=\"Node\" hostType=0;\n"
                            + "create mapping volume=\"Auto\" logicalUnitNumber=5 hostGroup=\"Cluster\";\n");
        // Every statement succeeds silently, so the whole run writes nothing.
        assertEquals("", output);

        StorageArrayInfo array = array();
        assertEquals(GB, volume(array, "Auto").getCapacity());
        assertEquals(2 * GB, volume(array, "Listed").getCapacity());
        // OnGroup was created with 512MB and then increased by 256MB: 512 + 256 = 768 MB, that is
        // 805,306,368 bytes.
        assertEquals(768 * MB, volume(array, "OnGroup").getCapacity());
        // volumeGroup=1 puts OnGroup in the same group as Volume-1, so the two references must
        // match.
        assertEquals(volume(array, "Volume-1").getVolumeGroupInfo().getReference(),
                     volume(array, "OnGroup").getVolumeGroupInfo().getReference());
        // drives=(1,8 1,9) names tray 1, slots 8 and 9, so the drive at 1,8 must belong to
        // Listed's group.
        DriveInfo drive = array.getDriveInfoAtTraySlot(1, 8);
        assertEquals(volume(array, "Listed").getVolumeGroupInfo().getReference(), drive.getVolumeGroupInfo().getReference());
        assertEquals(1, array.getSnapshotVolumeInfos().length);
        assertEquals("Snap", array.getSnapshotVolumeInfos()[0].getUserAssignedLabel());
        // The recreate statement set the warning threshold to 60, and it must still hold
        // afterwards.
        assertEquals(60, array.getSnapshotVolumeInfos()[0].getFullWarnThreshold());
        assertEquals("Cluster", array.getHostInfoFor("Node").getClusterInfo().getClusterLabel());
        assertNotNull(array.getHostPortInfoFor("Port"));
        LunMappingInfo[] mappings = array.getClusterInfoFor("Cluster").getMappings(array);
        assertEquals(1, mappings.length);
        assertEquals(5, mappings[0].getLun());
        assertEquals("Auto", mappings[0].getVolumeInfo().getUserAssignedLabel());

        // The sequence number of the group the engine chose for Auto is read back, so the script
        // can delete that group by number.
        int autoGroup = volume(array, "Auto").getVolumeGroupInfo().getSequenceNum();
        output = run("delete mapping volume=\"Auto\" hostGroup=\"Cluster\";\n"
                     + "delete hostPort \"Port\";\n"
                     + "delete host \"Node\";\n"
                     + "delete hostGroup \"Cluster\";\n"
                     + "delete volume \"Snap\";\n"
                     + "delete volume \"Listed\";\n"
                     + "delete volumeGroup [" + autoGroup + "];\n");
        assertEquals("", output);

        array = array();
        // Auto has no delete of its own; it is gone because its volume group was deleted.
        assertNull(volume(array, "Auto"));
        assertNull(volume(array, "Listed"));
        assertEquals(0, array.getSnapshotVolumeInfos().length);
        assertNull(array.getClusterInfoFor("Cluster"));
        assertNull(array.getHostInfoFor("Node"));
        assertNull(array.getHostPortInfoFor("Port"));
        // OnGroup sits in group 1, which no statement deleted, so it survives.
        assertNotNull(volume(array, "OnGroup"));
    }

    @Test
    public void setAndResetStatementsChangeTheArray() throws Exception
    {
        String output = run("set storageArray userLabel=\"Renamed\" mediaScanRate=10 cacheBlockSize=16"
                            + " demandFlushThreshold=70 demandFlushAmount=60 timeOfDay=true;\n"
                            + "set volume \"Volume-2\" readCacheEnabled=false mediaScanEnabled=true userLabel=\"Second\";\n"
                            + "set volumeGroup [1] owner=a;\n"
                            + "set volume \"Volume-1\" owner=b;\n"
                            + "set drive [1,13] hotSpare=true;\n"
                            + "set drive [1,14] driveState=failed;\n"
                            + "set controller [b] globalNvsramByte[0x10]=(0x05,0x0F);\n"
                            + "reset controller [b];\n"
                            + "reset storageArray rlsBaseline;\n");
        assertEquals("", output);

        StorageArrayInfo array = array();
        assertEquals("Renamed", array.getUserAssignedLabel());
        assertEquals(10, array.getMediaScanPeriod());
        // cacheBlockSize=16 is taken in KB: 16 × 1024 = 16384 bytes.
        assertEquals(16 * 1024, array.getCache().getCacheBlkSize());
        assertEquals(70, array.getCache().getDemandFlushThreshold());
        assertEquals(60, array.getCache().getDemandFlushAmount());
        VolumeInfo second = volume(array, "Second");
        assertFalse(second.getCache().getReadCacheEnable());
        assertTrue(second.getMediaScan().getEnable());
        // Volume-2, renamed Second, is expected on controller A after the group's owner=a.
        // Volume-1's own owner=b comes later and is expected on B.
        assertEquals("A", second.getCurrentManagerInfo().getControllerSlotName());
        assertEquals("B", volume(array, "Volume-1").getCurrentManagerInfo().getControllerSlotName());
        assertTrue(array.getDriveInfoAtTraySlot(1, 13).getHotSpare());
        assertEquals(2, array.getDriveInfoAtTraySlot(1, 14).getStatus().getValue());
        // 0x05 and 0x0F were written starting at offset 0x10, after which controller b was reset.
        // The show statement must still report the first byte as 0x5.
        assertTrue(run("show controller [b] globalNvsramByte[0x10];").contains("NVSRAM byte 0x10 = 0x5"));

        // Volume-1 goes back to its preferred owner, and the failed drive comes back.
        assertEquals("", run("reset storageArray volumeDistribution;\nset drive [1,14] driveState=optimal;\n"
                             + "set controller [a] availability=offline;\nset controller [a] availability=online;\n"));
        array = array();
        // After reset storageArray volumeDistribution, Volume-1's current owner equals its
        // preferred owner.
        assertEquals(volume(array, "Volume-1").getPreferredManagerInfo(), volume(array, "Volume-1").getCurrentManagerInfo());
        // driveState=optimal must give status value 1, where driveState=failed above gave 2.
        assertEquals(1, array.getDriveInfoAtTraySlot(1, 14).getStatus().getValue());
    }

    @Test
    public void showAndSaveStatementsWriteTheirReports() throws Exception
    {
        String output = run("show \"Report\";\n"
                            + "show volume \"Volume-2\";\n"
                            + "show storageArray healthStatus defaultHostType preferredVolumeOwners;\n"
                            + "show controller [a] mode;\n"
                            + "create hostGroup userLabel=\"Shown group\";\n"
                            + "show hostTopology;\n"
                            + "show volumes;\n"
                            + "show storageArray profile;\n");
        // A show of a quoted string writes the string and a line separator, and here it comes
        // first in the output.
        assertTrue(output, output.startsWith("Report" + System.lineSeparator()));
        assertTrue(output, output.contains("Volume-2"));
        assertTrue(output, output.contains("Storage array health: optimal"));
        assertTrue(output, output.contains("Volume Volume-1: preferred owner controller"));
        assertTrue(output, output.contains("Controller a is active."));
        assertTrue(output, output.contains("Shown group"));
        assertTrue(output, output.contains("Storage array profile:"));

        String files = "";
        String[][] saves = {{"stateCapture", "state.txt"}, {"configuration", "config.txt"},
                            {"performanceStats", "perf.txt"}, {"rlsCounts", "rls.csv"},
                            {"allEvents", "events.csv"}, {"criticalEvents", "critical.txt"}};
        for (int i = 0; i < saves.length; i++)
        {
            // Each backslash in the path is doubled inside the quoted script string, so paths with
            // backslash separators reach the engine intact.
            files += "save storageArray " + saves[i][0] + " file=\"" + file(saves[i][1]).getPath().replace("\\", "\\\\") + "\";\n";
        }
        // A short capture, one iteration at interval 1, is set before the saves, including the
        // performanceStats save.
        assertEquals("", run("set performanceMonitor interval=1 iterations=1;\n" + files));

        assertTrue(new String(Files.readAllBytes(file("state.txt").toPath())).contains(StandIn.arrayName(1)));
        // The saved configuration is itself a script.
        String configuration = new String(Files.readAllBytes(file("config.txt").toPath()));
        assertTrue(configuration, configuration.contains("create volume"));
        // The saved configuration goes through a check-only run first. A parse error would throw
        // here, before the array is reset.
        engine(new StringReader(configuration), m_Output).execute(true);
        // Reset, then the saved configuration brings the same volume groups and volumes back.
        String before = layout(array());
        run("set storageArray resetConfiguration=true;\n");
        run(configuration);
        assertEquals(before, layout(array()));
        assertTrue(file("perf.txt").length() > 0);
        assertTrue(file("rls.csv").length() > 0);
        assertTrue(new String(Files.readAllBytes(file("events.csv").toPath())).contains(","));
        assertTrue(file("critical.txt").exists());
    }

    @Test
    public void aPerformanceCaptureThatCannotBeWrittenIsAnError() throws Exception
    {
        // 32 iterations make a report larger than the file writer's buffer, so writing it fails.
        ScriptEngineControl engine = engine(new StringReader("set performanceMonitor interval=0 iterations=32;\n"
                                                             + "save storageArray performanceStats file=\"/dev/full\";\n"), m_Output);
        engine.setStopOnError(true);
        try
        {
            engine.execute(false);
            fail("the capture was reported as written");
        }
        catch (ScriptExceptionControl e)
        {
            assertEquals(6, e.getType());
            assertEquals(2, e.getLine());
        }
        // The engine also wrote a message to the output before throwing.
        assertTrue(m_Output.toString(), m_Output.toString().contains("could not be collected"));
    }

    @Test
    public void downloadsReachTheArrayButItRefusesAFeatureKey() throws Exception
    {
        StandIn.writePackage(file("fw.dlp"), "FIRMWARE", new byte[] {8, 30, 0, 1}, "08.30.00.01");
        StandIn.writePackage(file("nvsram.dlp"), "NVSRAM", new byte[] {0, 0, 0, 2}, "N5300-540-002");
        StandIn.writeImage(file("drive.img"), "D002");
        StandIn.writeImage(file("esm.img"), "E002");
        // The key file is written with Java serialization: a header string, four ints, the array's
        // world wide name read live from array(), and a 20-byte block.
        ObjectOutputStream keys = new ObjectOutputStream(new FileOutputStream(file("keys.key")));
        keys.writeObject("feature keys");
        keys.writeInt(1);
        keys.writeInt(1);
        keys.writeInt(1);
        keys.writeInt(13);
        keys.writeObject(array().getSafeId().getWorldWideName());
        keys.writeObject(new byte[20]);
        keys.close();

        m_Output = new StringWriter();
        ScriptEngineControl engine = engine(new StringReader(
            "download controller firmware file=\"" + file("fw.dlp") + "\";\n"
            + "download controller nvsram file=\"" + file("nvsram.dlp") + "\";\n"
            + "download drive [1,12] firmware file=\"" + file("drive.img") + "\";\n"
            + "download tray [1] firmware file=\"" + file("esm.img") + "\";\n"
            + "download allTrays firmware file=\"" + file("esm.img") + "\";\n"
            + "download storageArray featureKey file=\"" + file("keys.key") + "\";\n"), m_Output);
        engine.setStopOnError(true);
        try
        {
            engine.execute(false);
            fail("the feature key was taken");
        }
        catch (ScriptExceptionControl e)
        {
            assertEquals(2, e.getType());
            assertEquals(6, e.getLine());
        }
        assertTrue(m_Output.toString(), m_Output.toString().startsWith("The premium feature "));
        assertTrue(m_Output.toString(), m_Output.toString().contains("could not be enabled (script line 6)."));

        StorageArrayInfo array = array();
        assertArrayEquals(new byte[] {8, 30, 0, 1}, array.getSaInfo().getFwVersion());
        assertEquals("N5300-540-002", array.getSaInfo().getNvsramVersion());
        assertEquals("D002", array.getDriveInfoAtTraySlot(1, 12).getSoftwareVersion());
        ComponentInfo[] components = array.getComponentInfos();
        int esms = 0;
        for (int i = 0; i < components.length; i++)
        {
            // The test counts only the component entries whose type value is 5 and requires each
            // of them to report E002. At least one must exist, so the allTrays download cannot
            // pass by matching nothing.
            if (components[i].getComponentData().getComponentType().getValue() == 5)
            {
                assertEquals("E002", components[i].getComponentData().getEsm().getSoftwareVersion());
                esms++;
            }
        }
        assertTrue(esms > 0);
    }

    @Test
    public void aSyntaxErrorIsOfTypeZeroWithItsLineAndAnEarlierStatementHasRun() throws Exception
    {
        ScriptEngineControl engine = engine(new StringReader("show \"first\";\n\n  set volume \"Volume-1\" owner=c;\n"), m_Output);
        try
        {
            engine.execute(false);
            fail("no syntax error");
        }
        catch (ScriptExceptionControl e)
        {
            assertEquals(0, e.getType());
            assertEquals(3, e.getLine());
            assertEquals(31, e.getColumn());
            assertEquals("Syntax error at script line 3, column 31: found \"c\" where \"a\" or \"b\" was expected.", e.getMessage());
        }
        assertEquals("first" + System.lineSeparator(), m_Output.toString());
    }

    @Test
    public void aCheckOnlyRunChangesAndWritesNothing() throws Exception
    {
        ScriptEngineControl engine = engine(new StringReader("show \"text\";\non error stop;\n"
                                                             + "create hostGroup userLabel=\"Checked\";\n"
                                                             + "set storageArray userLabel=\"Checked\";\n"), m_Output);
        // A check-only run returns 0, runs nothing and writes nothing, not even the show
        // statement's text.
        assertEquals(0, engine.execute(true));
        assertEquals("", m_Output.toString());
        StorageArrayInfo array = array();
        assertNull(array.getClusterInfoFor("Checked"));
        assertEquals(StandIn.arrayName(1), array.getUserAssignedLabel());
    }

    @Test
    public void theScriptIsReadNoFurtherThanTheStatementThatRuns() throws Exception
    {
        final String script = "show \"one\"; // comment\nshow \"two\";";
        final StringReader reader = new StringReader(script);
        final StringBuffer seen = new StringBuffer();
        // On each statement's output, what the reader still holds.
        Writer output = new Writer()
        {
            // Blank output, such as line separators, is skipped. For any other write, the writer
            // marks the reader, reads what is left, records it and resets, so the engine's own
            // reading is not disturbed.
            public void write(char[] buffer, int offset, int length) throws IOException
            {
                String text = new String(buffer, offset, length);
                if (text.trim().length() > 0)
                {
                    reader.mark(1000);
                    char[] rest = new char[1000];
                    int count = reader.read(rest);
                    // A read count below 0 means the reader is exhausted, and that is recorded as
                    // an empty string.
                    seen.append(text.trim()).append('|').append(count < 0 ? "" : new String(rest, 0, count)).append('|');
                    reader.reset();
                }
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };

        assertEquals(0, engine(reader, output).execute(false));
        // After "one", the reader still holds the comment and the second statement, so the engine
        // had read only up to the first semicolon. After "two", nothing is left.
        assertEquals("one| // comment\nshow \"two\";|two||", seen.toString());
    }

    @Test
    public void aCancelledScriptStopsBeforeItsNextStatement() throws Exception
    {
        // A one-element array lets the anonymous writer reach the engine, which is created only
        // after the writer exists.
        final ScriptEngineControl[] engine = new ScriptEngineControl[1];
        // Cancelled as soon as the first statement's output is flushed.
        Writer output = new StringWriter()
        {
            public void flush()
            {
                // Flushing the first statement's output cancels the engine, so cancellation
                // arrives while the script is still running.
                engine[0].cancel();
            }
        };
        engine[0] = engine(new StringReader("show \"one\";\ncreate hostGroup userLabel=\"Cancelled\";\n"), output);

        // A cancelled run returns 1, and the host group statement after the cancellation never
        // reaches the array.
        assertEquals(1, engine[0].execute(false));
        assertTrue(output.toString().startsWith("one"));
        assertNull(array().getClusterInfoFor("Cancelled"));
    }
}
