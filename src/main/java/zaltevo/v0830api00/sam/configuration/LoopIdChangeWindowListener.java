/*
 * When the change loop ID dialog closes, hands the host table's currently selected row and the
 * dialog's value back to the preferred ID window's updateLoopID.
 */
package zaltevo.v0830api00.sam.configuration;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LoopIdChangeWindowListener extends WindowAdapter
{
    private final ControllerChangePreferredID outer;

    LoopIdChangeWindowListener( ControllerChangePreferredID outer )
    {
        this.outer = outer;
    }

    public void windowClosing( WindowEvent e )
    {
        outer.updateLoopID( outer.m_HostInterfaceTable.getSelectedRow(), outer.m_ChangeIDDialog.getValue() );
    }

}
