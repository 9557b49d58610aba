package zaltevo.dmv.internal;

/**
 * Receives the shutdown of a device coupler (a closed array window).
 */
public interface DeviceCouplerShutdownListener {

    void deviceCouplerShutdown(DeviceCouplerShutdownEvent event);
}
