package zaltevo.v0830api00.sam.featurebroker.resetcontroller;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.tasktest.Gui;

/**
 * Drives the reset controller dialog: picks the controller and waits for the reset to end.
 */
public class ResetControllerSteps
{
    public static void reset(boolean controllerA)
    {
        ResetCtlDialog dialog = Gui.window(ResetCtlDialog.class, null);
        Gui.click(dialog, Resource.getString(controllerA ? "RESET_CONTROLLER_A" : "RESET_CONTROLLER_B"));
        Gui.click(dialog, SamResource.getGlobalString("OK"));
        Gui.gone(ResetCtlDialog.class);
        Gui.gone(zaltevo.v0830api00.sam.BusyWindow.class);
    }
}
