package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.AbstractVolRef;

/**
 * Primarily data object encapsulating relationships among LUN,
 * volume name and volume ID.
 */
public class VolumeMapping
{
   //-------------------------------------------------------------------------
   // Member data
   //-------------------------------------------------------------------------

   private Object m_Volume;
   private int    m_LUN;
   /**
    * Holds one of the TYPE_ constants, or 0 when the constructor got an unrecognized object or
    * null.
    */
   private int    m_Type;

   /** Volume type */
   public static final int TYPE_VOLUME          = 1;
   public static final int TYPE_SNAPSHOT_VOLUME = 2;
   public static final int TYPE_ACCESS_VOLUME   = 3;

   //-------------------------------------------------------------------------
   // Constructor
   //-------------------------------------------------------------------------

   /**
    * Constructor.  Creates a VolumeMapping object that relates the given
    * type of volume object to the specified Logical Unit Number
    *
    * @param volume a VolumeInfo, SnapshotVolumeInfo or AccessVolumeInfo object
    * @param LUN the LUN the volume is mapped to
    */
   public VolumeMapping(Object volume, int LUN)
   {
      // A new info object is built from the given one, so the mapping does not hold the caller's
      // reference.
      if (volume instanceof VolumeInfo)
      {
         m_Volume = new VolumeInfo((VolumeInfo)volume);
         m_Type = TYPE_VOLUME;
      }
      else if (volume instanceof SnapshotVolumeInfo)
      {
         m_Volume = new SnapshotVolumeInfo((SnapshotVolumeInfo)volume);
         m_Type = TYPE_SNAPSHOT_VOLUME;
      }
      else if (volume instanceof AccessVolumeInfo)
      {
         m_Volume = new AccessVolumeInfo((AccessVolumeInfo)volume);
         m_Type = TYPE_ACCESS_VOLUME;
      }

      // The LUN is stored even when the volume matched none of the types. In that case m_Type
      // stays 0 and m_Volume stays null.
      m_LUN = LUN;
   }

   //-------------------------------------------------------------------------
   // Method
   //-------------------------------------------------------------------------

   /**
    * Return the abstractVolRef for the volume that this VolumeMapping encapsulates
    *
    * @return an AbstractVolRef object
    */
   public AbstractVolRef getAbstractVolumeRef()
   {
      switch( m_Type )
      {
         case TYPE_VOLUME:
            return ((VolumeInfo)m_Volume).getVolumeRef();
         case TYPE_SNAPSHOT_VOLUME:
            return ((SnapshotVolumeInfo)m_Volume).getSnapshotRef();
         case TYPE_ACCESS_VOLUME:
            return ((AccessVolumeInfo)m_Volume).getAccessVolumeRef();
      }

      // Reached only when m_Type is 0, that is, when the volume was unrecognized or null.
      return null;      
   }

   /**
    * Return the LUN this VolumeMapping represents
    *
    * @return an integer representing the Logical Unit Number
    */
   public int getLUN()
   {
      return m_LUN;
   }

   /**
    * Return the type of volume this Volume Mapping object represents.
    * Currently, there are three possible types:  Volume, 
    * Snapshot Volume, and Access Volume.
    *
    * @return one of the TYPE_ constants
    */
   public int getType()
   {
      return m_Type;
   }

   /**
    * Returns an object containing volume information.  Depending on the volume
    * type, this can be a VolumeInfo, SnapshotVolumeInfo, or AccessVolumeInfo 
    * object.
    *
    * @return the volume information contained in a VolumeMapping object
    */
   public Object getVolumeInfo()
   {
      return m_Volume;
   }

   /**
    * Return name of the volume that this VolumeMapping object represents 
    *
    * @return a name of the volume
    */
   public String getVolumeName()
   {
      switch( m_Type )
      {
         case TYPE_VOLUME:
            return ((VolumeInfo)m_Volume).getUserAssignedLabel();
         case TYPE_SNAPSHOT_VOLUME:
            return ((SnapshotVolumeInfo)m_Volume).getUserAssignedLabel();
         case TYPE_ACCESS_VOLUME:
            // The label is not read for access volumes. Their name comes from toString.
            return ((AccessVolumeInfo)m_Volume).toString();
      }

      // An unrecognized or null volume gives an empty name rather than null.
      return "";
   }
}
