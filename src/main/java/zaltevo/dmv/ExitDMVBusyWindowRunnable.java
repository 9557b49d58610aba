/*
 * Builds a new busy window owned by the exit task's main screen, stores it in that screen's
 * m_BusyWindow field, then shows it and brings it to the front.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BusyWindow;

final class ExitDMVBusyWindowRunnable implements Runnable {

    private final MainScreen.ExitDMVTask task;

    ExitDMVBusyWindowRunnable(final MainScreen.ExitDMVTask task) {
        this.task = task;
    }
    
    public void run() {
        task.mainScreen.m_BusyWindow = new BusyWindow(task.mainScreen);
        task.mainScreen.m_BusyWindow.setVisible(true);
        task.mainScreen.m_BusyWindow.toFront();
    }
}
