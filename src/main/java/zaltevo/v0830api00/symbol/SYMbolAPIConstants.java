package zaltevo.v0830api00.symbol;

/**
 * Constants of the storage array's management protocol, shared by its types.
 */
public interface SYMbolAPIConstants
{
}
