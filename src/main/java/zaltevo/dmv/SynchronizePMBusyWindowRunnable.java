package zaltevo.dmv;

import zaltevo.dmv.util.BusyWindow;

/**
 * Re-enables action group 4 with its mask, then shows the busy window unless m_KeepBusyWindowUp is
 * set. A hidden window is reused; a missing or disposed one is replaced with a new window.
 */
final class SynchronizePMBusyWindowRunnable implements Runnable {

    private final MainScreen.SynchronizePMTask task;
    
    SynchronizePMBusyWindowRunnable(final MainScreen.SynchronizePMTask task) {
        this.task = task;
    }
    
    public void run() {
        //re-enable buttons
        final int theMask = -1040;
        task.mainScreen.enableAction(4, theMask);

        //only display the busy window when m_KeepBusyWindowUp is not set
        if (!task.mainScreen.m_KeepBusyWindowUp) {
            //create a new window if it's null or disposed
            if((task.mainScreen.m_BusyWindow != null && task.mainScreen.m_BusyWindow.busyWindowDisposed()) ||
               task.mainScreen.m_BusyWindow == null) {
                //unset m_BusyWindow
                task.mainScreen.m_BusyWindow = null;
                
                task.mainScreen.m_BusyWindow = new BusyWindow(task.mainScreen);
                task.mainScreen.m_BusyWindow.setVisible(true);
                task.mainScreen.m_BusyWindow.toFront();
            }
            //the window is not null, just hiding, so just re-show it
            else if (!task.mainScreen.m_BusyWindow.isShowing()) {
                task.mainScreen.m_BusyWindow.setVisible(true);
                task.mainScreen.m_BusyWindow.toFront();
            }
        }
    }
}
