package zaltevo.dmv;

/**
 * Fixed build-time and version strings, exposed only through static getters.
 */
public class VersionStamp {

	private static String m_BuildTime="Fri May 16 16:08:50 CDT 2003";
	private static String m_Version="08.30.35.02";

	
	/**
	 * Returns the buildTime.
	 * @return String
	 */
	public static String getBuildTime()
	{
		return m_BuildTime;
	}

	/**
	 * Returns the version.
	 * @return String
	 */
	public static String getVersion()
	{
		return m_Version;
	}

}
