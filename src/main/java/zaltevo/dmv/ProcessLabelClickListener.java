package zaltevo.dmv;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class ProcessLabelClickListener extends MouseInputAdapter {

    private final MainScreen mainScreen;

    ProcessLabelClickListener(final MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }
    
    /**
     * Any click clears the current process message.
     */
    public void mouseClicked(final MouseEvent e) {
        // m_ProcessLabel may be null; clear the current label only if it exists.
        if (mainScreen.m_ProcessLabel != null)
            mainScreen.m_ProcessLabel.clearLabel();
    }
}
