/*
 * Holds the incoming and outgoing edges of one node in two Vectors and serializes them with it.
 * addInEdge and addOutEdge merge a new edge into an equal stored one through updateStates instead
 * of storing a duplicate, with equality defined by Edge.equals. The remove methods drop the stored
 * element equal to the argument. Additions to the out list, and removals that leave it non-empty,
 * are reported to the edge's from node when its type is 2, by casting it to SADeviceNode and
 * calling edgeChanged. The getters return fresh array snapshots.
 */
package zaltevo.dmv.internal;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Connectivity implements Serializable
{
    
    
    private Vector m_OutEdges;
    private Vector m_InEdges;
    
    private int m_Version = 1;
    
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = -4151566662229525143L;
    
    
    
    public Connectivity()
    {
        m_OutEdges = new Vector();
        m_InEdges = new Vector();
    }

    /**
     * A null array leaves its list empty. Elements are appended in array order with no equality
     * check or merging, unlike addInEdge, and null elements are stored as given.
     */
    public Connectivity(Edge[] in, Edge[] out)
    {
        m_OutEdges = new Vector();
        m_InEdges = new Vector();
        if(in != null)
        {
            for(int index=0; index<in.length; index++)
                m_InEdges.addElement((Edge)in[index]);
        }
        if(out != null)
        {
            for(int index=0; index<out.length; index++)
                m_OutEdges.addElement((Edge)out[index]);
        }
    }
    
    void addInEdge(Edge newEdge)
    {
        Enumeration edgeList = null;
        Edge currentEdge = null;
        
        synchronized(m_InEdges)
        {
            // The scan runs under the list's lock, and the first equal edge found absorbs the new
            // one's states. For example, adding edge A and then an equal A2 leaves one element, A,
            // now carrying A2's states.
            edgeList = m_InEdges.elements();
            while(edgeList.hasMoreElements())
            {
                currentEdge = (Edge) edgeList.nextElement();
                if(currentEdge.equals(newEdge) == true)
                {
                    // It exists, so update the States
                    currentEdge.updateStates(newEdge);
                    return;
                }
            }
        }        
        // This line is reached only when no equal edge was found; the append itself happens after
        // the lock is released.
        m_InEdges.addElement(newEdge);        
    }
    
    void addOutEdge(Edge newEdge)
    {
        Enumeration edgeList = null;
        Edge currentEdge = null;
        DomainNode theFromNode = null;
        
        synchronized(m_OutEdges)
        {
            edgeList = m_OutEdges.elements();
            while(edgeList.hasMoreElements())
            {
                currentEdge = (Edge) edgeList.nextElement();
                if(currentEdge.equals(newEdge) == true)
                {
                    // It exists, so update the States
                    currentEdge.updateStates(newEdge);
                    return;
                }
            }
        }
        // Only a genuinely new edge triggers edgeChanged(true): a merge returns early above and
        // sends nothing. getFromNode must return a node here, because its type is read next.
        m_OutEdges.addElement(newEdge);
        // If the from node is a storage array, notify it of the added edge
        theFromNode = newEdge.getFromNode();
        if(theFromNode.getNodeType() == 2)
            ((SADeviceNode)theFromNode).edgeChanged(true);
    }
    
    public Edge[] getInEdges()
    {
        Edge[] retEdges = null;
        // trimToSize shrinks the Vector's capacity to its size, and copyInto fills the array in
        // list order. An empty list gives a zero-length array, never null.
        m_InEdges.trimToSize();
        retEdges = new Edge[m_InEdges.size()];
        m_InEdges.copyInto(retEdges);
        return retEdges;
    }
    
    public Edge[] getOutEdges()
    {
        Edge[] retEdges = null;
        m_OutEdges.trimToSize();
        retEdges = new Edge[m_OutEdges.size()];
        m_OutEdges.copyInto(retEdges);
        return retEdges;
    }
    
    boolean isInInEdges(Edge theEdge)
    {
        // contains compares with Edge.equals, so it also reports an equal edge that is a different
        // instance.
        return m_InEdges.contains(theEdge);
    }

    boolean isInOutEdges(Edge theEdge)
    {
        return m_OutEdges.contains(theEdge);
    }
    
    boolean removeInEdge(Edge inEdge)
    {
        Enumeration edgeList = null;
        Edge currentEdge = null;
        Edge existingEdge = null;
        boolean retValue = false;
        synchronized(m_InEdges)
        {
            edgeList = m_InEdges.elements();
            while(edgeList.hasMoreElements())
            {
                currentEdge = (Edge) edgeList.nextElement();
                if(currentEdge.equals(inEdge) == true)
                {
                    // Keeping the stored element lets removeElement drop that first equal entry.
                    // If none matches, existingEdge stays null and the method returns false.
                    existingEdge = currentEdge;
                    break;
                }
            }
        }        
        if(existingEdge != null)
        {
            retValue = m_InEdges.removeElement(existingEdge);
        }
        return retValue;
    }
    
    boolean removeOutEdge(Edge outEdge)
    {
        Enumeration edgeList = null;
        Edge currentEdge = null;
        Edge existingEdge = null;
        boolean retValue = false;
        DomainNode theFromNode = null;
        
        synchronized(m_OutEdges)
        {
            edgeList = m_OutEdges.elements();
            while(edgeList.hasMoreElements())
            {
                currentEdge = (Edge) edgeList.nextElement();
                if(currentEdge.equals(outEdge) == true)
                {
                    // It exists, so take a reference for the upcoming remove
                    existingEdge = currentEdge;
                    break;
                }
            }
        }
        if(existingEdge != null)
            retValue = m_OutEdges.removeElement(existingEdge);
        // Notification needs a successful removal, a from node of type 2 and a non-empty list
        // afterwards. For example, with two out edges, removing one sends edgeChanged(false),
        // while then removing the last sends nothing.
        if(retValue == true && existingEdge != null)
        {
            // If the from node is a storage array, notify it of the removed edge
            theFromNode = existingEdge.getFromNode();
            if(theFromNode.getNodeType() == 2 && m_OutEdges.isEmpty() == false)
            {
                ((SADeviceNode)theFromNode).edgeChanged(false);
            }
        }
        return retValue;
    }
    
    public String toString()
    {
        // In-edges print as "Edge n: " and out-edges as "Edge n   : ", one per line, and an empty
        // list prints "\t NULL ".
        StringBuffer retValue = new StringBuffer("Connectivity Object: ");
        int index = 0;
        int size = 0;
        
        retValue.append("In Edge List:");
        retValue.append("\n");
        if(m_InEdges != null)
        {
            size = m_InEdges.size();
            for(index = 0; index < size; index++)
            {
                retValue.append("Edge " + index);
                retValue.append(": ");
                retValue.append(m_InEdges.elementAt(index).toString());
                retValue.append("\n");
            }
            if(size == 0)
            {
                retValue.append("\t NULL ");
                retValue.append("\n");    
            }        
        }
        else
        {
            retValue.append("\t NULL ");
        }
        
        retValue.append("Out Edge List:");
        retValue.append("\n");        
        if(m_OutEdges != null)
        {
            size = m_OutEdges.size();
            for(index = 0; index < size; index++)
            {
                retValue.append("Edge " + index);
                retValue.append("   : ");
                retValue.append(m_OutEdges.elementAt(index).toString());
                retValue.append("\n");
            }
            if(size == 0)
            {
                retValue.append("\t NULL ");
                retValue.append("\n");    
            }        
        }
        else
        {
            retValue.append("\t NULL ");
        }
        
        return retValue.toString();
    }
    
}
