/*
 * Holds the raw bytes of a reference token and gives it value semantics, so equals and hashCode
 * depend only on byte content. The constructor keeps the caller's array itself, so changing that
 * array afterwards changes equality and can leave the cached hash stale.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.SYMbolRef;

public class ManagementObjectReference
{
    // instance fields
    private byte[] m_RawRef;
    /**
     * A value of -1 marks the hash as not yet computed. hashCode also uses -1 as the seed of its
     * formula.
     */
    private int m_HashCode;

    public ManagementObjectReference( byte[] rawReference)
    {
        m_HashCode = -1;
        m_RawRef = rawReference;
    }

    /**
     * Creates a blank reference.
     */
    public ManagementObjectReference()
    {
        m_HashCode = -1;
        m_RawRef = new byte[0];
    }

    public boolean equals( SYMbolRef ref)
    {
        return isRawRefEqual( ref.getRefToken());
    }

    public boolean equals( Object foreignObject)
    {
        if( foreignObject == null)
        {
            return false;
        }

        try
        {
            ManagementObjectReference foreignReference = (ManagementObjectReference)foreignObject;
            return isRawRefEqual( foreignReference.getRawRef());
        }
        catch( ClassCastException e)
        {
            return false;
        }
    }

    public byte[] getRawRef()
    {
        return m_RawRef;
    }

    public int hashCode()
    {
        if( m_HashCode == -1)
        {
            for( int i = 0; i < m_RawRef.length; i++)
            {
                // Bytes are read as unsigned values 0 to 255. For example, {1, 2} gives 37 × -1 +
                // 1 = -36, then 37 × -36 + 2 = -1330.
                m_HashCode = ( 37 * m_HashCode) + (((int)m_RawRef[i]) & 0xFF);
            }
        }
        return m_HashCode;
    }

    public boolean isNull()
    {
        // Returns true when every byte is zero, which includes the zero-length array made by the
        // blank constructor.
        for( int i = 0; i < m_RawRef.length; i++)
        {
            if( m_RawRef[i] != 0)
            {
                return false;
            }
        }

        return true;
    }

    private boolean isRawRefEqual( byte[] foreignRawRef)
    {
        int length = m_RawRef.length;
        if(foreignRawRef.length != length)
        {
            return false;
        }
        // Lengths are checked first, then the bytes are compared from the last one back to the
        // first, returning at the first difference.
        for( int i = (length - 1); i > -1 ; i--)
        {
            if( foreignRawRef[i] != m_RawRef[i])
            {
                return false;
            }
        }
        return true;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer( "ref=");
        buf.append( Convert.toHex( m_RawRef));
        return buf.toString();
    }
}
