package zaltevo.v0830api00.sam.recoveryguru;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/*
=====================================================================
class RecGuruResource extends SamResource
: Provides access to resources for the RecGuru, such as
  resource strings, icons and mnemonics
  
======================================================================
*/
class RecGuruResource extends SamResource {

/*----------------------------------------------------------------------------
	Do nothing constructor
----------------------------------------------------------------------------*/
protected RecGuruResource()
{
}

/*----------------------------------------------------------------------------
  public static char getChar(String key)
  return: the locale-specific mnemonic character associated with this key
          in the Recovery Guru resource bundle
----------------------------------------------------------------------------*/
public static char getChar(String key)
{
    // The bundle is loaded on the first call to getChar, getIcon or getString. All three share
    // this one static field afterwards.
    if(m_Resource==null)
                m_Resource=getResourceBundle("recoveryguru/RecGuruStrings");

    return SamResource.getChar(key, m_Resource);
}
/*----------------------------------------------------------------------------
  public static Icon getIcon(Class requestor, String key)
  return icons associated with a given key from Recovery Guru Resource
  bundle rather than from global resource bundle
  
----------------------------------------------------------------------------*/
public static Icon getIcon(Class requestor, String key) {
	// This is the same lazy load as in getChar, so any accessor can be the first call.
	if(m_Resource == null)
		m_Resource = getResourceBundle("recoveryguru/RecGuruStrings");
		
	return SamResource.getIcon(requestor, key, m_Resource);
} //getIcon
/*----------------------------------------------------------------------------
  public static String getString(String key)
  return: the resource string associated with this key in the Recovery Guru
          resource bundle
----------------------------------------------------------------------------*/
public static String getString(String key)
{
    if(m_Resource == null)
		m_Resource = getResourceBundle("recoveryguru/RecGuruStrings");

	return SamResource.getString(key, m_Resource );
}//getString

/**
 * This stays null until the first accessor call loads the Recovery Guru bundle.
 */
private static ResourceBundle m_Resource;
}//RecGuruResource
