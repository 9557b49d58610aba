/*
 * Writes an RLSInfo's display rows to a CSV file. The output starts with a title row stamped with
 * the overall RLS time, then two blank lines and a column heading row. After that comes one row
 * per entry of the RLSInfo vector, which holds channel headings and devices. Every field is
 * quoted, with inner quotes doubled.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.RLSData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

public class RLSCSVWriter
{

    /** A double quote character */
    private static final String DOUBLE_QUOTE = "\"";
    /** A comma string */
    private static final String COMMA        = ",";
    /** The maximum number of columns */
    private static final int NUMBER_COLUMNS  = 9;
    
	private File m_File                      = null;
	private RLSInfo m_RLSInfo;

	// ************************************************
	public RLSCSVWriter(RLSInfo data,String theFile)
	{
		// A null path makes the File constructor throw NullPointerException, which is swallowed
		// and leaves m_File null.
		try
		{
			m_File = new File(theFile);
		}
		catch(NullPointerException npe)
		{
		}	
		m_RLSInfo = data;
	}
	// ************************************************
	public RLSCSVWriter(RLSInfo data,File myFile)
	{	
		m_File = myFile;
		m_RLSInfo = data;
	}
	// ************************************************
	public void write() throws IOException
	{
        PrintWriter writer             = null;
        String line[];
        StringBuffer sb                = new StringBuffer( 200 );
		Date now                       = new Date();
    	Object[] arg                   = new Object[1];
    	DateFormat dateFormat          = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);

		writer = new PrintWriter(new FileWriter(m_File));
		Vector data = m_RLSInfo.getRLSData();
		// Works on a clone so the title and heading rows inserted below do not show up in the
		// vector RLSInfo keeps; Vector.clone is shallow, so the row objects are still shared.
		data = (Vector)data.clone();

        line = new String[NUMBER_COLUMNS];

    	// The overall time is in seconds, and Date expects milliseconds, so 1000 s becomes 1000000
    	// ms.
    	arg[0] = dateFormat.format( new java.util.Date( m_RLSInfo.getRLSOverallTime() * 1000L ) );
		line[0] = MessageFormat.format( Resource.getString("RLS_FILE_TITLE"), arg );

        for( int i = 1; i < NUMBER_COLUMNS; i++ )
        {
            line[i] = "";
        }
        // The title row is an RLS_NO_TYPE row wrapping an empty RLSData that only carries display
        // strings; columns 1 to 8 were blanked so it still has nine fields.
        RLSRowData rlsRowData = new RLSRowData( new RLSData(), RLSRowData.RLS_NO_TYPE );
        rlsRowData.setDisplayData(line);

		data.insertElementAt(rlsRowData,0);
		line = new String[NUMBER_COLUMNS];
		
		line[0] = Resource.getString("RLS_DEVICE");
		line[1] = Resource.getString("RLS_BASELINE_TIME");
		line[2] = Resource.getString("RLS_SAMPLING_INTERVAL");
		line[3] = Resource.getString("RLS_ITW");
		line[4] = Resource.getString("RLS_LF");
		line[5] = Resource.getString("RLS_LOS");
		line[6] = Resource.getString("RLS_LOSG");
		line[7] = Resource.getString("RLS_PSP");
		line[8] = Resource.getString("RLS_ICRC");
		
		rlsRowData = new RLSRowData( new RLSData(), RLSRowData.RLS_NO_TYPE );
        rlsRowData.setDisplayData(line);
		data.insertElementAt(rlsRowData,1);

        
		for(int rowIndex = 0;rowIndex < data.size();rowIndex++)
		{
		    sb.setLength( 0 );  // Clear our string buffer
			line = ((RLSRowData)data.elementAt(rowIndex)).getDisplayData();
			for (int i = 0; i < line.length; i++)
            {
                sb.append( DOUBLE_QUOTE );
                // String.valueOf writes a null field as the text null; doubling quotes keeps a
                // value such as a"b inside a single CSV field.
                sb.append( String.valueOf( line[i] ).replaceAll( DOUBLE_QUOTE, DOUBLE_QUOTE + DOUBLE_QUOTE ) );
                sb.append( DOUBLE_QUOTE );
                if (i < line.length - 1)
                {
                    sb.append( COMMA );
                }
            }
			writer.println( sb.toString() );
			// Only the title row is followed by two empty lines.
			if (rowIndex == 0)
				{
					writer.println( "" );
					writer.println( "" );
				}
		}
		writer.close();
		// PrintWriter does not throw on write failures, so checkError is the only way to learn of
		// them; here such a failure becomes an IOException.
		if (writer.checkError())
		{
			throw new IOException("Error writing CSV file " + m_File);
		}
	}
	
}
