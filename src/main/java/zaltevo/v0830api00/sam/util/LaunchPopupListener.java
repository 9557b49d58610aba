package zaltevo.v0830api00.sam.util;

/**
 * Asked by a view to show the popup menu for what was clicked.
 */
public interface LaunchPopupListener
{
    public void performPopup(LaunchPopupEvent event);
}
