package zaltevo.v0830api00.sam.util;

import javax.swing.JMenu;

/**
 * A JMenu object without focus.  
 *
 * This is an extension of JMenu. <br>
 * This class exists to provide a class that does not get traversal focus
 * when traversing over menu items. <br>
 */
public class NoFocusJMenu extends JMenu 
{


  /**
   * Default constructor. 
   *
   */
  public NoFocusJMenu()
  {
    super();
  }

  /**
   * Instantiate a <code>NoFocusJMenu</code> with the given name. 
   *
   * @param menuName the name of the menu to instantiate.
   */
  public NoFocusJMenu(String menuName)
  {
    super(menuName);
  }


/**
 * Returns the <code>focusTraversable</code> property, always <code>false</code>.
 *
 * @return <code>false</code>
 */
   public boolean isFocusTraversable() 
   {
     // Always false, whatever the menu's state, so focus traversal never stops on this menu.
     return false;
   }



} // end class NoFocusJMenu
