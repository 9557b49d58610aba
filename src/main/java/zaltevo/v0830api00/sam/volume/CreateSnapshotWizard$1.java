package zaltevo.v0830api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Turns the closing of another window into a windowClosing event on the wizard, so the wizard's
 * own closing handling runs.
 */
final class CreateSnapshotWizard$1 extends WindowAdapter
{
   private final CreateSnapshotWizard wizard;
   
   CreateSnapshotWizard$1( CreateSnapshotWizard     wizard )
   {
      this.wizard       = wizard;
   }

   /**
    * When the window closed is received, dispatch a windowClosing event
    * to the wizard.
    */
   public void windowClosed( WindowEvent evt )
   {
      wizard.dispatchEvent( new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
