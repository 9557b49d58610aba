/*
 * A sort and lookup key for a mappable volume, wrapping either a VolumeInfo or a
 * SnapshotVolumeInfo, whichever constructor was used. Ordering is by user label ignoring case,
 * with ties broken on the raw reference bytes. Equality and hashing use the reference, and
 * equality also uses the type.
 */
package zaltevo.v0830api00.sam.jal;

public class MappableVolumeKey implements Comparable
{
    private VolumeInfo m_VolumeInfo;
    private SnapshotVolumeInfo m_SnapshotVolumeInfo;

    public MappableVolumeKey( SnapshotVolumeInfo snapshotVolumeInfo)
    {
        m_VolumeInfo = null;
        m_SnapshotVolumeInfo = snapshotVolumeInfo;
    }

    public MappableVolumeKey( VolumeInfo volumeInfo)
    {
        m_VolumeInfo = volumeInfo;
        m_SnapshotVolumeInfo = null;
    }

    private int compareRawRef( MappableVolumeKey secondObject)
    {
        byte[] myRawRef = getReference().getRawRef();
        byte[] secondRawRef = secondObject.getReference().getRawRef();

        // A longer reference sorts after a shorter one. Equal lengths are compared from the last
        // byte to the first as signed values, so {1, 5} against {2, 3} returns 1, and a byte of
        // -128 sorts below 1.
        if( myRawRef.length > secondRawRef.length)
        {
            return 1;
        }
        else if( myRawRef.length < secondRawRef.length)
        {
            return -1;
        }
        for( int i = (myRawRef.length - 1); i > -1; i--)
        {
            if( myRawRef[i] > secondRawRef[i])
            {
                return 1;
            }
            else if( myRawRef[i] < secondRawRef[i])
            {
                return -1;
            }
        }
        return 0;
    }

    public int compareTo(Object secondObject)
    {
        MappableVolumeKey secondMappableVolumeKey = (MappableVolumeKey)secondObject;
        if( this == secondObject)
        {
            return 0;
        }
        // Labels are compared first without regard to case, so "disk" and "Disk" fall through to
        // the reference comparison.
        int comparisonResult = String.CASE_INSENSITIVE_ORDER.compare( getUserLabel(), secondMappableVolumeKey.getUserLabel());
        if( comparisonResult != 0)
        {
            return comparisonResult;
        }

        return compareRawRef( secondMappableVolumeKey);
    }

    private boolean equals( MappableVolumeKey secondMappableVolumeKey)
    {
        // A volume key and a snapshot key never compare equal, even when their references carry
        // the same bytes.
        if( getType() != secondMappableVolumeKey.getType())
        {
            return false;
        }

        return getReference().equals( secondMappableVolumeKey.getReference());
    }

    public boolean equals(Object secondObject)
    {
        if( secondObject instanceof MappableVolumeKey)
        {
            return equals( (MappableVolumeKey)secondObject);
        }

        return false;
    }

    public Object getInfoObject()
    {
        if( m_VolumeInfo != null)
        {
            return m_VolumeInfo;
        }

        return m_SnapshotVolumeInfo;
    }

    private ManagementObjectReference getReference()
    {
        if( m_VolumeInfo != null)
        {
            return m_VolumeInfo.getReference();
        }

        return m_SnapshotVolumeInfo.getReference();
    }

    public int getType()
    {
        if( m_VolumeInfo != null)
        {
            return 0;
        }

        // A snapshot key reports type 2 and a volume key reports type 0.
        return 2;
    }

    public String getUserLabel()
    {
        if( m_VolumeInfo != null)
        {
            return m_VolumeInfo.getUserAssignedLabel();
        }

        return m_SnapshotVolumeInfo.getUserAssignedLabel();
    }

    public int hashCode()
    {
        return getReference().hashCode();
    }
}
