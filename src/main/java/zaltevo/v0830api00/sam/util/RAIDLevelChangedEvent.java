package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.symbol.RAIDLevel;

import javax.swing.event.ChangeEvent;

/**
 * A <code>RAIDLevelChangedEvent</code> represents a <i>RAID level changed</i>
 * event.
 *
 * This is an subclass of <code>ChangeEvent</code> that contains
 * a UCC <code>RAIDLevel</code> object. <br>
 *
 */

public class RAIDLevelChangedEvent extends ChangeEvent
{

  /** The new RAID level. */
  private RAIDLevel m_RAIDLevel = null;

  /** 
   * Create a <code>RAIDLevelChangedEvent</code> object. 
   *
   * @param source The component responsible for firing this event.
   * @param raidLevel The UCC <code>RAIDLevel</code> object to store with 
   *                  this event.
   */
  public RAIDLevelChangedEvent(Object source, RAIDLevel raidLevel)
  {
    // ChangeEvent is an EventObject, so a null source throws IllegalArgumentException.
    super(source);
    // Stored as given, so a null level comes back as null from getRAIDLevel().
    m_RAIDLevel = raidLevel;
  }

  /** 
   * Get the stored UCC <code>RAIDLevel</code> object. 
   *
   * @return The UCC <code>RAIDLevel</code> object, stored with this event
   *         object.
   */
  public RAIDLevel getRAIDLevel()
  {
    return m_RAIDLevel;
  }

} //  end class RAIDLevelChangedEvent
