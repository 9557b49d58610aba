package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**
 * Returns the Java equivalent label for known host type
 * textual identifiers
 */
public class HostTypeLabelTranslator
{
    /**
     * Converts from a host type label back to their
     * byte representation.
     * @param label Label to convert to bytes
     * @return byte[] representation
     */
    public static byte[] getBytes(String label)
    {        
        return UnicodeTranslator.getBytes(label);
    }
    /**
     * Converts from a host type label (physically as a byte[]) to
     * something a human can read.
     * @param label byte[] identifying a particular host type adapter;
     * @return human readable version of the above
     */
    public static String getTranslatedLabel(byte[] label)
    {
        String unTranslatedLabel = null;
        String resourceName = null;
        String translatedLabel = null;
        
        unTranslatedLabel = getUnTranslatedLabel(label);
        
        // Matching is exact and case sensitive, so only these literal labels get a resource name.
        if(unTranslatedLabel.equals("AIX"))
        	resourceName = "HOST_TYPE_LABEL_AIX";
        else if(unTranslatedLabel.equals("HPX"))
        	resourceName = "HOST_TYPE_LABEL_HPX";
        else if(unTranslatedLabel.equals("LNX"))
        	resourceName = "HOST_TYPE_LABEL_LNX";
        else if(unTranslatedLabel.equals("NCR"))
        	resourceName = "HOST_TYPE_LABEL_NCR";
        else if(unTranslatedLabel.equals("NWR"))
        	resourceName = "HOST_TYPE_LABEL_NWR";
        else if(unTranslatedLabel.equals("S86"))
        	resourceName = "HOST_TYPE_LABEL_S86";
        else if(unTranslatedLabel.equals("IRX"))
        	resourceName = "HOST_TYPE_LABEL_IRX";
        else if(unTranslatedLabel.equals("SOL"))
        	resourceName = "HOST_TYPE_LABEL_SOL";
        else if(unTranslatedLabel.equals("UWR"))
        	resourceName = "HOST_TYPE_LABEL_UWR";
        else if(unTranslatedLabel.equals("WNTCLSP4"))
        	resourceName = "HOST_TYPE_LABEL_WNTCLSP4";
        else if(unTranslatedLabel.equals("WNTCLSP5"))
        	resourceName = "HOST_TYPE_LABEL_WNTCLSP5";
        else if(unTranslatedLabel.equals("WNTNCLSP4"))
        	resourceName = "HOST_TYPE_LABEL_WNTNCLSP4";
        else if(unTranslatedLabel.equals("WNTNCLSP5"))
        	resourceName = "HOST_TYPE_LABEL_WNTNCLSP5";
        else if(unTranslatedLabel.equals("W2KCL"))
        	resourceName = "HOST_TYPE_LABEL_W2KCL";
        else if(unTranslatedLabel.equals("W2KNCL"))
        	resourceName = "HOST_TYPE_LABEL_W2KNCL";
        else if(unTranslatedLabel.equals("W2KNETCL"))
        	resourceName = "HOST_TYPE_LABEL_W2KNETCL";
        else if(unTranslatedLabel.equals("W2KNETNCL"))
        	resourceName = "HOST_TYPE_LABEL_W2KNETNCL";
        else if(unTranslatedLabel.equals("PTX"))
        	resourceName = "HOST_TYPE_LABEL_PTX";
        else if(unTranslatedLabel.equals("NWRFO"))
        	resourceName = "HOST_TYPE_LABEL_NWRFO";
        else  
        	resourceName = "";

        // Unlisted labels look up the empty key. Whenever the lookup gives null or empty text, the
        // raw label is shown instead.
        translatedLabel = Resource.getString(resourceName);
        
        if (translatedLabel == null || translatedLabel.length() <= 0)
            translatedLabel = unTranslatedLabel;

        return translatedLabel;
    } // String getTranslatedLabel(byte label[])
	
	 /**
	  * Returns a byte array as a untranslated string
	  * @param label byte[] to convert
	  * @return untranslated string
	  */
	 public static String getUnTranslatedLabel(byte label[])
     {                      
		return UnicodeTranslator.getString(label);
	 }
}
