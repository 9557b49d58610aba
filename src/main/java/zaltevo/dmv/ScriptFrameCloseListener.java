/*
 * When a script engine frame closes, removes its device node from the main screen's script engine
 * map, and calls enableAction(5, -1) only if that node is still the selected table node or the
 * selected tree node's user object and ENABLE_LOAD_CONFIGURATION is true.
 */
package zaltevo.dmv;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ScriptFrameCloseListener extends WindowAdapter {

    private final MainScreen.ExecuteScriptAction action;

    ScriptFrameCloseListener(final MainScreen.ExecuteScriptAction action) {
        this.action = action;
    }
    
    public void windowClosed(final WindowEvent e) {
        // the cast needs this listener to be attached only to ScriptEngineJFrame windows; any
        // other window type throws ClassCastException here.
        final ScriptEngineJFrame sourceFrame = (ScriptEngineJFrame) e.getWindow();

        //remove the map entry
        action.mainScreen.m_ScriptEngineForStorageArrayMap.remove(sourceFrame.getDeviceNode());
        
        //re-enable the actions if the frame's storage array is still selected
        if ((sourceFrame.getDeviceNode().equals(action.mainScreen.m_SelectedTableNode) ||
             sourceFrame.getDeviceNode().equals(action.mainScreen.m_SelectedTreeNode.getUserObject()))
            && action.mainScreen.ENABLE_LOAD_CONFIGURATION) {
            
            action.mainScreen.enableAction(5,
                                   -1);
        }
    }
}
