/*
 * Stores an SNMP community name and trap destination, the pair that SNMPAlertSetting wraps. Both
 * constructors go through the setters, so a null community is stored as an empty string.
 */
package zaltevo.dmv;

import java.io.Serializable;

class SNMPDestination  implements Serializable {
private String  m_Community;
private String  m_TrapDest;
private static final long serialVersionUID = -2494574238070302688L;
private int m_Version = 1;

/**
 * The original must not be null; its two fields are copied through the same setters.
 */
SNMPDestination(SNMPDestination original)  {
	this(original.m_Community, original.m_TrapDest);
}
SNMPDestination(String community, String trapDest)  {
	setCommunityName(community);
	setTrapDestination(trapDest);
}
/**
 * Equal only to another SNMPDestination whose community and trap destination strings both match.
 */
public  boolean  equals(Object compareObject)  {
	if  (  compareObject  instanceof  SNMPDestination  )  {
		SNMPDestination  trap  =  (SNMPDestination)compareObject;
		return  (  (  m_Community.equals(trap.m_Community)  )
														&&  m_TrapDest.equals  (  trap.m_TrapDest)  );
	} else  {
		return  false;
	}  /*    end if  */
}
public  String  getCommunity()  {
	return  m_Community;
}
public  String  getTrapDestination()  {
	return  m_TrapDest;
}
public  void  setCommunityName(String community)  {
	if ( community == null )
		m_Community  =  new String("");
	else
		m_Community  =  community;
}
public  void  setTrapDestination(String trapDest)  {
	m_TrapDest  =  trapDest;
}
/**
 * Example: community "public" and destination "host1" give "SNMPDestination (comm = <public>, dest
 * = <host1>)".
 */
public String toString()  {
	return new String(new StringBuffer("SNMPDestination (comm = <")
													.append(m_Community)
													.append(">, dest = <")
													.append(m_TrapDest)
													.append(">)")
													.toString());
}
}
