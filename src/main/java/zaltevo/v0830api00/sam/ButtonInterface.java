package zaltevo.v0830api00.sam;

/**
 * The owner of a ButtonJPanel, told which of its OK, Cancel and Help buttons was pressed.
 */
public interface ButtonInterface
{
    public void okButtonPressed();

    public void cancelButtonPressed();

    public void helpButtonPressed();
}
