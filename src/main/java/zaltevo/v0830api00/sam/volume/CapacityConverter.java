package zaltevo.v0830api00.sam.volume;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
  * A class that provides services for volume capacity conversions.
  */



public class CapacityConverter {
  
  // This is the maximum decimal precision to go to when converting an internal value to
  // a String, e.g. 2.999 MB.
  private static final int MAX_DECIMAL_DIGITS = 3;  
  
  // This classes capacity units strings and divisors.
  public static final int UNIT_MB = 0;
  public static final int UNIT_GB = 1;
  public static final int UNIT_TB = 2;
  
  /**
   * Order must match UNIT_MB, UNIT_GB, UNIT_TB and the divisor array, because all three are
   * indexed by the same unit value.
   */
  public static final String[] SUPPORTED_CAPACITY_UNITS = {Resource.getString("CAPACITY_UNITS_MB"),
                                                    Resource.getString("CAPACITY_UNITS_GB"),
                                                    Resource.getString("CAPACITY_UNITS_TB")};        
  
  /**
   * Binary divisors 2^20, 2^30 and 2^40. The last needs the long suffix because it does not fit in
   * an int. A unit outside 0..2 throws ArrayIndexOutOfBoundsException in every method here.
   */
  public static final long[] SUPPORTED_CAPACITY_UNITS_DIVISORS = {1048576,1073741824,1099511627776l};        
  
  // This field holds the default capacity units.
  public static final String DEFAULT_CAPACITY_UNITS = SUPPORTED_CAPACITY_UNITS[UNIT_GB];
  
  /**
   * A convenience method for clients to get capacity back as a "formatted" capacity
   * string, e.g. 2.999 GB.
   *
   * @param l_CapacityInBytes The capacity to be converted to a String, expressed in bytes.
   * @param unit The index of the capacity units to convert to.
   *
   * @return The String representation of the capacity, e.g. 2.999 TB.
   */
  public static String convertToString(double l_CapacityInBytes, int unit) {

    DecimalFormat displayFormat = null;
    double index;

    index = (double) CapacityConverter.
              SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];
    displayFormat = (DecimalFormat) NumberFormat.getInstance();
    // Always exactly three decimals, rounded by DecimalFormat. For example, 1610612736 bytes in
    // UNIT_GB gives "1.500", with grouping and the decimal sign of the default locale.
    displayFormat.setMinimumFractionDigits(MAX_DECIMAL_DIGITS);
    displayFormat.setMaximumFractionDigits(MAX_DECIMAL_DIGITS);
    return displayFormat.format(l_CapacityInBytes/index);
}
  
  /**
   * Unrounded value. For example, 1610612736 bytes in UNIT_GB gives 1.5.
   */
  public static double convertToUnit(double l_CapacityInBytes, int unit) {
	  return (double)l_CapacityInBytes/(double)SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];
  }
   

  /**
 * A convenience method for clients to get capacity back as a "formatted" capacity
 * string, e.g. 2.999 GB.
 *
 * @param l_CapacityInBytes The capacity to be converted to a String, expressed in bytes.
 *
 * @return The String representation of the capacity, e.g. 2.999 GB.
 */
	public static String convertToGBString(double l_CapacityInBytes) {
	   return convertToString(l_CapacityInBytes, CapacityConverter.UNIT_GB);    
	}
	
  /**
   * A convenience method for clients to convert units of capacity, e.g. from
   * MB to bytes.
   *
   * @param lCapacity The capacity to be converted to bytes
   * @param unit The index of the capacity units lCapacity is expressed in.
   *
   * @return The number of bytes capacity represented by the parameters passed in.  
   */
  public static long convertFromCapacityUnits(double lCapacity, int unit) {
      double index = (double) CapacityConverter.
              SUPPORTED_CAPACITY_UNITS_DIVISORS[unit];
      double lTemp = lCapacity * index;
      // Rounds up to whole bytes, so any fractional byte counts as a full one. For example, 1.5 MB
      // gives exactly 1572864, and 0.0000001 MB gives 1.
      return((long)Math.ceil(lTemp));
  }
  
	public static String getCapacityUnitsAsString(int unit) {         
       return SUPPORTED_CAPACITY_UNITS[unit];    
	}
         
         
	public static String getGBCapacityUnitAsString() {         
		return SUPPORTED_CAPACITY_UNITS[UNIT_GB];    
	}
} //CapacityConverter
