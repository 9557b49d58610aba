package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.SamResource;

import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Static accessors for the "main/MainStrings" bundle, built on the lookups in SamResource.
 */
class Resource extends SamResource
implements Debug
{
   /**
    * Loaded on first use by any accessor and reused after that.
    */
   private static ResourceBundle m_Resource;

    protected Resource()
    {
    }
    
    
    //----------------------------------------------------------------
    // Format a byte capacity as gigabytes
    //----------------------------------------------------------------
    public static String createCapacityString( float capacity )
    {
        // Divides by 2^30 in float. For example, 1610612736 bytes gives 1.5.
        capacity = capacity / 1.0737418E09F;
        
        NumberFormat myNum = NumberFormat.getInstance();
        
        // Up to three decimals with no trailing zeros: 2.0 gives "2" and 1.23456 gives "1.235".
        myNum.setMaximumFractionDigits( 3 );
        myNum.setMinimumFractionDigits( 0 );
        myNum.setMaximumIntegerDigits( 10 );
        myNum.setMinimumIntegerDigits( 1 );
        // Formatting uses the default locale, so separators vary, for example "1,024.5" or
        // "1.024,5", before the GIGA_BYTES suffix.
        String myNumText=new StringBuffer( myNum.format(capacity) ).append( getString("GIGA_BYTES") ).toString();
        return myNumText;
    }
    
    /**
     *
     * This method returns the single character string that corresponds to
     * the given key string.
     *
     *@param String key string of requested substitute string.
     *@return The substitute character.
     *
     */
    public static char getChar( String keyString )
    {
        if ( m_Resource == null )
            m_Resource = SamResource.getResourceBundle( "main/MainStrings" );
        return SamResource.getChar( keyString, m_Resource );
    }

    
    /**
     *
     * This method returns the icon that corresponds to the given key String.
     *
     *@param Class reference that identifies the location of the resource.
     *@param String key string of requested icon.
     *@return Requested Icon.
     *
     */
    public static Icon getIcon( Class theClass, String keyString )
    {
        if ( m_Resource == null )
            m_Resource = SamResource.getResourceBundle( "main/MainStrings" );
        return SamResource.getIcon( theClass, keyString, m_Resource );
    }

    
    /**
     *
     * This method returns the string that corresponds to the given key
     * string.
     *
     *@param String key string of requested substitute string.
     *@return The substitute string.
     *
     */
    public static String getString( String keyString )
    {
        if ( m_Resource == null )
            m_Resource = SamResource.getResourceBundle( "main/MainStrings" );
        return SamResource.getString( keyString, m_Resource );
    }
}
