package zaltevo.v0830api00.sam.main;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MainFrameComponentListener extends ComponentAdapter {

    private final MainFrame mainFrame;

    MainFrameComponentListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * Called on every resize to pin the logo to the top right, e.g. an 800-wide frame with a
     * 120-wide logo puts it at x 680, y 1.
     */
    public void componentResized(ComponentEvent ce) {
	Component c = ce.getComponent();
	Rectangle cr = c.getBounds();

	// we are keeping the logo absolutely positioned in its parent
	// so here we set it to the upper right.
	mainFrame.m_LogoLabel.setLocation(cr.width - mainFrame.m_LogoWidth, 1);
    }

}
