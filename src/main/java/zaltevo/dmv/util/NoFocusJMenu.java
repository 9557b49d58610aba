package zaltevo.dmv.util;

import javax.swing.JMenu;

//
// A JMenu that doesn't allow focus.
//
public class NoFocusJMenu extends JMenu 
{
    public NoFocusJMenu() { super(); }
    public NoFocusJMenu(String menuName) { super(menuName); }
    /**
     * Returning false keeps the menu out of keyboard focus traversal.
     */
    public boolean isFocusTraversable() { return(false); }
}
