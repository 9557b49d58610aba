package zaltevo.v0830api00.sam.main;

/**
 * A marker the package's Resource class carries; it declares nothing.
 */
interface Debug
{
}
