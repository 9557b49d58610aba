package zaltevo.v0830api00.sam.util;

import java.awt.Component;
import java.util.EventObject;

/**
 *  when launching a popup, this event will notify listeners.
 */
public class LaunchPopupEvent extends EventObject
{
  // LaunchPopupEvent types
 
 public static  final int POPUP_TYPE_CLOSE           = -1;
 /**
  * Type codes run from -1 to 18 with no gaps. The constructor does not check that the type passed
  * is one of them.
  */
 public static  final int POPUP_TYPE_STORAGE_ARRAY    = 0;
 public static  final int POPUP_TYPE_VOLUME           = 1;
 public static  final int POPUP_TYPE_DRIVE            = 2;
 public static  final int POPUP_TYPE_CONTROLLER       = 3;
 public static  final int POPUP_TYPE_VOLUME_GROUP     = 4;
 public static  final int POPUP_TYPE_FREE_EXTENT      = 5;
 public static  final int POPUP_TYPE_UNCONFIGURED     = 6;
 public static  final int POPUP_TYPE_SNAPSHOT_VOLUME  = 7;
 public static  final int POPUP_TYPE_REPOSITORY_VOLUME = 8;
 public static  final int POPUP_TYPE_STORAGE_ARRAY_MAPPING = 9;
 public static  final int POPUP_TYPE_REPOSITORY_GHOST_VOLUME = 10;
 public static  final int POPUP_TYPE_GHOST_VOLUME = 11;
 public static  final int POPUP_TYPE_MIRROR_PRIMARY_VOLUME = 12;
 public static  final int POPUP_TYPE_MIRROR_SECONDARY_LOCAL_VOLUME = 13;
 public static  final int POPUP_TYPE_MIRROR_SECONDARY_REMOTE_VOLUME = 14;
 public static  final int POPUP_TYPE_MIRROR_PRIMARY_GHOST_VOLUME = 15;
 public static  final int POPUP_TYPE_MIRROR_SECONDARY_GHOST_VOLUME  = 16;
 public static  final int POPUP_TYPE_MIRROR_REPOSITORY_VOLUME  = 17;
 public static  final int POPUP_TYPE_MIRROR_REPOSITORY_GHOST_VOLUME  = 18;
 
 
  
  /**
   * The x position of the selected device relative to the <code>Source
   * </code> component.
   */
  public final int m_X;

  /**
   * The y position of the selected device relative to the <code>Source
   * </code> component.
   */
  public final int m_Y;

  /**
   * The type of the popup, one of the <code>POPUP_TYPE_</code> values.
   */
  public final int m_Type;

  /**
   * The component responsible for firing this event.
   */
  public final Component m_Source;

  

  /**
   * Creates a <code>LaunchPopupEvent</code> object
   * @param source The component responsible for firing this popup launched event.
   * @param x The x position of the selected device relative to the
   * <code>source</code> component.
   * @param y The y position of the selected device relative to the
   * <code>source</code> component.
   * @param type The type for this popup, one of the <code>POPUP_TYPE_</code> values.
   */
  public LaunchPopupEvent(Component source, int x,int y, int type)
  {
    // EventObject rejects a null source with IllegalArgumentException, so source must not be null.
    super(source);

    // The same object as getSource(), kept typed as Component so listeners need no cast.
    m_Source = source;
    // Coordinates are relative to the source component, not to the screen.
    m_X      = x;
    m_Y      = y;
    m_Type   = type;
    
  }
} // end LaunchPopupEvent
