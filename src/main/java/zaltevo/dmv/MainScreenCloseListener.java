/*
 * Turns the closing request on the main screen's window into a call to the main screen's exitDMV.
 */
package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainScreenCloseListener extends WindowAdapter {

    private final MainScreen mainScreen;

    MainScreenCloseListener(final MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }
    
    public void windowClosing(final WindowEvent e) {
        mainScreen.exitDMV();
    }
}
