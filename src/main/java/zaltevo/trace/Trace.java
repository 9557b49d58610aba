/*
 * Process-wide tracing that writes timestamped, per-component lines to standard output or to a
 * file opened for appending. A single lazily created instance holds a global switch and one flag
 * per component. Each static entry point fetches that instance, checks both flags, builds a header
 * and hands the text to a synchronized writer method. Configuration changes go through
 * setTraceConfiguration, which opens, reopens or closes the output as the switch and the file name
 * change. startGroup and endGroup let one thread hold a lock, so other threads' output waits until
 * the group ends or five seconds pass.
 */
package zaltevo.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Trace implements TraceConstants
{
    private final static int BYTES_PER_LINE = 16;
    private final static char BYTE_SEPARATOR = '.';
    /**
     * Longest single wait in waitLock; a wait that lasts this long is taken as an abandoned group
     * lock, and the lock is cleared.
     */
    private final static long MAX_WAIT_MS = 5000;

	/**
	 * Digit tables used by LongToHex, indexed by a 4-bit value; 'X' and 'R' select the uppercase
	 * table.
	 */
	private final static char[] m_UpperDigitTable =
			{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

	private final static char[] m_LowerDigitTable =
			{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    /**
     * The instance returned by getTrace; it stays null until first use.
     */
    private static Trace m_Trace = null;

    /**
     * Master switch: no component prints unless this is also true, and it is only turned on once
     * an output has been opened.
     */
    private boolean m_GlobalTracing;
    /**
     * Per-component flags indexed by component ID, sized to TRACE_COMPONENTS, so an ID outside
     * that range throws in isTracingOn.
     */
    private boolean[] m_ComponentTracing;
    /**
     * An empty string sends output to System.out; any other value is the path of the file opened
     * in append mode.
     */
    private String m_TraceFile;
    private PrintWriter m_Output;
    private FileOutputStream m_OutFile;
    /**
     * True when the next write starts a fresh line, so formatHeader adds a header; print clears it
     * so that following text continues the same line.
     */
    private boolean m_BeginNewLine = true;
    private SimpleDateFormat m_SimpleDateFormat;
    /**
     * Thread holding the group lock taken by startGroup, or null; other threads block in waitLock
     * while it is set.
     */
    private Thread m_TransactionThread;

    private Trace()
    {
        m_GlobalTracing = false;
        m_ComponentTracing = new boolean[TRACE_COMPONENTS.length];
        for (int i = 0; i < m_ComponentTracing.length; i++)
            m_ComponentTracing[i] = false;
        m_TraceFile = "";
        m_TransactionThread = null;
        m_SimpleDateFormat = new SimpleDateFormat();
        m_SimpleDateFormat = (SimpleDateFormat)
                DateFormat.getDateTimeInstance();
    }

	/**
	 * A printf-style formatter. Each % takes an optional '0' or '.' for zero padding, decimal
	 * width digits and one conversion letter, and consumes inserts in order. Example: "%05d" with
	 * -42 gives width 5; the sign is written first and the width drops to 4, so "42" gets two
	 * zeros and the result is "-0042".
	 */
	private static StringBuffer FormatString( String format, Object[] inserts )
	{
		StringBuffer buf = new StringBuffer();
        int insertIndex = 0;

        int fmtLength = format.length();
        try
        {
        	for ( int fmtPos = 0; fmtPos < fmtLength; /* */ )
        	{
        		char fmtChar = format.charAt(fmtPos++);
        		if ( fmtChar != '%' )
        			buf.append( fmtChar );
        		else
        		{
        		    // A '%' as the last character makes charAt throw here; the catch below then
        		    // ends formatting.
        		    fmtChar = format.charAt(fmtPos++);

        		    boolean zeroPad = false;
        		    if ( (fmtChar == '0') || (fmtChar == '.') )
        		    {
        		       zeroPad = true;
        		       fmtChar = format.charAt(fmtPos++);
        		    }

        		    // Width digits accumulate in base ten, so "%12s" gives 12; the loop also reads
        		    // the conversion letter that follows.
        		    int fieldWidth = 0;
        		    while ( Character.isDigit(fmtChar) )
        		    {
        		       fieldWidth *= 10;
        		       fieldWidth += Character.digit( fmtChar, 10 );
        		       fmtChar = format.charAt(fmtPos++);
        		    }

        		    String longString;
        		    // A letter not listed here falls through the switch, writing nothing and
        		    // consuming no insert.
        		    switch ( fmtChar )
        		    {
        		      case 'd':
        		         // Any Number works, since only longValue() is used; an insert that is not
        		         // a Number throws ClassCastException, which is caught below.
        		         long longValue = ((Number) inserts[insertIndex++]).longValue();
        		         longString = Long.toString( longValue );

        		         // move negative sign outside of width
        		         if ( zeroPad && (longString.charAt(0) == '-') &&
        		              (fieldWidth > 0) )
        		         {
        		         	buf.append( '-' );
        		         	--fieldWidth;
        		         	longString = longString.substring(1);
        		         }

        			     for ( int p = longString.length(); p < fieldWidth; p++ )
        			     	buf.append( zeroPad ? '0' : ' ' );
        			     buf.append(longString);
        			     break;

        		      case 'X':
        		      case 'x':
        		         longValue = ((Number) inserts[insertIndex++]).longValue();
        		         // numChars 0 means no padding inside LongToHex; the width loop below pads
        		         // instead, so "%4x" with 255 gives "  ff".
        		         longString = LongToHex( longValue, 0, fmtChar == 'X' );
        			     for ( int p = longString.length(); p < fieldWidth; p++ )
        			     	buf.append( zeroPad ? '0' : ' ' );
        			     buf.append(longString);
        			     break;

        			case 's':
        			case 'b':
        			case 'c':
        			case 'o':
        			    // Strings are left-aligned, with spaces after them: "%5s" with "ab" gives
        			    // "ab   ".
        			    String stringInsert = inserts[insertIndex++].toString();
        			    buf.append( stringInsert );
        			    for ( int p = stringInsert.length(); p < fieldWidth; p++ )
        			     	buf.append( ' ' );
        			    break;

        			case 'R':
        			case 'r':
        		         byte[] bytes = (byte[]) inserts[insertIndex++];
        		         for ( int i = 0; i < bytes.length; i++ )
        		         {
        		         	if ( i > 0 )
        		         		buf.append( '.' );
        		         	// Masking with 0xFF maps a negative byte into 0 to 255, so -1 prints
        		         	// as ff rather than as sixteen f digits.
        		         	buf.append( LongToHex(((long)bytes[i]) & 0xFFL, 2, fmtChar == 'R') );
        		         }
        			     break;
        		    }
        		}
        	}
        }

        catch ( StringIndexOutOfBoundsException   e ) {}
        catch ( ArrayIndexOutOfBoundsException    e ) {}
        catch ( ClassCastException                e ) {}


        // An index past the end of the format or inserts, or a wrong insert type, ends formatting
        // quietly, and the text built so far is returned.
        return buf;
	}

	//  LongToHex() -- Convert unsigned long number to series of hex digits
	//    Parameters:
	//         value -- 64-bit unsigned value to convert (notice that compiler
	//             does not really support unsigned, but we treat it as such
	//             in this method -- sign bit just kept as another bit)
	//        numChars -- Minimum number of digits; pad with 0's on the left
	//             if the conversion is shorter than this.
	//           If numChars == 0, then don't do any padding at all.
	//        upperCase - true to use UPPERCASE for hex digits, else lowercase.
	//
	private static String LongToHex( long value, int numChars,
	                                 boolean upperCase )
	{
		StringBuffer buf = new StringBuffer();
		char[] digitTable = upperCase ? m_UpperDigitTable : m_LowerDigitTable;

		// Zero is handled separately because the digit loop would emit nothing for it.
		if ( value != 0L )
		{
	        // generate digits in reverse order (lsd first)
			while ( value != 0L )
			{
	            // Digits come out least significant first; the unsigned shift lets a negative
	            // value stop after 16 digits, so -1 gives sixteen f's.
	            buf.append( digitTable[(int)(value & 0x0FL)] );
	            value >>>= 4;   // note:  unsigned right shift operator (four bits)
	        }

	        // possibly pad front of string with 0's (only if numChars != 0)
            for ( int i = buf.length(); i < numChars; i++ )
                 buf.append( '0' );
	        // Padding is appended before the reversal so that the zeros land in front: 0xA with
	        // numChars 2 builds "a0", which reverses to "0a".
	        buf.reverse();   // reverse chars in string for correct order
	    }
	    else
	    {
	        buf.append( '0' );
	    }

	    return buf.toString();
	}

	/**
	 * Renders a byte array as its length in parentheses followed by dotted two-digit hex: {1, -1,
	 * 16} gives "(3)01.ff.10", and an empty array gives "(0)". The loop stops one short so the
	 * last byte has no trailing dot.
	 */
	public static String bytesToString(byte[] data)
    {
        StringBuffer sbuf = new StringBuffer();
        int i;

        sbuf.append('(');
        sbuf.append(data.length);
        sbuf.append(')');
        for (i = 0; i < (data.length - 1); i++)
        {
            sbuf.append(Trace.toHex(data[i] & 0xFF, 2));
            sbuf.append('.');
        }
        if (data.length > 0)
            sbuf.append(Trace.toHex(data[i] & 0xFF, 2));

        return sbuf.toString();
    }

    /**
     * Releases the group lock and wakes every thread blocked in waitLock.
     */
    private synchronized void clearLock()
    {
        m_TransactionThread = null;
        notifyAll();
    }

    /**
     * The writer is only flushed and dropped, not closed, so System.out stays usable when it was
     * the target; a file stream is closed.
     */
    private synchronized void closeOutput() throws IOException
    {
        if (m_Output != null)
        {
            m_Output.flush();
            m_Output = null;
        }
        if (m_OutFile != null)
        {
            m_OutFile.close();
            m_OutFile = null;
        }
    }

    /**
     * Builds a configuration with every flag off and applies it, which closes the output if
     * tracing was on; an IOException from that step is ignored.
     */
    public void disableAll()
    {
        TraceConfiguration traceConfig;

        traceConfig = new TraceConfiguration(m_GlobalTracing,
                m_ComponentTracing, m_TraceFile);
        traceConfig.setGlobalTracing(false);
        for (int i = 0; i < m_ComponentTracing.length; i++)
            traceConfig.setComponentTracing(i, false);

        try
        {
            setTraceConfiguration(traceConfig);
        }
        catch (IOException e) {}
    }

    /**
     * Turns the global switch on and sets the flags of the listed component IDs. An empty array
     * enables every component, and a null filename keeps the current trace file.
     */
    public void enableComponents(int[] componentID, String filename)
            throws IOException
    {
        TraceConfiguration traceConfig;

        traceConfig =
            new TraceConfiguration(m_GlobalTracing, m_ComponentTracing,
            m_TraceFile);
        traceConfig.setGlobalTracing(true);
        if (filename != null)
            traceConfig.setTraceFile(filename);
        if (componentID.length == 0)
            for (int i = 0; i < m_ComponentTracing.length; i++)
                traceConfig.setComponentTracing(i, true);
        else
            for (int i = 0; i < componentID.length; i++)
                traceConfig.setComponentTracing(componentID[i], true);

        setTraceConfiguration(traceConfig);
    }

    /**
     * Clears the lock only when the component is traced, the same check startGroup makes before
     * taking it.
     */
    public static void endGroup(int component)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
            trace.clearLock();
    }

    /**
     * Closes any trace file when the instance is garbage collected, ignoring IOException.
     */
    public void finalize()
    {
        try
        {
            closeOutput();
        }
        catch (IOException e) {}
    }

    /**
     * The header is the timestamp, the thread name in parentheses and the component tag, followed
     * by ": ". It is empty when the previous write did not end its line.
     */
    private String formatHeader(int component)
    {
        String timestamp = "";

        if (m_BeginNewLine)
        {
            try
            {
                // SimpleDateFormat is not thread-safe, so calls from several threads are
                // serialized on the formatter.
                synchronized (m_SimpleDateFormat)
                {
                    timestamp = m_SimpleDateFormat.format(new Date());
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Fallback text keeps the header usable if date formatting throws.
                timestamp = "UNKNOWN TIMESTAMP: ";
            }
            return timestamp + "(" + Thread.currentThread().getName() + ") " +
                    TRACE_COMPONENTS[component].getComponentTag() + ": ";
        }
        else
            return "";
    }

    /**
     * Wraps the current global flag, component flags and file name in a TraceConfiguration, which
     * can be edited and passed back to setTraceConfiguration.
     */
    public TraceConfiguration getCurrentSettings()
    {
        TraceConfiguration traceConfig;

        traceConfig =
            new TraceConfiguration(m_GlobalTracing, m_ComponentTracing,
            m_TraceFile);

        return traceConfig;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Trace getTrace()
    {
        if (m_Trace == null)
            m_Trace = new Trace();
        return m_Trace;
    }

    public static boolean isTracing(int component)
    {
        Trace trace = getTrace();

        return trace.isTracingOn(component);
    }

    /**
     * A component prints only when both the global switch and its own flag are on.
     */
    private boolean isTracingOn(int component)
    {
        return m_GlobalTracing && m_ComponentTracing[component];
    }

    /**
     * Any current output is dropped first so that reopening does not leave two streams. An empty
     * file name writes to System.out; any other name opens the file for appending, with a writer
     * that flushes on println.
     */
    private synchronized void openFile() throws IOException
    {
        if (m_Output != null)
        {
            m_Output.flush();
            m_Output = null;
        }
        if (m_OutFile != null)
        {
            m_OutFile.close();
            m_OutFile = null;
        }
        if ("".equals(m_TraceFile))
            m_Output = new PrintWriter(System.out, true);
        else
        {
            m_OutFile = new FileOutputStream(m_TraceFile, true);
            m_Output = new PrintWriter(m_OutFile, true);
        }
    }

    /**
     *  Use print to write a fully-formatted string w/o the trailing newline.
     *
     * @param component  Component ID to use for trace header.
     * @param s          String to print.
     */
    public static void print(int component, String s)
    {
        Trace trace = getTrace();

        // No newline is written, so the next call's header is suppressed and its text continues
        // this line.
        if (trace.isTracingOn(component))
            trace.printToOutput(trace.formatHeader(component) + s);
    }

    public static void printBuffer(int component, String text, byte[] buffer)
    {
        printBuffer(component, text, buffer, 0, buffer.length);
    }

    public static void printBuffer(int component, String text, byte[] buffer,
            int offset, int length)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
        {
            // The header and caption go on their own line, and the dump follows below them.
            trace.printlnToOutput(trace.formatHeader(component) + text);
            trace.printBufferToOutput(buffer, offset, length);
        }
    }

    /**
     * Hex dump with 16 bytes per line: a four-digit address, the hex bytes with '-' after the
     * eighth, then the bytes 32 to 126 shown as characters and all others as '.'.
     */
    private synchronized void printBufferToOutput(byte[] buffer, int offset,
            int length)
    {
        StringBuffer hex = new StringBuffer();
        StringBuffer text = new StringBuffer();
        int pos = offset;
        int i;
        String addr = null;

        while (pos < offset + length)
        {
            hex.setLength(0);
            text.setLength(0);
            // The address is pos, counted from the start of the array rather than from offset, and
            // toHex keeps only its last four hex digits.
            addr = toHex(pos, 4);
            for (i = 0; (i < 16) && (pos < offset + length); i++, pos++)
            {
                hex.append(toHex(buffer[pos] & 0xFF, 2));
                if (i == 7)
                    hex.append('-');
                else
                    hex.append(' ');
                if ((buffer[pos] < 32) || (buffer[pos] > 126))
                    text.append('.');
                else
                    text.append((char) buffer[pos]);
            }
            // 48 columns holds 16 bytes at three characters each, so the text column lines up even
            // on a short last line.
            for (i = hex.length(); i < 48; i++)
                hex.append(' ');

            printlnToOutput(addr + ": " + hex + " " + text);
        }
        // Set even when length is zero and nothing was printed.
        m_BeginNewLine = true;
    }

    /**
     *  Use printStackTrace to write a formatted Exception stack trace for the t
     *  Throwable to the current, active trace output.  The indicated component
     *  (identified using the componentID) must be enabled for tracing in order
     *  for any output to appear.
     *
     * @param component  Component ID to use for trace header.
     * @param t          The Throwable object to output.
     */
    public static void printStackTrace(int component, Throwable t)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
        {
            trace.printlnToOutput(trace.formatHeader(component));
            trace.printStackTraceToOutput(t);
        }
    }

    private synchronized void printStackTraceToOutput(Throwable throwable)
    {
        // Waits for another thread's group to finish before writing, as each writer method does.
        waitLock();
        throwable.printStackTrace(m_Output);
        m_Output.flush();
        m_BeginNewLine = true;
    }

    private synchronized void printToOutput(String s)
    {
        waitLock();
        // With no writer open, as after closeOutput, the text is dropped.
        if (m_Output == null)
            return;
        m_Output.print(s);
        m_BeginNewLine = false;
    }

	public static void printf( int component, String fmt, Object obj0 )
	{
		// Each printf overload packs its arguments into an array for vprintf, which writes one
		// complete line.
		Object[] objs = new Object[1];
		objs[0] = obj0;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0, Object obj1 )
	{
		Object[] objs = new Object[2];
		objs[0] = obj0;
		objs[1] = obj1;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2 )
	{
		Object[] objs = new Object[3];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3 )
	{
		Object[] objs = new Object[4];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3, Object obj4 )
	{
		Object[] objs = new Object[5];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3, Object obj4,
	                           Object obj5 )
	{
		Object[] objs = new Object[6];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3, Object obj4,
	                           Object obj5, Object obj6 )
	{
		Object[] objs = new Object[7];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3, Object obj4,
	                           Object obj5, Object obj6, Object obj7 )
	{
		Object[] objs = new Object[8];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		objs[7] = obj7;
		vprintf( component, fmt, objs );
	}

	public static void printf( int component, String fmt, Object obj0,
	                           Object obj1, Object obj2, Object obj3, Object obj4,
	                           Object obj5, Object obj6, Object obj7, Object obj8 )
	{
		Object[] objs = new Object[9];
		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		objs[7] = obj7;
		objs[8] = obj8;
		vprintf( component, fmt, objs );
	}

    public static void println(int component)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
            trace.printlnToOutput(trace.formatHeader(component));
    }

    /**
     *  Use println to write a fully-formatted string, including trailing newline.
     *
     * @param component  Component ID to use for trace header.
     * @param s          String to print.
     */
    public static void println(int component, String s)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
            trace.printlnToOutput(trace.formatHeader(component) + s);
    }

    private synchronized void printlnToOutput()
    {
        waitLock();
        m_Output.println();
        m_BeginNewLine = true;
    }

    private synchronized void printlnToOutput(String s)
    {
        waitLock();
        m_Output.println(s);
        m_BeginNewLine = true;
    }

    /**
     * Waits for any other owner first, then takes the lock; a thread that already owns it passes
     * straight through waitLock, so repeated startGroup calls from that thread do not block.
     */
    private synchronized void setLock()
    {
        waitLock();
        m_TransactionThread = Thread.currentThread();
    }

    /**
     * There are four cases, based on the new and old global switch. Off to on opens the new file.
     * On to on with a different file closes the output and reopens it. On to on with the same file
     * changes nothing, and on to off closes the output. The component flags are copied afterwards,
     * so the new array must be at least as long as TRACE_COMPONENTS.
     */
    public synchronized void setTraceConfiguration(TraceConfiguration
            traceConfig) throws IOException
    {
        boolean[] newComponentTracing;

        waitLock();
        if (traceConfig.getGlobalTracing() && !m_GlobalTracing)
        {
            m_TraceFile = traceConfig.getTraceFile();
            openFile();
            m_GlobalTracing = true;
        }
        else if (traceConfig.getGlobalTracing() && m_GlobalTracing &&
                !(traceConfig.getTraceFile()).equals(m_TraceFile))
        {
            m_GlobalTracing = false;
            closeOutput();
            m_TraceFile = traceConfig.getTraceFile();
            openFile();
            m_GlobalTracing = true;
        }
        else if (traceConfig.getGlobalTracing())
            m_GlobalTracing = true;
        else if (m_GlobalTracing)
        {
            m_GlobalTracing = false;
            closeOutput();
        }

        newComponentTracing = traceConfig.getComponentTracing();
        for (int i = 0; i < m_ComponentTracing.length; i++)
            m_ComponentTracing[i] = newComponentTracing[i];
    }

    /**
     * Lets the calling thread own the output until endGroup, so its lines are not interleaved with
     * other threads' lines; this happens only when the component is traced.
     */
    public static void startGroup(int component)
    {
        Trace trace = getTrace();

        if (trace.isTracingOn(component))
            trace.setLock();
    }

    /**
     * Zero-pads Integer.toHexString to the width and keeps only the last width digits when the
     * string is longer. toHex(10, 2) is "0a" and toHex(0x12345, 4) is "2345"; a negative int keeps
     * the low digits of its eight-digit two's-complement form.
     */
    private static String toHex(int value, int width)
    {
        StringBuffer buf = new StringBuffer();
        int i;
        String rep = Integer.toHexString(value);

        while ((buf.length() + rep.length()) < width)
            buf.append('0');

        if (rep.length() > width)
            i = rep.length() - width;
        else
            i = 0;

        while (buf.length() < width)
            buf.append(rep.charAt(i++));

        return buf.toString();
    }

	/**
	 * Formatting happens only when tracing is on, so no string is built for a disabled component.
	 */
	public static void vprintf( int component, String fmt, Object[] inserts )
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
			trace.printlnToOutput( trace.formatHeader(component) +
			        FormatString(fmt,inserts).toString() );
	}

    private synchronized void waitLock()
    {
        if (Thread.currentThread() == m_TransactionThread)
            return;

        boolean interrupted = false;
        // Loops because, after waking, another thread may already hold the lock again.
        while (m_TransactionThread != null)
        {
            Date startTime = new Date();
            try
            {
                wait(MAX_WAIT_MS);
            }
            catch (InterruptedException e)
            {
                // An interrupt does not end the wait; the flag is kept and restored after the loop
                // so callers still see it.
                interrupted = true;
                continue;
            }
            Date endTime = new Date();
            // A wait that used the full five seconds without a notify is taken as an abandoned
            // lock: a notice is written and the lock is cleared.
            if ((endTime.getTime() - startTime.getTime()) >= MAX_WAIT_MS)
            {
                m_Output.println("*** Trace lock timer elapsed - " +
                        "lock has been cleared. ***");
                m_BeginNewLine = true;
                clearLock();
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }
}
