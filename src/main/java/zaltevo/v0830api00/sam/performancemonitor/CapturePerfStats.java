package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Captures performance statistics for a storage array over a number of sampling iterations as
 * comma-delimited text. All output is buffered and written to the Writer once, after the last
 * iteration.
 */
public class CapturePerfStats
    {
    final String NEWLINE = System.getProperty("line.separator");

    /**
     * Return codes of getLatestPerfStats. Only REFRESH_SUCCESSFUL is tested here; any other value
     * from a specifier is passed back unchanged. WRITE_FAILED means the report could not be written.
     */
    public static final int REFRESH_SUCCESSFUL       = 0;
    public static final int JAL_EXCEPTION_OCCURRED   = 1;
    public static final int MISMATCHED_BOOT_TIMES    = 2;
    public static final int MISMATCHED_OWNERSHIPS    = 3;
    public static final int WRITE_FAILED             = 4;

    /**
     * sampleTime is in milliseconds, since it goes to Thread.sleep. This converts it to whole
     * seconds for the header.
     */
    private static final int MS_PER_SECOND = 1000;

    private StorageArrayFacade m_Facade = null;
    private ControllerSpecifier [] m_Specifiers = null;
    private RowData [] m_CurrentSelection = null;

    private String m_DateTimeStr = null;
    /**
     * Holds the whole report. It is cleared at the start of each capture.
     */
    private StringBuffer m_FinalString = new StringBuffer();

    /**
     * Set back to true at the start of each capture, so the report header is written once per capture.
     */
    private boolean m_isFirstTime = true;
    private boolean m_isIterationPrinted = false;
    private boolean m_isWriteFailed = false;

    private int m_SampleTime = 0;
    private int m_CaptureIterations = 0;

   /**
    * Specifiers and default rows are built at construction, so the facade must already be usable
    * here.
    */
   public CapturePerfStats(StorageArrayFacade facade)
        {
        m_Facade = facade;
        arrayDeviceConfiguration();
        }
   private void arrayDeviceConfiguration()
        {
        // Build the specifier list, 1 specifier per controller
        m_Specifiers = ControllerSpecifier.buildFullArray(m_Facade);

        // Build the initial row data selection list
        m_CurrentSelection = RowData.buildDefaultRowData(m_Specifiers);

        }

        // This method is responsible for displaying selected device
        // information.  It displays what is current in the raw data.
        // This is useful information for troubleshooting.
        private void displayDeviceSelectionTraceData(int index)
        {
        // Checked first so the trace strings are not built when level 12 is off.
        if (Trace.isTracing(12))
            {
            Trace.println(12, "Contents of RowData array. "
                            + "Index: " + index);
            Trace.println(12, "Device: "
                            + m_CurrentSelection[index].getDeviceName());
            Trace.println(12, "Total IOs: "
                            + m_CurrentSelection[index].getTotalIOs());
            Trace.println(12, "Read Percentage:  "
                            + m_CurrentSelection[index].getReadPercentage());
            Trace.println(12, "Cache Hit Percentage: "
                            + m_CurrentSelection[index].getCacheHitPercentage());
            Trace.println(12, "Current KB Second: "
                            + m_CurrentSelection[index].getCurrentKBperSecond());
            Trace.println(12, "Maximum KB Second:  "
                            + m_CurrentSelection[index].getMaximumKBperSecond());
            Trace.println(12, "CurrentIOs Second: "
                            + m_CurrentSelection[index].getCurrentIOsPerSecond());
            Trace.println(12, "MaximumIOs Second: "
                            + m_CurrentSelection[index].getMaximumIOsPerSecond());
            }
        }

    /**
     * Takes a baseline, then for each iteration sleeps sampleTime milliseconds, refreshes every
     * controller and recomputes every row. Returns REFRESH_SUCCESSFUL, the first failure code, or
     * WRITE_FAILED when the report could not be written.
     * With captureIterations of zero or less, nothing is written. The writer is neither flushed
     * nor closed here.
     */
    public int getLatestPerfStats(int sampleTime, int captureIterations, Writer writer)
        {
        int ctlrIndex = 0;
        int rowIndex = 0;
        int iterationIndex = 0;
        int iterations = 0;
        int refreshSuccess = 0;

        Date dateTime = null;
        TimeZone timeZone = null;
        DateFormat dateTimeFormat = null;
        Calendar currentDateTime = null;

        m_SampleTime = sampleTime;
        m_CaptureIterations = captureIterations;
        m_FinalString.setLength(0);
        m_isFirstTime = true;
        m_isIterationPrinted = false;
        m_isWriteFailed = false;

        // The timestamp is taken once, before the baseline, and appears in the header as the
        // capture start.
        dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        dateTimeFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        currentDateTime = Calendar.getInstance();

        m_DateTimeStr = dateTimeFormat.format(currentDateTime.getTime());

        // Set up the initial values of the volumes
        refreshSuccess = initializePerfStats();
        if (refreshSuccess != REFRESH_SUCCESSFUL)
            {
            // initialization failed, return the reason
            Trace.println(12, "call to resetPerfStats return: " + refreshSuccess);
            // On this path nothing has been written and no sleep has happened.
            return refreshSuccess;
            }

        // interate through the refresh cycle
        for(iterations=0;iterations<captureIterations;iterations++)
            {
            try
                {
                // An interrupted sleep is only traced and the loop goes on, so that interval can
                // be shorter than sampleTime.
                Thread.sleep(sampleTime);
                }
            catch (InterruptedException IE)
                {
                Trace.println(12, "sleep threw InterruptedException");
                }

            // refresh each of its device elements
            for (ctlrIndex = 0; ctlrIndex < m_Specifiers.length; ctlrIndex++)
                {
                // issue the refresh command
                refreshSuccess = m_Specifiers[ctlrIndex].refreshStatistics(m_Facade);
                //if the refresh was successful, then continue
                //else return the failure
                if (refreshSuccess != REFRESH_SUCCESSFUL)
                    {
                    // A failed refresh ends the capture. The remaining controllers are not
                    // refreshed, and because output is written only on the last iteration, the
                    // buffered report is never written.
                    return refreshSuccess;
                    }
                }

            // refresh each of the selected elements
            if(m_CurrentSelection != null)
                {
                //compute for each RowData in the m_CurrentSelection array
                for(rowIndex = 0; rowIndex < m_CurrentSelection.length; rowIndex++)
                    {
                    // Rows are recomputed only after every controller has been refreshed, so the
                    // totals row sees one consistent set of samples.
                    m_CurrentSelection[rowIndex].computeData();
                    }
               
                // 1-based. writePerfStats writes the buffer when this equals captureIterations.
                iterationIndex++;
                writePerfStats(writer,iterationIndex);
                
                // Reset so that the next iteration gets its own iteration label.
                m_isIterationPrinted = false;
                m_isFirstTime = false;
                }
            } // end of for(iterations...

        // Every refresh failure has already returned; only a failed write is left to report.
        return m_isWriteFailed ? WRITE_FAILED : refreshSuccess;
        }
        
    /**
     * Has each specifier record its starting values, then runs computeData once per row so the
     * rows hold a baseline for the first interval. Returns the first failure code, or
     * REFRESH_SUCCESSFUL (0) when there are no specifiers.
     */
    private int initializePerfStats()
        {
        int index = 0;
        int initializeSuccess = 0;

        // initialize the starting values of each specifier
        for (index = 0; index < m_Specifiers.length; index++)
            {
            // have the specifier initialize its cumulative statistics
            initializeSuccess = m_Specifiers[index].initializeStartingValues(m_Facade);
            //if the initializaiton was unsuccessful, print trace and return
            if ( initializeSuccess != REFRESH_SUCCESSFUL )
                {
                Trace.println(12, "initializePerfStats return from initialize: "
                                  + initializeSuccess);
                return initializeSuccess;
                }
            }

        // after all specifiers are initialized, if OK to proceed

        // first make sure that the m_CurrentSelection array is valid
        if (m_CurrentSelection != null)
            {
            // now that the data is valid, have rowdata compute their
            // initial values, then display trace data
            for (index = 0; index < m_CurrentSelection.length; index++)
                {
                m_CurrentSelection[index].computeData();
                displayDeviceSelectionTraceData(index);
                }
            return initializeSuccess;
            }
        else
            {
            // no valid device list, nothing to compute
            return initializeSuccess;
            }
        }
        
   /**
    * Appends one iteration's rows to the buffer. The header goes in only on the first call, and
    * the buffer goes to out only when iteration equals m_CaptureIterations.
    */
   public void writePerfStats(Writer out, int iteration) 
        {
        int index = 0;
        String line = "";
        
       Object[] oneArgument = new Object[1];
       
       String comma = Resource.getString("COMMA_FIELD_DELIMITER");
                     
       if (m_isFirstTime)
            {
            oneArgument[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
            line = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_TITLE"),oneArgument);
            m_FinalString.append(line);
            m_FinalString.append(NEWLINE);
            
            oneArgument[0] = m_DateTimeStr;
            line = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_SAMPLE_DATE_TIME"),oneArgument);
            m_FinalString.append(line);
            m_FinalString.append(NEWLINE);
            
            // Runs once because of m_isFirstTime, so m_SampleTime is divided only once: 5000
            // becomes 5, 1500 becomes 1, and anything under 1000 becomes 0.
            m_SampleTime = m_SampleTime / MS_PER_SECOND;
            oneArgument[0] = Integer.toString(m_SampleTime);
            line = MessageFormat.format(Resource.getString("SE_PERFORMANCE_MONITOR_SAMPLE_INTERVAL"),oneArgument);
            m_FinalString.append(line);
            m_FinalString.append(NEWLINE);
            
            m_FinalString.append(NEWLINE); 
            m_FinalString.append(Resource.getString("SE_COLUMN_HEADER_LINE1"));
            m_FinalString.append(NEWLINE); 
            m_FinalString.append(Resource.getString("SE_COLUMN_HEADER_LINE2"));
            m_FinalString.append(NEWLINE); 
            }
        
        if(!m_isIterationPrinted)
        {
            oneArgument[0] = Integer.toString(iteration);
            line = MessageFormat.format(Resource.getString("SE_PEFORMANCE_MONITOR_CAPTURE_ITERATION"),oneArgument);
            m_FinalString.append(line); 
            m_FinalString.append(NEWLINE);
            
            m_isIterationPrinted = true;
        }
        
        // Each row has eight fields, each followed by the delimiter (including the last). Two line
        // separators follow, which leaves a blank line between rows.
        for (index = 0; index < m_CurrentSelection.length; index++)
            {
            m_FinalString.append(m_CurrentSelection[index].getDeviceName());
            m_FinalString.append(comma);
            
            line = Long.toString(m_CurrentSelection[index].getTotalIOs());
            m_FinalString.append(line);
            m_FinalString.append(comma);
            
            line = Double.toString(m_CurrentSelection[index].getReadPercentage());
            m_FinalString.append(line);
            m_FinalString.append(comma);
            
            line = Double.toString(m_CurrentSelection[index].getCacheHitPercentage());
            m_FinalString.append(line);
            m_FinalString.append(comma);
            
            line = Double.toString(m_CurrentSelection[index].getCurrentKBperSecond());
            m_FinalString.append(line);
            m_FinalString.append(comma);

            line = Double.toString(m_CurrentSelection[index].getMaximumKBperSecond());
            m_FinalString.append(line);
            m_FinalString.append(comma);

            line = Double.toString(m_CurrentSelection[index].getCurrentIOsPerSecond());
            m_FinalString.append(line);
            m_FinalString.append(comma);

            line = Double.toString(m_CurrentSelection[index].getMaximumIOsPerSecond());
            m_FinalString.append(line);   
            m_FinalString.append(comma); 
            m_FinalString.append(NEWLINE);
            
            m_FinalString.append(NEWLINE);
            }
            
           // the collected output is written once, after the last iteration
           if(iteration == m_CaptureIterations)
           {
        
             try
             {
            	 out.write(m_FinalString.toString());
             }
             catch(IOException ioe) 
			 {
			  // Recorded so that getLatestPerfStats returns WRITE_FAILED.
			  Trace.println(12,"ioe trying to write stats to file");
			  m_isWriteFailed = true;
			 }  
           }
   }       
}
