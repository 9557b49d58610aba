package zaltevo.v0830api00.sam.saveconfig;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/*
=====================================================================
class Resource extends SamResource
: Provides access to resources for the SaveConfig, such as
  resource strings, icons and mnemonics
  
======================================================================
*/
class Resource extends SamResource {

/*----------------------------------------------------------------------------
	Do nothing constructor
----------------------------------------------------------------------------*/
protected Resource()
{
}

/*----------------------------------------------------------------------------
  public static char getChar(String key)
  return: the locale-specific mnemonic character associated with this key
          in the SaveConfig resource bundle
----------------------------------------------------------------------------*/
public static char getChar(String key)
{
    // The SaveConfig bundle is loaded on first use by any accessor and then shared by getChar,
    // getIcon and getString.
    if(m_Resource==null)
                m_Resource=getResourceBundle("saveconfig/SaveConfigStrings");

    return SamResource.getChar(key, m_Resource);
}
/*----------------------------------------------------------------------------
  public static Icon getIcon(Class requestor, String key)
  return icons associated with a given key from SaveConfig Resource
  bundle rather than from global resource bundle
  
----------------------------------------------------------------------------*/
public static Icon getIcon(Class requestor, String key) {
	// This is the same lazy load as in getChar, so any accessor can be the first call.
	if(m_Resource == null)
		m_Resource = getResourceBundle("saveconfig/SaveConfigStrings");
		
	return SamResource.getIcon(requestor, key, m_Resource);
} //getIcon
/*----------------------------------------------------------------------------
  public static String getString(String key)
  return: the resource string associated with this key in the SaveConfig
          resource bundle
----------------------------------------------------------------------------*/
public static String getString(String key)
{
    if(m_Resource == null)
		m_Resource = getResourceBundle("saveconfig/SaveConfigStrings");

	return SamResource.getString(key, m_Resource );
}//getString

/**
 * This stays null until the first accessor call loads the SaveConfig bundle.
 */
private static ResourceBundle m_Resource;
}//Resource
