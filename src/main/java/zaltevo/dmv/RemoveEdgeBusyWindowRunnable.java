/*
 * Builds a new busy window owned by the remove-edge task's main screen, stores it in that screen's
 * m_BusyWindow field, then shows it and brings it to the front.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BusyWindow;

final class RemoveEdgeBusyWindowRunnable implements Runnable {

    private final MainScreen.RemoveEdgeTask task;
    
    RemoveEdgeBusyWindowRunnable(final MainScreen.RemoveEdgeTask task) {
        this.task = task;
    }
    
    public void run() {
        task.mainScreen.m_BusyWindow = new BusyWindow(task.mainScreen);
        task.mainScreen.m_BusyWindow.setVisible(true);
        task.mainScreen.m_BusyWindow.toFront();
    }
}
