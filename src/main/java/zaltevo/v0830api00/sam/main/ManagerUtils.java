package zaltevo.v0830api00.sam.main;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Small helpers shared by the array window's dialogs.
 */
class ManagerUtils
{
    /**
     * @return the key stroke of the down arrow pressed without modifiers, as key bindings see it
     */
    static KeyStroke getArrowDownKeyStroke()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    }
}
