package zaltevo.services.sa;

/**
 * A device coupler that takes part in a service broker.
 */
public interface ServiceBrokerSupport
{
    /**
     * Defines the coupler's services at the broker.
     */
    public void initializeServices(ServiceBroker broker);

    public byte[] getDeviceID();

    public String getDeviceName();
}
