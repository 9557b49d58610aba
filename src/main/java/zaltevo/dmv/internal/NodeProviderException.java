/*
 * Exception that carries one error code, from 0 to 10, for failures while creating or discovering
 * a DomainNode. The code is fixed at construction. getDisplayString maps it to a localized message
 * from SalsaResource, and several codes share the same message.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

/**
    An Exception in NodeProvider involving the creation or 
    discovery of DomainNode
    */
public class NodeProviderException extends Exception
{
    public static final int TYPE_UNKNOWN                = 0;
    public static final int NETWORK_CONNECTION_ERROR    = 1;
    public static final int RPC_CONNECTION_ERROR        = 2;
    public static final int SYMBOL_CALL_RPC_ERROR       = 3;
    public static final int SYMBOL_CALL_NETWORK_ERROR   = 4;

    public static final int MANAGEMENT_APP_CREATION_ERROR   = 5;
    public static final int NODE_NOT_MANAGEABLE             = 6;
    public static final int UNKNOWN_HOST                    = 7;
    public static final int NODE_EXISTS                     = 8;
    public static final int NODE_UNRESPONSIVE               = 9;
    public static final int NO_MANAGEMENT_CLASS             = 10;

    private int m_ErrorCode = 0;

    public NodeProviderException(int flag)
    {
        // Codes outside 1 to 10 are dropped and the code stays 0 (TYPE_UNKNOWN). For example, flag
        // 11 and flag -3 both leave getErrorCode returning 0.
        if(flag > 0 && flag <= 10)
        {
            m_ErrorCode = flag;
        }
    }

    /**
        * Return a basic tag for composing error  string
        * in the client
        */
    public String getDisplayString()
    {
        String returnVal = "";
        // hold the parameter value for internationalized
        // alert involving getting a generic string
        Object[] args = new Object[1];

        // Example: code 3 (SYMBOL_CALL_RPC_ERROR) falls through with codes 1, 2 and 4 to the
        // single network error message.
        switch(m_ErrorCode)
        {
        case SYMBOL_CALL_NETWORK_ERROR:
        case SYMBOL_CALL_RPC_ERROR:
        case RPC_CONNECTION_ERROR:
        case NETWORK_CONNECTION_ERROR:
            returnVal = SalsaResource.getString("MESSAGE_NODE_PROVIDER_NET_ERROR");
            break;
        case MANAGEMENT_APP_CREATION_ERROR:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_MANAGEMENT_APP_CREATION_ERROR");

            break;
        case NODE_NOT_MANAGEABLE:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_NODE_NOT_MANAGEABLE");
            break;
        case UNKNOWN_HOST:
            returnVal = SalsaResource.getString("UNKNOWN_HOST");
            break;
        case NODE_EXISTS:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_NODE_EXISTS");
            break;
        case NODE_UNRESPONSIVE:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_NODE_UNRESPONSIVE");
            break;
        case NO_MANAGEMENT_CLASS:
            returnVal = SalsaResource.getString("MESSAGE_GENERIC_NO_MANAGEMENT_CLASS");
            break;
        // The constructor keeps the code in 0..10 and nothing else sets it, so only code 0 reaches
        // this branch. The code is traced and passed as the single MessageFormat argument to the
        // generic unknown-exception text.
        default:
            args[0] = new Integer(m_ErrorCode);
            Trace.printf(19, "Unknown node provider exception. Error code %d.",
                         new Integer(m_ErrorCode));
            returnVal = MessageFormat.format(SalsaResource.getString("MESSAGE_GENERIC_NODE_UNKNOWN_EXCEPTION"), args);
            break;
        }
        return returnVal;
    }

    public int getErrorCode()
    {
        return m_ErrorCode;
    }
}
