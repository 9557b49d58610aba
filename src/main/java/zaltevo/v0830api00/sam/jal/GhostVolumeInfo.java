package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.GhostVolume;

/**
 * Represents a Ghost Volume.
 * 
 * This object contains the Volume.worldWideName which will identify the Volume
 * Do not reference Volume Ref for this data. 
 * There is no Volume object for this data.
   
 */

public class GhostVolumeInfo extends GhostVolume implements ManagementObjectVersion {

    private ManagementObjectReference   m_Ref;
    /**
     * Stays 0 until setVolumeType is called. Nothing in this class derives it from the
     * GhostVolume.
     */
    private int                         m_VolumeType = 0;

    public GhostVolumeInfo(GhostVolume ghostVol) {

    /* First call the superclass constructor */
    super(ghostVol);

    /* Now stash the ManagementObjectReference */
    m_Ref = new ManagementObjectReference(ghostVol.getVolumeRef().getRefToken());

    }

    /**
     * This is a way to retrieve the ManagementObjectReference.
     *
     * @return Reference for the GhostVolumeInfo.
     */
    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * Returns the ghost volume type or the VolumeType.
     *
     * VolumeType Values    Description
     * 0x00 : regular       (non-UTM) Volume
     * 0x01 : used to Access Volume
     * 0x02 : uninitialized (UTM) Volume
     *
     * @return An integer value that represents the type of ghost volume.
     */
    public int getVolumeType() {
        return(m_VolumeType);
    }

    /**
     * Returns the world wide name as an uppercase hex string.
     *
     * @return The world wide name in hex format.
     */
    public String getWorldWideNameString()
    {
        byte[] bytes = (byte[]) getWorldWideName();
        StringBuffer retVal = new StringBuffer("");
        for( int i = 0; i < bytes.length; i++ )
        {
            // Masking with 0xff stops negative bytes from sign-extending, and short results are
            // zero-padded. Each byte therefore gives exactly two uppercase digits: 0x0a gives "0A"
            // and -1 gives "FF".
            String hexString = Integer.toHexString(0xff & bytes[i]);
            if (hexString.length() < 2) {
                retVal.append("0");
            }
            retVal.append(hexString.toUpperCase());
        }
        return retVal.toString();
    }

    /**
     * Returns 'false'!
     *
     * @return False, always.  No one is root here.
     */
    public boolean isRoot() {
        return false;
    }

    /**
     * Sets the type of ghost volume.
     *
     * VolumeType Values    Description
     * 0x00 : regular   (non-UTM) Volume
     * 0x01 : used to Access Volume
     * 0x02 : uninitialized (UTM) Volume
     */
    protected void setVolumeType(int type) {
        m_VolumeType = type;
    }

    /**
     * Swizzle this object's references.
     *
     * @param graph The ObjectGraph that references are resolved from.
     */
    public void swizzleReferences(ObjectGraph graph) {
        /* no references to swizzle */
    }

    /**
     * Returns a String representation of this object.
     *
     * @return a String representation of this object.
     */
    public String toString() {
    return new StringBuffer( "GhostVolumeInfo | ")
        .append(m_Ref)
        .append(" | Ghost Volume = ")
        .append(getWorldWideNameString()).toString();
    }
}
