package zaltevo.v0830api00.sam.mapping;

/**
 *  The comparison used by StringSorter to order the objects of the mapping views.
 */
public interface CompareInterface
{
	/**
	 * Compares two objects.
	 * @return negative, zero or positive as objectA sorts before, with or after objectB.
	 */
	public int compareObjects( Object objectA, Object objectB );
}

// End of file
