/*
 * Holds fixed build-time and version strings in static fields and returns them through static
 * getters.
 */
package zaltevo.v0830api00.sam;

public class VersionStamp {
	private static String m_BuildTime = "Fri May 16 16:08:56 CDT 2003";
	private static String m_Version = "08.30.35.02";

	public static String getBuildTime() {
		return m_BuildTime;
	}

	public static String getVersion() {
		return m_Version;
	}
}
