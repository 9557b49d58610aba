/*
 * Fixed settings for volume creation: the label length limit, the RAID levels offered with their
 * display names, and the volume usage names.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.symbol.RAIDLevel;

public class CreateVolumeConstants
{
   public static final int MAX_USER_ASSIGNED_LABEL_LENGTH = 30;

   public static final RAIDLevel[] SUPPORTED_RAID_LEVELS =
      new RAIDLevel[]
      {
         new RAIDLevel( 5 ),
         new RAIDLevel( 3 ),
         new RAIDLevel( 1 ),
         new RAIDLevel( 0 )
      };

   /**
    * Takes the first array entry, RAID 5, so reordering the array changes the preferred level.
    */
   public static final RAIDLevel PREFERRED_RAID_LEVEL =
      new RAIDLevel( SUPPORTED_RAID_LEVELS[0] );

   public static String getDisplayStringFor( RAIDLevel raidLevel )
   {
      // Values other than 0, 1, 3 and 5, such as the -1 used for candidate queries, fall to the
      // unknown-level string.
      switch( raidLevel.getValue() )
      {
         case 0:
            return Resource.getString("RAID_LEVEL_0_DISPLAY_STRING");
         case 1:
            return Resource.getString("RAID_LEVEL_1_DISPLAY_STRING");
         case 3:
            return Resource.getString("RAID_LEVEL_3_DISPLAY_STRING");
         case 5:
            return Resource.getString("RAID_LEVEL_5_DISPLAY_STRING");
         default:
            return Resource.getString("UNKNOWN_RAID_LEVEL_DISPLAY_STRING");
      }
   }

   public static final String[] SUPPORTED_VOLUME_USAGE_DISPLAY_STRINGS =
      new String[]
      {
         Resource.getString("VOL_USAGE_FILESYSTEM_DISPLAY_STRING"),
         Resource.getString("VOL_USAGE_DATABASE_DISPLAY_STRING"),
         Resource.getString("VOL_USAGE_MULTIMEDIA_DISPLAY_STRING")
      };
}
