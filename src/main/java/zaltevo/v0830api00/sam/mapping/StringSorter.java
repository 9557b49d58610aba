package zaltevo.v0830api00.sam.mapping;

/**
 *  The class used for sorting views in the mapping frame.
 */
public class StringSorter
{
	/**
	 * Does a modified merge sort algorithm to sort the children.
	 */
	private static void shuttleSort( Object[] from, Object[] to, int lowestElement, int highestElement, CompareInterface ci )
	{
		//Ignore anything less than two elements
		if ( highestElement - lowestElement < 2 ){
			// Ranges are half-open, lowest inclusive and highest exclusive. Fewer than two
			// elements are already in place because both arrays start with the same contents.
			return;
		}
	
		//Calculate the mid point and recursively mergesort the two halves
		int midPoint = ( lowestElement +  highestElement ) / 2;
		// The arrays swap roles at each level, so the halves end up sorted in from and are merged
		// into to.
		shuttleSort( to, from, lowestElement, midPoint, ci );
		shuttleSort( to, from, midPoint, highestElement, ci );
	
		//Setup the indices to walk along the arrays
		int left = lowestElement;
		int right = midPoint;
		int shuttledElements = lowestElement;
		
		//Merge the two sorted halves
		while ( shuttledElements < highestElement ){
			// The right element is taken only when strictly greater, so equal elements keep their
			// order.
			if ( ( right < highestElement ) && ( ( left >= midPoint ) || ( ci.compareObjects( from[ left ], from[ right ] ) > 0 ) ) ){
				to[ shuttledElements++ ] = from[ right++ ];
			}
			else{
				to[ shuttledElements++ ] = from[ left++ ];
			}
		}
	}
	
	/**
	 * Sorts the passed array, using a modified merge sort algorithm.
	 * @param obj The array to sort.
	 */
	public static void sortArray( Object[] obj, CompareInterface ci )
	{
		//Sort the arrays
		shuttleSort( ( Object[] )obj.clone(), obj, 0, obj.length, ci );
	}
	
	/**
	 * Sorts only a subset of the passed in array.
	 * @param obj The array to be sorted.
	 * @param from The start index (inclusive) of the sort.
	 * @param to The end index (exclusive) of the sort.
	 */
	public static void sortArraySubset( Object[] obj, int from, int to, CompareInterface ci )
	{
		//Sort the arrays
		shuttleSort( ( Object[] )obj.clone(), obj, from, to, ci );
	}
	
	/**
	 * Sorts an array of strings
	 * @param strings The array of strings
	 */
	public static void sortStringArray( String[] strings )
	{
		sortArray( strings, new CompareInterface()
		{
			public int compareObjects( Object objectA, Object objectB )
			{
				String stringA = ( String )objectA;
				String stringB = ( String )objectB;
				// Orders by UTF-16 code unit, so case counts; a null entry throws
				// NullPointerException.
				return stringA.compareTo( stringB );
			}
		} );
	}
}

// End of file
