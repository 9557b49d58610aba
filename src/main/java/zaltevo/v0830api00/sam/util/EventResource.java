/*
 * Serves chars and strings from the util/EventStrings bundle, which is loaded on the first lookup
 * through either method and then kept in one static field.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

public class EventResource extends SamResource
{
  private static ResourceBundle m_Resource;

  protected EventResource()
  {}

  public static char getChar(String keyString)
  {
    if (m_Resource == null)
    {
      m_Resource = SamResource.getResourceBundle("util/EventStrings");
    }

    // Key resolution itself is left to SamResource, given the cached bundle.
    return SamResource.getChar(keyString, m_Resource);
  }


  public static String getString(String keyString)
  {
    if (m_Resource == null)
    {
      m_Resource = SamResource.getResourceBundle("util/EventStrings");
    }

    return SamResource.getString(keyString, m_Resource);
  }
}
