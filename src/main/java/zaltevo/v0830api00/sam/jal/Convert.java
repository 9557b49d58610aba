package zaltevo.v0830api00.sam.jal;

/**
* This class contains methods for converting bytes and integers
* to strings in binary or hex format.
* 
*/

public class Convert {

    /**
     * Taken from the running platform, so the formatted dumps below use different line endings on
     * different systems.
     */
    static final String m_NewLine = System.getProperty("line.separator");
    
    /**
     * This array is used in converting a byte's numeric value
     * into a hex string representation.
     */
    private static String[] m_HexTable = 
                {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
 
    /**
     * This array is used in converting a byte's numeric value
     * into a binary string representation.
     */
    private static String[] m_BinTable = 
                {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111",
                  "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111"};

    
    /**
    * This class cannot be instantiated.  It is designed for use as a static
    * invocation-only interface.
    */
    private Convert() {
    }
        
    /**
    * Gets the numeric value for the two rightmost nibbles in a byte.
    * 
    * @param b The byte of interest.
    * @return The numeric value of the two rightmost nibbles.
    */
    public static int hexToDec(byte b) {
        // Reads the byte as unsigned. Each nibble is masked before the two are combined, so the
        // result is always 0 to 255. For example, 0xb4 gives 11 * 16 + 4 = 180, while the plain
        // byte value is -76.
        return (
            (short)((b >> 4) & 0xf) * 16 +
            (short)(b & 0xf)
        );
    }

    /**
    * Converts a byte into a string of eight printed ASCII 1s and 0s
    * followed by a space.
    * For example, a byte whose value is 0xb4 is printed as
    * "10110100 ".
    *
    * @param tmpByte  The byte string to convert.
    * @return The string representation of the byte in binary format.
    */
    public static String toBin(byte tmpByte) {
        // The result is always nine characters: two four-bit groups and one trailing space.
        StringBuffer tmpStr = new StringBuffer(3);
        short index = (short) ((tmpByte >> 4) & 0x0F);
        tmpStr.append((String)m_BinTable[index]);
        index = (short)(tmpByte & 0x0F);
        tmpStr.append((String)m_BinTable[index] + " ");
        return(tmpStr.toString());
    }

    /**
    * Converts an integer into a binary string.
    *
    * For example, 0xb4b4b4b4 is printed as 
    * "10110100 10110100 10110100 10110100 ".
    *
    * @param c  The value to convert.
    * @return The string representation of the integer in binary format.
    */
    public static String toBin(int c) {
        StringBuffer tmpStr = new StringBuffer();
        // Each nibble is masked after shifting, so the sign extension of >> on a negative int
        // never reaches the table index, which stays in 0 to 15. Bytes come out most significant
        // first, each followed by a space. For example, 0x00000001 gives "00000000 00000000
        // 00000000 00000001 ".
        short index = (short) ((c >> 28) & 0x0F);
        tmpStr.append((String)m_BinTable[index]);
        index = (short)((c >> 24) & 0x0F);
        tmpStr.append((String)m_BinTable[index] + " ");
        index = (short) ((c >> 20) & 0x0F);
        tmpStr.append((String)m_BinTable[index]);
        index = (short)((c >> 16) & 0x0F);
        tmpStr.append((String)m_BinTable[index] + " ");
        index = (short) ((c >> 12) & 0x0F);
        tmpStr.append((String)m_BinTable[index]);
        index = (short)((c >> 8) & 0x0F);
        tmpStr.append((String)m_BinTable[index] + " ");
        index = (short) ((c >> 4) & 0x0F);
        tmpStr.append((String)m_BinTable[index]);
        index = (short)(c & 0x0F);
        tmpStr.append((String)m_BinTable[index] + " ");
        return(tmpStr.toString());
    }
       
    /**
    * Converts hexadecimal strings of expected length.
    * 
    * @param hexEncodedString A hex encoded string to convert
    *  to binary.  This string must represent <i>size*2</i> 
    *  bytes.
    * @param size  The number of bytes expected.
    * @return Binary encoded array.
    * @exception java.lang.NumberFormatException The string does not contain
    *  the expected number of bytes.
    */
    public static byte[] toBin(String hexEncodedString, int size)
                throws NumberFormatException {
        // A negative size throws NegativeArraySizeException here, before the length check. A null
        // string throws NullPointerException at length(). Size zero with an empty string returns
        // an empty array.
        byte[] returnedArray = new byte[size];
        // Exactly two characters per byte are expected, with no separators or prefix.
        if ( hexEncodedString.length() != (size * 2) )
            throw new NumberFormatException();
        try {
            for (int i = 0; i < hexEncodedString.length(); i += 2){
                String subString = hexEncodedString.substring(i,i+2);
                // A pair whose first character is whitespace is rejected explicitly.
                if (Character.isWhitespace(subString.charAt(0)))
                    throw new NumberFormatException();
                // The pair is parsed as a value from 0 to 255 and then narrowed, so "ff" is stored
                // as -1. Parse errors surface as NumberFormatException.
                returnedArray[i/2] = (byte) Integer.parseInt(subString, 16);
            }
            return returnedArray;
        } catch (StringIndexOutOfBoundsException t) {
             throw new NumberFormatException();
        }
    }

    /**
    * Converts a byte into a 3-character string of hexadecimal digits
    * and a space.
    * For example, a byte whose value is 0xb4 is printed as 
    * "b4 ".
    *
    * @param tmpByte  The byte string to convert.
    * @return The string representation of the byte in hex format.
    */
    public static String toHex(byte tmpByte) {
        StringBuffer tmpStr = new StringBuffer(3);
        // Uses the same nibble lookup as toBin(byte). For example, 0x0b gives "0b ".
        short index = (short) ((tmpByte >> 4) & 0x0F);
        tmpStr.append((String)m_HexTable[index]);
        index = (short)(tmpByte & 0x0F);
        tmpStr.append((String)m_HexTable[index] + " ");
        return(tmpStr.toString());
    }

    /**
    * Converts an integer into a string of hexadecimal digits.
    *
    * For example, 0xb4b4b4b4 is printed as 
    * "b4 b4 b4 b4 ".
    *
    * @param c  The value to convert.
    * @return The string representation of the integer in hex format.
    */
    public static String toHex(int c) {
        StringBuffer tmpStr = new StringBuffer();
        // As in toBin(int), each byte's high nibble comes first and every byte ends with a space.
        // For example, 0x12345678 gives "12 34 56 78 ".
        short index = (short) ((c >> 28) & 0x0F);
        tmpStr.append((String)m_HexTable[index]);
        index = (short)((c >> 24) & 0x0F);
        tmpStr.append((String)m_HexTable[index] + " ");
        index = (short) ((c >> 20) & 0x0F);
        tmpStr.append((String)m_HexTable[index]);
        index = (short)((c >> 16) & 0x0F);
        tmpStr.append((String)m_HexTable[index] + " ");
        index = (short) ((c >> 12) & 0x0F);
        tmpStr.append((String)m_HexTable[index]);
        index = (short)((c >> 8) & 0x0F);
        tmpStr.append((String)m_HexTable[index] + " ");
        index = (short) ((c >> 4) & 0x0F);
        tmpStr.append((String)m_HexTable[index]);
        index = (short)(c & 0x0F);
        tmpStr.append((String)m_HexTable[index] + " ");
        return(tmpStr.toString());
    }

    /**
    * Converts a byte string into a string of hexadecimal digits.
    *
    * @param tmpBuf  The byte string to convert.
    * @return The string representation of the byte string in hex format.
    */
    public static String toHex(byte[] tmpBuf) {
        return(toHex(tmpBuf, 0, tmpBuf.length));
    }

    /**
    * Converts a subset of a byte string into a string of hexadecimal digits.
    *
    * @param tmpBuf  The byte string to convert.
    * @param offset The offset within tmpBuf to the start of the data for this operation.
    * @param length The length of subset of tmpBuf to be converted into hex format.
    * @return The string representation of the byte string in hex format.
    */
    public static String toHex(byte tmpBuf[], int offset, int length) {
        // Three characters per byte. Indexes offset through offset + length - 1 must lie inside
        // tmpBuf, otherwise ArrayIndexOutOfBoundsException is thrown. A length of zero returns an
        // empty string.
        StringBuffer tmpStr = new StringBuffer(3 * length);
        for (int i = offset; i < (offset + length); i++) {
            short index = (short) ((tmpBuf[i] >> 4) & 0x0F);
            tmpStr.append((String)m_HexTable[index]);
            index = (short)(tmpBuf[i] & 0x0F);
            tmpStr.append((String)m_HexTable[index] + " ");
        }
        return(tmpStr.toString());
    }

    /**
    * Converts a byte string into a string of hexadecimal digits.
    * The string has no spaces inserted between the hex values.
    * For example, the byte array { 0xde, 0xad, 0xbe, 0xef, 0xca, 0xfe }
    * is represented as "deadbeefcafe".
    *
    * @param tmpBuf The byte string to convert.
    * @return The string representation of the byte string in hex format.
    */
    public static String toHexNoSpaces(byte[] tmpBuf) {
        // Two characters per byte with no separator. An empty array gives an empty string.
        StringBuffer tmpStr = new StringBuffer(2*(tmpBuf.length) + 1);
        for (int i = 0; i < tmpBuf.length; i++) {
            short index = (short) ((tmpBuf[i] >> 4) & 0x0F);
            tmpStr.append((String)m_HexTable[index]);
            index = (short) (tmpBuf[i] & 0x0F);
            tmpStr.append((String)m_HexTable[index]);
        }
        return(tmpStr.toString());    
    }
           
    /**
    * Converts a byte string into a string of hexadecimal digits.
    * If applicable, this method will perform data refinement translations for
    * for the sense data and new line on certain indexes.  
    * Must use caution when utilizing this method. If zero lineLength input,
    * it will ask for 0 modulo trace message, causing a divide by zero
    * exception. 
    *
    * @param tmpBuf The byte string to convert.
    * @param lineLength Number of elements per line to display.
    * @return The string representation of the byte string in hex format.
    */
    public static String toHexWithFormat(byte[] tmpBuf, int lineLength) {
        // nextSenseDataIndex is the first byte of the next sense block. Its four-byte header sits
        // just before it: the length is at -4 and the two codes are at -2 and -1.
        int nextSenseDataIndex = 0;
        int senseLength = 0x0;
        boolean hasSenseData = false;
        
        // lineLength is a divisor here, so zero throws ArithmeticException before any output is
        // produced.
        StringBuffer tmpStr = new StringBuffer(3 * tmpBuf.length + tmpBuf.length / lineLength);
        
        /* Check whether byte 29 is nonzero, byte 34 is 0 or 0x0d and byte 35 is 1,
         * indicating the start of SCSI Sense Data at index 36.  There can be
         * multiple sense datas.
         */
        if (tmpBuf.length > 36 && hexToDec(tmpBuf[29]) > 0 && (hexToDec(tmpBuf[34]) == 0 || hexToDec(tmpBuf[34]) == 0x0d) && 
          hexToDec(tmpBuf[35]) == 1) {
            // Sense formatting is enabled only when the buffer is longer than 36 bytes, so the
            // header reads at indexes 29, 34 and 35 are in bounds.
            hasSenseData = true;
            nextSenseDataIndex = 36;
        }
        int i = 0;
        int modRun = 0;
        while (i < tmpBuf.length) {
            //This code will only format on the sense data if exists
            if (hasSenseData) {
                //add some extra spacing between read/ret and start of sense data
                if (i == (nextSenseDataIndex-4)) {
                    // Each block's header starts on a fresh line after a blank one. For the first
                    // block this happens at index 32.
                    tmpStr.append(m_NewLine);
                    tmpStr.append(m_NewLine);
                } 
                //Check and verify still have more sense data indices
                if (i ==  nextSenseDataIndex) {
                    // At index 36 this re-reads bytes 34 and 35, so there it is the 0x01 arm that
                    // matches. Later blocks may carry either 1 or 129 in the byte just before
                    // them.
                    if ((hexToDec(tmpBuf[nextSenseDataIndex-2]) == 0 || hexToDec(tmpBuf[nextSenseDataIndex-2]) == 13) 
                          && (hexToDec(tmpBuf[nextSenseDataIndex-1]) == 129 || hexToDec(tmpBuf[nextSenseDataIndex-1]) == 0x01)) {
                        // Found another sense data with correct Sub Code / Sub Code Qualifier reset the mod counter.
                        modRun = 0;
                        // Skips this block plus the next header. For example, a length byte of 18
                        // at index 32 moves the index from 36 to 58, so the next header is
                        // expected at 54.
                        senseLength = hexToDec(tmpBuf[nextSenseDataIndex-4]);
                        nextSenseDataIndex += senseLength + 4;
                    } else {
                        // no additional sense data found, stop sense data formatting
                        hasSenseData = false;
                    }
                }
                // Inside sense data, lines break every ten bytes counted from the block start.
                // modRun is reset to 0 at a block's first byte, so every block begins on a new
                // line.
                if (hasSenseData && i>=36)  {   //Only need to apply modulus for sense data
                    if ((modRun)%(10) == 0) {
                        tmpStr.append(m_NewLine);
                    }
                }
            }
            short index = (short) ((tmpBuf[i] >> 4) & 0x0F);
            tmpStr.append((String)m_HexTable[index]);
            index = (short)(tmpBuf[i] & 0x0F);
            tmpStr.append((String)m_HexTable[index] + " ");
            // These breaks count from the start of the whole buffer, not from the last sense
            // block.
            if ((i+1) % lineLength == 0 ) {
                // Always want newline if not in sense data or are only inserting 
                // newline before start of sense data.
                if ( i < 36 || !hasSenseData)  {
                    // Inside sense data only the ten-byte breaks apply. Once a block check fails,
                    // lineLength breaks resume.
                    tmpStr.append(m_NewLine);
                }
            }
            i++;
            modRun++;
        }
        return(tmpStr.toString());
    }

    /**
    * Converts a byte string into a string of hexadecimal digits.
    * The string has new lines inserted between the hex values.  Must
    * use caution when utilizing this method.  If zero lineLength input,
    * it will ask for 0 modulo trace message, causing a divide by zero
    * exception. 
    *
	* @param tmpBuf The byte string to convert.
    * @param lineLength The maximum line length to print.
	*/
	public static String toHexWithNewLines (byte[] tmpBuf, int lineLength) {
		// lineLength is a divisor, so zero throws ArithmeticException. A break also follows the
		// final byte when the length is a multiple of lineLength.
		StringBuffer tmpStr = new StringBuffer(3 * tmpBuf.length + tmpBuf.length / lineLength);
		for (int i = 0; i < tmpBuf.length; i++) {
		    short index = (short)((tmpBuf[i] >> 4) & 0x0F);
			tmpStr.append((String)m_HexTable[index]);
			index = (short)(tmpBuf[i] & 0x0F);
			tmpStr.append((String)m_HexTable[index] + " ");
			if ((i+1) % lineLength == 0) 
				tmpStr.append(m_NewLine);
		}
		return(tmpStr.toString());
	}
	
    /**
    * converts a byte array into a numeric version string (x, y, z).
    * 
    * @param version The byte array as stored in the firmware structures.
    */
    public static String toVersionString(byte[] version) {
        StringBuffer sbuf = new StringBuffer();
            
        for(int i = 0; i < version.length; i++) {
            
            // Bytes are read as unsigned values, and each value below 10 gets a leading zero. For
            // example, {8, 2, 10} gives "08.02.10". An empty array gives an empty string.
            long value = version[i] & 0xFF;
            if (value < 10)
                sbuf.append("0");
            sbuf.append(value);
            if (i < version.length - 1)
                sbuf.append(".");
        }
        return sbuf.toString();
    }

    

}
