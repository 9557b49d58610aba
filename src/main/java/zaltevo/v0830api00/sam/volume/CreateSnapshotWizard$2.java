/*
 * Fetches, on a background task, the free-extent volume candidates for the wizard's storage array
 * and stores them on the wizard; the completion callback is passed to the base class.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.RAIDLevel;

final class CreateSnapshotWizard$2 extends BackgroundTask
{
   private final CreateSnapshotWizard wizard;
   
   CreateSnapshotWizard$2(CreateSnapshotWizard     wizard, BackgroundTaskComplete
                task )
   {
      super( task );
      this.wizard = wizard;
   }

   /**
    * The result is written straight into the wizard's field, so it holds the new list only after
    * this runs.
    */
   public void performOp( ) throws ManagementOperationFailedException
   {
      // RAID level -1 is passed to query candidates without a specific level
      wizard.m_FEVolCandidateInfos =
         wizard.m_Facade.getFreeExtentVolumeCandidates
            ( new RAIDLevel(-1), wizard.m_StorageArrayInfo );
   }
}
