package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.awt.Window;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * An optional feature package that the array window loads by class name. It receives the facade,
 * the parent window and the help broker, and hands back its own menus, buttons and help set.
 */
public interface FeatureBrokerInterface
{
    public JButton[] getButtons();

    public HelpSet getHelpSetToMerge();

    public JMenu[] getMenus();

    public void setHelpBroker(HelpBroker theHB);

    public void setParentWindow(Window parent);

    public void setStorageArrayFacade(StorageArrayFacade sar);
}
