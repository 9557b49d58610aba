/*
 * Reuses the cluster dialog's layout, Add/Enter/Escape handling and blank-name check, but relabels
 * it for hosts and overrides createClient, so the superclass's Add button and Enter key start a
 * background task that creates a host in the given cluster.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;

import java.awt.Window;

import javax.help.CSH;
import javax.help.HelpBroker;

/**
 * Class provides a GUI dialog to get parameters for
 *   host creation.
 */
class CreateHostDialog extends CreateClusterDialog
{

  ClusterInfo m_Cluster;

  public CreateHostDialog(Window window, StorageArrayFacade facade, ClusterInfo cluster, HelpBroker helpBroker){
    super(window, facade, helpBroker);    // Call to CreateClusterDialog constructor.
    // Assigned after the superclass constructor returns, which does not call createClient, so the
    // field is set before any task can read it.
    m_Cluster = cluster;

    this.setTitle(Resource.getString("CREATE_HOST_DIALOG_TITLE"));

    this.setLabelText(Resource.getString("CREATE_HOST_HOST_LABEL"));

    this.setTextAreaText(Resource.getString("CREATE_HOST_INTRO"));

    // Rebinds the help key from the cluster topic that the superclass constructor registered.
    if(helpBroker != null)
      helpBroker.enableHelpKey(this.getRootPane(), "spool_def_host", null);

    CSH.setHelpIDString(m_HelpButton, "spool_def_host");
  }
  /**
   * createClient() - performs the host or cluster creation.
   **/
  public void createClient()
  {
       final String name = getNameFieldText();
       BackgroundTask bt = new BackgroundTask(this)
         {
             public void performOp()
                 throws ManagementOperationFailedException
                 {
                     // m_Cluster is read when the task runs, not when it is created.
                     m_Facade.createHost(name, m_Cluster);
                 }
         };

       bt.start();

  }
}
