/*
 * When a script engine frame closes, drops the frame's device node from the main screen's
 * per-array script engine map, and calls enableAction(5, -1) if that node is still the current
 * selection.
 */
package zaltevo.dmv;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LoadConfigFrameCloseListener extends WindowAdapter {

    private final MainScreen.LoadConfigAction action;

    LoadConfigFrameCloseListener(final MainScreen.LoadConfigAction action) {
        this.action = action;
    }
    
    public void windowClosed(final WindowEvent e) {
        final ScriptEngineJFrame sourceFrame = (ScriptEngineJFrame) e.getWindow();

        //remove the map entry
        action.mainScreen.m_ScriptEngineForStorageArrayMap.remove(sourceFrame.getDeviceNode());
        
        // A node counts as selected if it matches the table selection or the tree selection's user
        // object; the tree check only runs when the table check fails, and it dereferences
        // m_SelectedTreeNode.
        if (sourceFrame.getDeviceNode().equals(action.mainScreen.m_SelectedTableNode) ||
            sourceFrame.getDeviceNode().equals(action.mainScreen.m_SelectedTreeNode.getUserObject())) {
            
            action.mainScreen.enableAction(5,
                                   -1);
        }
    }
}
