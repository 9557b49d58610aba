package zaltevo.v0830api00.sam.jal;

/**
 * Follows the steps of a controller reset.
 */
public interface ResetCntrlEventListener
{
    public void resetUpdated(ResetCntrlEvent event);
}
