package zaltevo.services.sa;

import zaltevo.shared.DeviceCoupler;

/**
 * Lets the couplers of different devices offer services to each other (for example the address
 * of a remote mirror's array).
 */
public interface ServiceBroker
{
    /**
     * Offers a service of the given coupler under the given name.
     */
    public void defineService(String serviceName, DeviceCoupler coupler, Object serviceProvider);

    /**
     * Returns the couplers that offer the named service.
     */
    public DeviceCoupler[] devicesSupportingService(String service);

    /**
     * Returns the named service of the coupler, or null.
     */
    public Object getServiceForDevice(String service, DeviceCoupler coupler);

    public byte[] getDeviceIdentifier(DeviceCoupler coupler);

    public String getDeviceName(DeviceCoupler coupler);

    /**
     * Returns the coupler of the device with the given world wide name, or null.
     */
    public DeviceCoupler getDeviceWithWWN(byte[] wwn);
}
