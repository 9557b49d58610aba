package zaltevo.v0830api00.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CreateSnapshotWizard$6 extends WindowAdapter
{
   private final CreateSnapshotWizard.CreateSnapshotVolumeComplete volumeComplete;
   
   CreateSnapshotWizard$6( CreateSnapshotWizard.CreateSnapshotVolumeComplete     volumeComplete )
   {
      this.volumeComplete       = volumeComplete;
   }

   /**
    * When the window closed is received, dispatch a windowClosing event
    * to the wizard.
    */
   public void windowClosed( WindowEvent evt )
   {
      // Reaches the wizard through the completion object's wizard field, so that field must be set
      // before this window closes.
      volumeComplete.wizard.dispatchEvent( new WindowEvent( volumeComplete.wizard, WindowEvent.WINDOW_CLOSING ) );
   }
}
