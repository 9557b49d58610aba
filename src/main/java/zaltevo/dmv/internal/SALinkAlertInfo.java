/*
 * AlertInfo implementation that holds an alert's ASCII and Unicode descriptions, timestamp, error
 * code and profile. The constructor sets them once and the getters read them back. No setters
 * exist, though subclasses can reach the protected fields.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

public class SALinkAlertInfo implements AlertInfo
{
    protected String m_AsciiDes = null;
    protected String m_UnicodeDes = null;
    protected String m_Profile;
    protected long m_TimeStamp = Long.MIN_VALUE;
    protected int m_ErrorCode = Integer.MIN_VALUE;

    /**
     * Arguments are stored exactly as given, nulls included, with no checks.
     */
    public SALinkAlertInfo(String asciiDes,
                           String unicodeDes,
                           long timeStamp,
                           int errorCode,
                           String profile)
    {
        m_AsciiDes              = asciiDes;
        m_UnicodeDes        = unicodeDes;
        m_TimeStamp     = timeStamp;
        m_ErrorCode         = errorCode;
        m_Profile           = profile;

    }

    public String getASCIIDescription()
    {
        return m_AsciiDes;
    }

    public int getErrorCode()
    {
        return m_ErrorCode;
    }

    public String getProfile()
    {
        return m_Profile;
    }

    public long getTimeStamp()
    {
        return m_TimeStamp;
    }
    public String getUnicodeDescription()
    {
        return m_UnicodeDes;
    }
}
