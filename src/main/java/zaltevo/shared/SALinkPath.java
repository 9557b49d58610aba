package zaltevo.shared;

import java.net.InetAddress;

/**
 * A path to one controller of a storage array: directly over the network, or through a host
 * agent (a server link).
 */
public interface SALinkPath extends LinkPath
{
   public InetAddress getIPAddress();

   /**
    * Returns the reference token of the controller the path leads to.
    */
   public byte[] getControllerRef();

   /**
    * Returns the world wide name of the storage array.
    */
   public byte[] getSAId();

   /**
    * Returns true when the path goes through a host agent.
    */
   public boolean isServerLink();
}
