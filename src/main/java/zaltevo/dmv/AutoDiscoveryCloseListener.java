package zaltevo.dmv;

import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AutoDiscoveryCloseListener extends WindowAdapter {
    
    private final MainScreen mainScreen;

    AutoDiscoveryCloseListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }
    
    /**
     * The source must be a MessageBox. Only response code 15 starts auto discovery; any other
     * response does nothing.
     */
    public void windowClosed(WindowEvent event) {
        MessageBox msgbox = (MessageBox)event.getSource();

        // start the auto discovery thread if the box was closed with that response
        if (msgbox.getResponse() == 15) {
            mainScreen.startAutoDiscoveryThread();
        }
    }
}
