/*
 * A mutable package-private pairing of an SAInfo with an AccessibleController. Both are set in the
 * constructor and can be replaced by the setters, with no null checks.
 */
package zaltevo.dmv.internal;

import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.SAInfo;

class SAandControllerInfo
{
	private SAInfo				 	m_SAInfo = null;
	private AccessibleController	 m_AccessibleController = null;

	SAandControllerInfo(SAInfo saInfo, AccessibleController controller)
	{
		m_SAInfo = saInfo;
		m_AccessibleController = controller;
	}
								

	AccessibleController getAccessibleController()
	{
		return m_AccessibleController;
	}

	SAInfo getSAInfo()
	{
		return m_SAInfo;
	}

	void setAccessibleController(AccessibleController controller)
	{
		m_AccessibleController = controller;
	}

	void setSAInfo(SAInfo saInfo)
	{
		m_SAInfo = saInfo;
	}
}
