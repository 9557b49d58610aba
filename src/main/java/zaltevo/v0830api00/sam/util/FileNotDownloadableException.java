package zaltevo.v0830api00.sam.util;

/** 
 * Exception to indicate a file is not valid for downloading.
 */
public class FileNotDownloadableException extends Exception
{
    public static final int UNKNOWN_EXCEPTION = -1;
    public static final int INVALID_SIGNATURE = 0;
    public static final int UNKNOWN_VERSION   = 1;
    
    private int m_ExceptionType;
    
    /**
     * INVALID_SIGNATURE and UNKNOWN_VERSION are kept. Any other code is stored as
     * UNKNOWN_EXCEPTION.
     */
    public FileNotDownloadableException(int type)
    {
        if (type == INVALID_SIGNATURE || type == UNKNOWN_VERSION)
        {
            m_ExceptionType = type;
        } // if (type == INVALID_SIGNATURE || type == UNKNOWN_VERSION)
        else
        {
            m_ExceptionType = UNKNOWN_EXCEPTION;
        } // else                
    } // FileNotDownloadableException(int)
    
    public int getExceptionCode()
    {
        return m_ExceptionType;
    } // getExceptionCode()
}
