/*
 * Holds one SNMP trap alert setting as a serializable wrapper around an SNMPDestination and
 * presents it through the AlertSetting methods. While no destination is set, the getters return
 * null and the field setters do nothing; setDestination is the one setter that replaces the
 * destination itself.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;

import java.io.Serializable;

public class SNMPAlertSetting  implements  Serializable, AlertSetting {
SNMPDestination  m_SNMPDest  =  null;
private static final long serialVersionUID = -2742814969210017301L;
private int m_Version = 1;

public SNMPAlertSetting(SNMPDestination dest) {
	m_SNMPDest  =  dest;
}
public SNMPAlertSetting(String community, String trapDest) {
	m_SNMPDest  =  new SNMPDestination(community, trapDest);
}
public String getCommunity()  {
	if  (  m_SNMPDest  ==  null  )  return  null;
	return  m_SNMPDest.getCommunity();
}
public Object getDestination()  {
	return  m_SNMPDest;
}
/**
 * Example: community "public" and trap destination "host1" give "public,host1"; a null trap
 * destination shows as "null" after the comma.
 */
public String getDestinationDisplay()  {
	if (  m_SNMPDest  !=  null  ) {
		return  new StringBuffer(String.valueOf(m_SNMPDest.getCommunity()))
																					.append(",")
																					.append(m_SNMPDest.getTrapDestination())
																					.toString();
	} else {
		return  "null";
	}  /*    end if    */
}
public String getTrapDestination()  {
	if  (  m_SNMPDest  ==  null  )  return  null;
	return  m_SNMPDest.getTrapDestination();
}
public int getType()  {
	return  1;
}
public void setCommunityName(String community)  {
	if  (  m_SNMPDest  !=  null  )
		m_SNMPDest.setCommunityName(community);
}
/**
 * The argument must be an SNMPDestination or null; any other object makes the cast throw
 * ClassCastException.
 */
public void setDestination(Object des)  {
	m_SNMPDest  =  (SNMPDestination)des;
}
public void setTrapDestination(String trapDest)  {
	if  (  m_SNMPDest  !=  null  )
		m_SNMPDest.setTrapDestination(trapDest);
}
public String toString()  {
	if  (  m_SNMPDest  !=  null  )
		return  new StringBuffer("SNMPAlertSetting: ")
													.append(m_SNMPDest)
													.toString();
	else
		return  "SNMPAlertSetting: null";
}
}
