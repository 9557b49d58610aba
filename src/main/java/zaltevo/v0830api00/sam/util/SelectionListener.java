package zaltevo.v0830api00.sam.util;

/**
 * Told when the user selects something in one of the array window's views.
 */
public interface SelectionListener
{
    public void actionPerformed(SelectionEvent event);
}
