/*
 * A checked exception that carries the JALReturnCode describing a failed management operation. The
 * one-argument constructor uses the class name as its message.
 */
package zaltevo.v0830api00.sam.jal;

public class ManagementOperationFailedException extends Exception
{
    private JALReturnCode m_JalReturnCode;

    public ManagementOperationFailedException( JALReturnCode jalReturnCode)
    {
        super( "ManagementOperationFailedException");
        m_JalReturnCode = jalReturnCode;
    }

    public ManagementOperationFailedException( JALReturnCode jalReturnCode, String msg)
    {
        super( msg);
        m_JalReturnCode = jalReturnCode;
    }

    public JALReturnCode getJALReturnCode()
    {
        return m_JalReturnCode;
    }
}
