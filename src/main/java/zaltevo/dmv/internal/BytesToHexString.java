package zaltevo.dmv.internal;

public class BytesToHexString 
{
    
    public BytesToHexString()
    {
        
    }
    
    /**
     * This method will take a Hex string and return the corresponding 
     * array of bytes. 
     * @param hexString hex string
     * @return byte[]
     */
    public static byte[] getByteArray(String hexString)
    {
        byte[] array=null;
        int offset=0;
        array=new byte[hexString.length()/2];
        offset=0;
        // Odd-length input throws StringIndexOutOfBoundsException on the last pair, and non-hex
        // digits throw NumberFormatException. For example, "0aff" gives {10, -1}.
        for (int i=0; i<hexString.length(); i+=2)
            array[offset++]=(byte)Integer.parseInt(hexString.substring(i,i+2),16);
        return array;
    }    
    
    /**
     * This method will take an array of bytes and return the corresponding 
     * Hex string of the bytes. 
     * @param bytes byte array
     * @return String
     */
    public static String getHexString( byte[] bytes )
    {
        String retValue = "";
        int oneInt = 0;
        byte oneByte = 0;
        
        for (int i = 0; i < bytes.length; i++)
        {
            oneByte = bytes[i]; 
            // Splits each byte into two nibbles, each printed as one lowercase hex digit. So 0x0A
            // gives "0a" and -1 gives "ff".
            oneInt = (oneByte & 0xf0);
            oneInt = oneInt >> 4;
            retValue = retValue + Integer.toString(oneInt, 16);
            oneInt = oneByte & 0x0F;           
            retValue = retValue + Integer.toString(oneInt, 16);
        }
        return retValue;
    }

}
