/*
 * Holds the details of one storage-array alert, with every field except the profile fixed by the
 * constructor, and builds the array's profile text lazily on first request. getProfile reloads the
 * facade's object graph, renders it through Profile and caches the resulting string. If any
 * exception occurs, it caches the exception's stack trace text instead, and later calls return
 * that text without retrying.
 */
package zaltevo.v0830api00.sam.coupler;

import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.io.PrintWriter;
import java.io.StringWriter;

// This class implments AlertInfo for Storage Array Enviornment.
public class SAAlertInfo implements AlertInfo
{
    protected String m_AsciiDes = null;
    protected String m_UnicodeDes = null;
    /**
     * Null until getProfile first runs. After that it holds either the profile text or a stack
     * trace, and it is not recomputed.
     */
    protected String m_ProfileString = null;
    protected StorageArrayFacade m_StorageArrayFacade;
    protected long m_TimeStamp = Long.MIN_VALUE;
    protected int m_ErrorCode = Integer.MIN_VALUE;

    public SAAlertInfo(String AsciiDes, String UnicodeDes, long timeStamp, int errorCode, StorageArrayFacade storageArrayFacade){
        m_AsciiDes = AsciiDes;
        m_UnicodeDes = UnicodeDes;
        m_TimeStamp = timeStamp;

        m_ErrorCode = errorCode;
        m_StorageArrayFacade = storageArrayFacade;
    }

    // This method returns Storage Arrary Instance ASCII Label
    public String getASCIIDescription(){
        return m_AsciiDes;
    }

    public int getErrorCode(){
        return m_ErrorCode;
    }


    // This method returns Storage Arrary Configuration
    public String getProfile(){
        if(m_ProfileString != null){
            return m_ProfileString;
        }
        else{
                try{
                    // The object graph is reloaded before Profile reads it, so the text is built
                    // from a fresh read of the array rather than the facade's earlier state.
                    m_StorageArrayFacade.reloadObjectGraph();
                    Profile pro = new Profile(m_StorageArrayFacade);
                    m_ProfileString = pro.getProfileString();

                } catch(Exception ex ){
                        // Callers get a string back rather than an exception: the traced stack
                        // trace itself becomes the cached profile.
                        Trace.printStackTrace(24, ex);
                        StringWriter sw = new StringWriter();
                        PrintWriter printWriter = new PrintWriter(sw);
                        ex.printStackTrace(printWriter);
                        m_ProfileString = sw.toString();
                }
        }
    return m_ProfileString;
    }

    // This method returns the time stamp of alert event.
    public long getTimeStamp(){
        return m_TimeStamp;
    }
    public String getUnicodeDescription(){
        return m_UnicodeDes;
    }
}
