package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.RAIDLevel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Provides a convenient way to get a list of RAID levels into a form that 
 * makes sense to the user.
 *
 * Listeners may register as <code>RAIDLevelChangeListener</code>s to be
 * told when the selected RAID level changes. <br>
 *
 */
public class RAIDLevelJComboBox extends JComboBox {

    /** A list of supported RAID levels to be used by the application. */
    public static final RAIDLevel[] SUPPORTED_RAID_LEVELS = {new RAIDLevel(5),
							     new RAIDLevel(3),
							     new RAIDLevel(1),
							     new RAIDLevel(0)
    							    };

  


    /** RAID level 5. */
    private static final String RAID_LEVEL_5_DISPLAY_STRING = Resource.getString("RAID_LEVEL_5_DISPLAY_STRING");
    /** RAID level 3. */
    private static final String RAID_LEVEL_3_DISPLAY_STRING = Resource.getString("RAID_LEVEL_3_DISPLAY_STRING");
    /** RAID level 1. */
    private static final String RAID_LEVEL_1_DISPLAY_STRING = Resource.getString("RAID_LEVEL_1_DISPLAY_STRING");
    /** RAID level 0. */
    private static final String RAID_LEVEL_0_DISPLAY_STRING = Resource.getString("RAID_LEVEL_0_DISPLAY_STRING");
    /** String to display when an unknown RAID level is encountered. */
    private static final String UNKNOWN_RAID_LEVEL_DISPLAY_STRING = Resource.getString("UNKNOWN_RAID_LEVEL_DISPLAY_STRING");

    /** <code>RAIDLevelChangeListener</code> for this instance. */
    private Vector m_Listeners = null;

    /** The currently selected index value. */
    private int m_SelectedIndex = -1;

    /**
     * Constructs a combo box for the supported RAID levels.
     */
    public RAIDLevelJComboBox () {
	// Shows the levels in array order: 5, 3, 1, 0.
	this(SUPPORTED_RAID_LEVELS);
    }

    /** 
     * Construct a <code>RAIDLevelJComboBox</code> object with the
     * given <code>RAIDLevels</code> installed in the combo box.
     * The <code>RAIDLevel</code> parameter is a list of
     * <code>RAIDLevel</code> objects, whose manifested string equivalents
     * are to be stored in the combo box.
     *
     * @param supportedRAIDLevels An array of RAIDLevel objects to be stored 
     * into the combo box.  If there are any undefined RAID levels, the 
     * unknown RAID level string will be displayed into the combo box.
     */
    public RAIDLevelJComboBox(RAIDLevel[] supportedRAIDLevels) {
        // The item listener is added after population. JComboBox auto-selects the first item added
        // without firing a RAIDLevelChangedEvent, and m_SelectedIndex stays -1.
        m_Listeners = new Vector();

	populateRAIDLevelJComboBox(supportedRAIDLevels);

        addItemListener(
          new ItemListener()
          {
            public void itemStateChanged(ItemEvent e)
            {
              itemChanged(e);
            }
          });

    }


  /**
   * Add a <code>RAIDLevelChangeListener</code> to this instance.
   *
   * @param listener The <code>RAIDLevelChangeListener</code> to add
   *                 to this instance.
   */
  public void addRAIDLevelChangeListener(RAIDLevelChangeListener listener)
  {
    // Duplicates by equals() are ignored, so a listener is notified once per event.
    if ( !m_Listeners.contains( listener ) )
    {
      m_Listeners.addElement( listener );
    }
  }

  /**
   * Fire a <code>RAIDLevelChangedEvent</code> event
   * to all of the components registered as listeners.
   *
   * @param raidLevel The <code>RAIDLevel</code> to store with the
   *                  <code>RAIDLevelChangedEvent</code> object.
   */
  private void fireRAIDLevelChangedEvent(RAIDLevel raidLevel)
  {
    Vector copyOfListeners = null;
    Enumeration listeners = null;
    RAIDLevelChangeListener currentListener = null;
    if ( m_Listeners.size() > 0 )
    {
      synchronized( this )
      {
        // Iterating a copy lets listeners add or remove themselves during dispatch without
        // disturbing this loop. Each listener gets its own event object.
        copyOfListeners = (Vector)m_Listeners.clone();
      }
      listeners = copyOfListeners.elements();
      while( listeners.hasMoreElements() )
      {
        currentListener = (RAIDLevelChangeListener)listeners.nextElement();
        currentListener.raidLevelChanged(
                             new RAIDLevelChangedEvent(this, raidLevel));
      }
    }
  }

  /**
   * Get the display string from the UCC RAID level.
   *
   * @param level The UCC <code>RAIDLevel</code> to get the display string for.
   * @return The <code>String</code> version of the UCC RAID level value passed
   *         as a method parameter, taken from the resource bundle, or the
   *         unknown RAID level string for any other RAID level. <br>
   */
  public static String getDisplayStringFor(RAIDLevel level)
  {
    String displayString = UNKNOWN_RAID_LEVEL_DISPLAY_STRING;

    // level must not be null. Any value other than 5, 3, 1 or 0 gets the unknown-level string, and
    // all strings are read once at class load.
    switch(level.getValue())
    {
      case 5:
      {
        displayString = RAID_LEVEL_5_DISPLAY_STRING;
        break;
      }
      case 3:
      {
        displayString = RAID_LEVEL_3_DISPLAY_STRING;
        break;
      }
      case 1:
      {
        displayString = RAID_LEVEL_1_DISPLAY_STRING;
        break;
      }
      case 0:
      {
        displayString = RAID_LEVEL_0_DISPLAY_STRING;
        break;
      }
      default:
      {
        break;
      }
    } // end switch(RAIDLevel)
    return(displayString);
  }

  /**
    * Returns the <code>RAIDLevel</code> of the item that is selected.
    *
    * @return The <code>RAIDLevel</code> of the selected item.
    */
  public RAIDLevel getSelectedRAIDLevel()
  {
    // Throws NullPointerException when nothing is selected, for example on an empty list. Returns
    // null for an element built with a null display string.
    return ((RAIDLevelJComboBoxElement)super.getSelectedItem()).getRAIDLevelObject();
  }

  /**
    * Returns the <code>String</code> manifested <code>RAIDLevel</code> of
    * the item that is selected.
    *
    * @return The <code>String</code> manifested value of RAIDLevel of the
    *         selected item or the String 
    *         <code>UNKNOWN_RAID_LEVEL_DISPLAY_STRING</code>
    *         if a String manifest is not found for the selected RAID level.
    */
  public String getSelectedRAIDLevelsDisplayString()
  {
    String displayString =
        ((RAIDLevelJComboBoxElement)super.getSelectedItem()).toString();
    return displayString;
  }

  /**
    * This method handles a change to the selected item in the JComboBox.
    * A RAIDLevelChangedEvent object is fired if there is a true change of 
    * the selected RAID level.
    * @param e The ItemEvent from the itemStateChanged callback.
    */
  private void itemChanged(ItemEvent e)
  {
    RAIDLevel raidLevel = null;
    RAIDLevelJComboBoxElement element = null;
    int selectedIndex = getSelectedIndex();
    // DESELECTED events are ignored. Comparing indexes keeps a reselected index from firing twice
    // in a row.
    if ( ( e.getStateChange() == ItemEvent.SELECTED ) &&
         ( m_SelectedIndex != selectedIndex        )   )
    {
      m_SelectedIndex = selectedIndex;
      fireRAIDLevelChangedEvent(
            ((RAIDLevelJComboBoxElement)super.getSelectedItem()).getRAIDLevelObject());
    }
  }

    /**
     * This method performs the work of generating the RAID levels supported 
     * in the combo box.
     *
     * @param supportedRAIDLevels dictionary of RAID levels
     */
  private void populateRAIDLevelJComboBox(RAIDLevel[] supportedRAIDLevels) {
    RAIDLevel currentRAIDLevel = null;
    String currentDisplayString = "";
    // A null array throws NullPointerException and an empty one leaves the box empty. Unknown
    // levels are still added, labelled with the unknown string.
    int length = supportedRAIDLevels.length;
    for (int index=0 ; index <length ; ++index) {
      currentRAIDLevel = supportedRAIDLevels[index];
      currentDisplayString = getDisplayStringFor(currentRAIDLevel);
      addItem(new RAIDLevelJComboBoxElement(currentDisplayString,
					    currentRAIDLevel));
    }
  }


  /**
   * Remove the <code>RAIDLevelChangeListener</code> from 
   * this instance.
   *
   * @param listener The <code>RAIDLevelChangeListener</code> to 
   *                 remove from this instance.
   */

  public void removeRAIDLevelChangeListener(RAIDLevelChangeListener listener)
  {
    // removeElement drops only the first entry equal to listener.
    if ( m_Listeners.contains( listener ) )
    {
      m_Listeners.removeElement( listener );
    }
  }

  /**
   * Sets a RAID level for when this component is being initialized, most
   * notably, when this component is being created.  If the RAID level is
   * in the list of this component, it becomes the selected one; otherwise
   * the selection is left unchanged.  A <code>RAIDLevelChangedEvent</code>
   * is fired in either case.  A null RAID level is ignored.
   *
   * @param raidLevel the RAID level to make the selected one.
   */
  public void setStartupRAIDLevel(RAIDLevel raidLevel)
  {

    RAIDLevelJComboBoxElement raidLevelJComboBoxElement = null;


    int numItems = getItemCount();
    RAIDLevelJComboBoxElement currentElement = null;
    RAIDLevel currentElementsRAIDLevel = null;

    int currentElementsRAIDLevelsValue = -1;
    int startupRAIDLevelsValue = -1;
    // A null level is ignored and fires nothing. Otherwise an event with the given level is always
    // fired, even when no item matches.
    if (raidLevel != null)
    {
      startupRAIDLevelsValue = raidLevel.getValue();
      for (int index=0 ; index < numItems ; index++)
      {
        raidLevelJComboBoxElement =
           (RAIDLevelJComboBoxElement)getItemAt(index);
        currentElementsRAIDLevelsValue = raidLevelJComboBoxElement.
                                           getRAIDLevelObject().getValue();
        // Matching is by getValue(), so a separately built RAIDLevel with the same value still
        // selects its item.
        if (startupRAIDLevelsValue == currentElementsRAIDLevelsValue)
        {
          // If this changes the selected index, itemChanged fires its own event before the one
          // below. Listeners then get two.
          super.setSelectedItem(raidLevelJComboBoxElement);
          break;
        }
      }
      this.fireRAIDLevelChangedEvent(raidLevel);
    }
  }


    /**
     * Class used to represent an element of the JComboBox containing
     * RAID level information.  The objects inside the JComboBox are of
     * type RAIDLevelJComboBoxElement.
     *
     */
  private class RAIDLevelJComboBoxElement {
    RAIDLevel m_RAIDLevelObject;    // UCC RAIDLevel object
    String  m_DisplayString;        // presentable form for label text

    public RAIDLevelJComboBoxElement(String     displayString,
				     RAIDLevel raidLevel) {
      // A null display string drops the RAID level too. The element then shows "" and returns
      // null.
      m_RAIDLevelObject = null;
      m_DisplayString = "";
      if (displayString != null) {
        m_DisplayString   = displayString;
        m_RAIDLevelObject = raidLevel;
      }
    }

    /**
     * @return The <code>RAIDLevel</code> of this RAIDLevelJComboBoxElement.
     */
    public RAIDLevel getRAIDLevelObject() {
      return m_RAIDLevelObject;
    }

    /**
     * Return a short label to be displayed in the combo box as the
     * RAID level text.  The label is stored inside the combo box, but
     * the specific binding is to return the display label when toString()
     * is invoked on this object.
     *
     * @return <code>String</code> label to be displayed
     */
    public String toString() {
      // The default renderer shows toString(), so this is the visible label.
      return m_DisplayString;
    }

  } // end class RAIDLevelJComboBoxElement

}
