package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * A factory that finds devices of one kind and builds their nodes for the <code>NodeProvider</code>.
 */
public interface DeviceFactory {

    /**
     * Discovers the devices at the given address.
     *
     * @return the discovered nodes; the first one carries the out edge to the host.
     */
    DomainNode[] discoverDevices(InetAddress ip) throws NodeProviderException;

    /**
     * Asks a host agent (server node) again for the devices it manages.
     */
    DomainNode[] refreshNode(DomainNode serverNode) throws NodeProviderException;

    /**
     * Starts the factory's monitoring.
     */
    void start();

    /**
     * Runs an automatic discovery and returns the new edges, or null.
     */
    Edge[] startAutoDiscovery();

    /**
     * Stops every thread of the factory.
     */
    void stop();
}
