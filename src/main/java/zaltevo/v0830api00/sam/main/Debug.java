package zaltevo.v0830api00.sam.main;

/**
 * Marker for the classes of the array window that take part in debugging; it declares nothing.
 */
interface Debug
{
}
