/*
 * Turns an RLSResults snapshot into rows for display and export. The constructor wraps each
 * controller, drive and ESM RLSData in an RLSRowData and sorts the rows by channel, then by loop
 * map index. fillVectorData then builds the display vector, adding a channel heading row whenever
 * the channel rises. Each device becomes nine strings: a name resolved through the
 * StorageArrayInfo, a baseline time, a sampling interval and six error counters. Devices whose
 * name cannot be resolved are left out, and the resulting vector is what the CSV writer copies and
 * exports.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.symbol.ComponentRef;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.RLSData;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.Tray;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class RLSInfo
{
    
    /** The RLSResults object from the Storage Array */
    private RLSResults m_RLSResults;
    
    /**
     * The Rows of RLS Information.  This is the raw data.
     */
    private RLSRowData[] m_RLSRowData;
    
    /**
     * The data as displayed onscreen.  This is a vector of RLSRowData rows.
     */
    private Vector m_RLSData;
    
    /**
     * The Storage Array
     */
    private StorageArrayInfo m_StorageArrayInfo;
    
    /** Date/time format */
    private DateFormat m_DateFormat;
    
    /** Number format */
    private DecimalFormat m_NumFormat;
    
    /**
     * <p>Number of data columns displayed.  Excludes blank columns used only for
     * formatting and spacing reasons.</p>
     */
    public static final int NUM_DATA_COLUMNS = 9;
    
    
    /**
     * Milliseconds per second
     */
    private static final int MILLISECONDS = 1000;
    
    /**
     * Seconds per hour (60*60)
     */
    private static final long SECONDS_PER_HOUR = 0x0000000000000E10;
    
    /**
     * Minutes per hour
     */
    private static final long MINUTES_PER_HOUR = 0x000000000000003C;
    
    /** Slot value of an ESM on the left */
    private static final int LOCATION_LEFT  = 1;
    
    /** Slot value of an ESM on the right */
    private static final int LOCATION_RIGHT = 2;
    
    /**
     * Overall RLS time in seconds, read once from the results in the constructor.
     */
    private long m_RLSOverallTime;
    
    /** 
     * Default constructor.  
     */
    public RLSInfo(RLSResults foo, StorageArrayInfo saInfo) 
    {

        int i = 0;
        int j = 0;
        m_StorageArrayInfo = saInfo;
        m_RLSResults = foo;
        
        //
        // put the overall RLS time into read format.
        //
        m_RLSOverallTime = m_RLSResults.getOverallRLSTime();

        // Short date with medium time, used to print each row's baseline time.
        m_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
        
        m_NumFormat = new DecimalFormat();
        // Pads the hour, minute and second values to at least two digits, so 5 prints as 05.
        m_NumFormat.setMinimumIntegerDigits(2);
        
        // The array has one slot per device; i indexes each source array while j is the shared
        // write position, so the array fills with controllers, then drives, then ESMs, with no
        // gaps.
        m_RLSRowData = new RLSRowData[ m_RLSResults.getControllers().length 
                                        + m_RLSResults.getDrives().length
                                        + m_RLSResults.getEsms().length];
        
        
        RLSData[] controllers = m_RLSResults.getControllers();
        for (i = 0; i < controllers.length; i++)
        {
            m_RLSRowData[j++] = new RLSRowData(controllers[i],RLSRowData.RLS_CONTROLLER);
        }
        
        
        RLSData[] drives = m_RLSResults.getDrives();
        for (i = 0; i < drives.length; i++)
        {
            m_RLSRowData[j++] = new RLSRowData(drives[i],RLSRowData.RLS_DRIVE);
        }
        
        RLSData[] esms = m_RLSResults.getEsms();
        for (i = 0; i < esms.length; i++)
        {
            m_RLSRowData[j++] = new RLSRowData(esms[i],RLSRowData.RLS_ESM);
        }

        // Sorting must come first because fillVectorData only inserts a channel heading when the
        // channel rises, so unsorted rows would get missing or misplaced headings.
        sort();
        
        fillVectorData();
    }
    
    // ************************************************
    private void fillVectorData()
    {
        String[] workString;
        // currentChannel starts at 0, so rows on channel 0 or lower never get a heading row.
        int currentChannel = 0 , j, i;
        Object[] arg = new Object[1];

        m_RLSData = new Vector();
        for(i=0;i < m_RLSRowData.length;i++)
        {
            workString = new String[NUM_DATA_COLUMNS];

            //
            // If the channel is greater than the current channel,
            // we want to add a row indicating which channel we are
            // working with.
            //
            if(m_RLSRowData[i].getChannel() > currentChannel)
            {
                // For example, sorted channels 1, 1, 2 give heading 1, row, row, heading 2, row.
                currentChannel = m_RLSRowData[i].getChannel();
                arg[0] = new Integer( currentChannel );
                workString[0] = MessageFormat.format( Resource.getString("DRIVE_CHANNEL"), arg );
                
                for( j = 1; j < workString.length; j++ )
                {
                    workString[j] = "";
                }
                RLSRowData rlsRowData = new RLSRowData( new RLSData(), RLSRowData.RLS_NO_TYPE );
                rlsRowData.setDisplayData(workString);

                m_RLSData.addElement(rlsRowData);
                // A fresh array is needed because the heading row keeps a reference to the one
                // just filled.
                workString = new String[NUM_DATA_COLUMNS];
            }
            
            workString[0] = resolveDeviceName(i);
            // An empty name means the device lookup failed; such rows are skipped, though a
            // channel heading already added for them stays.
            if (workString[0].compareTo("") != 0)
            {
                workString[1] = getBaseLineTime(i);
                workString[2] =getSamplingInterval(i);
                // Columns 3 to 8 hold the six link error counters, in the same order as the
                // heading row the CSV writer adds.
                workString[3] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidXmitWord());
                workString[4] = Integer.toString(m_RLSRowData[i].getRlsCount().getLinkFailureCount());
                workString[5] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSyncCount());
                workString[6] = Integer.toString(m_RLSRowData[i].getRlsCount().getLossOfSignalCount());
                workString[7] = Integer.toString(m_RLSRowData[i].getRlsCount().getPrimSeqProtocolErr());
                workString[8] = Integer.toString(m_RLSRowData[i].getRlsCount().getInvalidCRCCount());
                // The display strings are stored on the raw row, and that same object goes into
                // the vector, so m_RLSRowData and m_RLSData share row objects.
                m_RLSRowData[i].setDisplayData(workString);
                
                m_RLSData.addElement(m_RLSRowData[i]);
            }
        }

    }
    
    private String getBaseLineTime(int row)
    {
        // Baseline time is in seconds; for example, 1000 becomes 1000000 ms before it is
        // formatted.
        long date = m_RLSRowData[row].getBaselineTime() * MILLISECONDS;
        return m_DateFormat.format(new Date( date ));
    }
    
    /**
     * Returns a localized side label for an ESM. Slot 1 gives left, slot 2 gives right, any other
     * slot gives an unknown label, and any other tray type uses a separate unknown label.
     */
    public String getESMLocation(TrayInfo trayInfo, ComponentInfo compInfo)
    {
        String location = "";

        // Tray type 6 reports the ESM side by slot
        if (trayInfo.getType().getValue() == 6)
        {
            switch (compInfo.getPhysicalLocation().getSlot())
            {
                case LOCATION_LEFT :
                    location = Resource.getString("RLSINFO_ESM_LOCATION_LEFT");
                    break;

                case LOCATION_RIGHT :
                    location = Resource.getString("RLSINFO_ESM_LOCATION_RIGHT");
                    break;

                default :
                    location = Resource.getString("RLSINFO_ESM_LOCATION_UNKNOWN");                    
            }
        }
        else
        {
            location = Resource.getString("PROFILE_ESM_LOCATION_UNKNOWN");
        }
        return location;
    }
    
    /**
     * Gets the RLS Data.
     * 
     * @return Vector of RLSRowData rows.
     */
    public Vector getRLSData()
    {
        // Returns the vector itself, so changes a caller makes to it show up here; the CSV writer
        // clones it before inserting its own rows.
        return m_RLSData;
    }
    
    /**
     * Returns the overall RLS time.
     * 
     * @return The overall RLS time in seconds.
     */
    public long getRLSOverallTime()
    {
        return m_RLSOverallTime;
    }
    
    
    private String getSamplingInterval(int row)
    {
        // The interval is the absolute gap between the overall time and this row's baseline, so it
        // does not matter which of the two is larger.
        long baseLine = m_RLSRowData[row].getBaselineTime();
        long overAll = m_RLSResults.getOverallRLSTime();

        //
        // What is the difference from the overall time?
        //
        long timeDiff = java.lang.Math.abs( overAll - baseLine );
        
        
        Object[] arg = new Object[3];
        
        //
        // there are 3600 seconds in an hour.
        //
        long hour = timeDiff / (SECONDS_PER_HOUR);
        
        //
        // What is left over from this method?
        //
        timeDiff = timeDiff % SECONDS_PER_HOUR;
    
        //
        // reduce the remainder to minutes.
        //
        long min = timeDiff / (MINUTES_PER_HOUR);
        
        //
        // keep the seconds left over.
        //
        timeDiff = timeDiff % MINUTES_PER_HOUR ;
        
        //
        // The remainder is seconds.
        //
        long sec = timeDiff;
    
        // For example, a gap of 3725 s gives 1 hour; the remainder of 125 gives 2 minutes and 5
        // seconds. These are formatted as 01, 02 and 05 into the TIME_FORMAT pattern.
        arg[0] = m_NumFormat.format( hour );
        arg[1] = m_NumFormat.format( min );
        arg[2] = m_NumFormat.format( sec );
        
        
        return MessageFormat.format(Resource.getString("TIME_FORMAT"),arg);
    }
    
    /**
     * returns the enclosure/controller number depending on the
     * type of device passed in.
     * 
     * @param row - The row whose device is resolved to enclosure/device
     * or controller position.
     */
    private String resolveDeviceName( int row )
    {
        ComponentInfo compInfo = null;
        ControllerInfo controllerInfo = null;
        DriveRef driveRef = null;
        Drive  driveInfo = null;
        ComponentRef compRef = null;
        
        String name = "";
        Tray trayInfo = null;
        
        Object[] dArg = new Object[1];
        Object[] arg = new Object[2];
        
        // Each branch builds a typed reference from the row's device ref token and looks it up in
        // the StorageArrayInfo. Any failed lookup leaves name empty, which makes fillVectorData
        // drop the row.
        switch (m_RLSRowData[row].getType())
        {
        case RLSRowData.RLS_CONTROLLER:
            
            //
            // Get Controller information.
            //
            controllerInfo = null;
            ControllerRef controllerRef = new ControllerRef();
            controllerRef.setRefToken(m_RLSRowData[row].getDevice().getRefToken());
            Trace.println(62, "controllerRef is " + 
                            Trace.bytesToString(controllerRef.getRefToken()));
            
            controllerInfo = m_StorageArrayInfo.getControllerInfoFor( controllerRef );
            if (controllerInfo != null)
            {
                dArg[0] = controllerInfo.getControllerSlotName();
                name = MessageFormat.format(Resource.getString("CONTROLLER_IN_SLOT"),dArg);
            }
            else
            {
                Trace.println(62, "controllerInfo is null");
            }
            break;
        // A drive's name needs both its Drive record and its tray. The tray is looked up only once
        // the drive is found, and the name is built from the tray id and the drive slot.
        case RLSRowData.RLS_DRIVE:
            
            driveInfo = null;
            driveRef = new DriveRef();
            driveRef.setRefToken(m_RLSRowData[row].getDevice().getRefToken());
            Trace.println(62, "driveRef is " + 
                            Trace.bytesToString(driveRef.getRefToken()));
            driveInfo = m_StorageArrayInfo.getDriveInfoFor( driveRef );
            
            if (driveInfo != null)
                trayInfo = m_StorageArrayInfo.getTrayInfoFor(driveInfo.getPhysicalLocation().getTrayRef());
            else
                Trace.println(62, "driveInfo is null");
                
            if (trayInfo == null)
                Trace.println(62, "trayInfo is null");

            //
            // Retrieve the tray data keyed by the TrayRef
            //
            if (trayInfo != null && driveInfo != null)
            {
                //
                // Build the first part of the device identification string.
                // 
                arg[0] = Integer.toString(trayInfo.getTrayId());
                arg[1] = Integer.toString( driveInfo.getPhysicalLocation().getSlot() );
                Trace.println(62, " -- Location is " +  arg[0] + " " + arg[1]);
                name = MessageFormat.format(Resource.getString("DRIVE"),arg);
            }
            break;
        // An ESM is named by its tray id and the side label from getESMLocation; a missing
        // component or tray leaves the name empty.
        case RLSRowData.RLS_ESM:

            compRef = new ComponentRef();
            compRef.setRefToken(m_RLSRowData[row].getDevice().getRefToken());
            Trace.println(62, "componentRef is " + 
                            Trace.bytesToString(compRef.getRefToken()));
            compInfo = m_StorageArrayInfo.getComponentInfoFor( compRef );

            if (compInfo != null)
            {
                compInfo.getComponentData().getEsm();
                TrayInfo compTrayInfo = m_StorageArrayInfo.getTrayInfoFor(compInfo.getPhysicalLocation().getTrayRef());
                if (compTrayInfo != null)
                {
                    arg[0] = Integer.toString(compTrayInfo.getTrayId());
                    arg[1] = getESMLocation(compTrayInfo,compInfo);
                    name = MessageFormat.format( Resource.getString("DRIVE_TRAY"), arg);
                }
                else
                {
                    Trace.println(62, "trayInfo is null");
                }
            }
            else
            {
                Trace.println(62, "compInfo is null");
            }

            break;
        // RLS_NO_TYPE and any other type get an empty name.
        default :
            break;

        }
        
        return name;
    }
    // ************************************************
    private void sort()
    {
        // A ClassCastException from the comparator is swallowed, so construction goes on with the
        // array as it stands.
        try{
            Arrays.sort( m_RLSRowData, new RLSCompare() );
        }catch(ClassCastException npe){}
    }
}
