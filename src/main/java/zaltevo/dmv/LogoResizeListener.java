package zaltevo.dmv;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LogoResizeListener extends ComponentAdapter {

    private final MainScreen mainScreen;

    LogoResizeListener(final MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }
    
    /**
     * Pins the logo at y = 1 against the right edge. For example, a width of 800 and an
     * m_LogoWidth of 120 place it at x = 680.
     */
    public void componentResized(final ComponentEvent ce) {
        //bounds of the resized component with respect to its parent container
        final Rectangle parentBounds = ce.getComponent().getBounds();

        //keep the logo label at the right edge
        mainScreen.m_LogoLabel.setLocation(parentBounds.width - mainScreen.m_LogoWidth, 1);
    }
}
