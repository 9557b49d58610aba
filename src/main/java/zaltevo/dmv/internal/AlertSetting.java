package zaltevo.dmv.internal;

/**
 * One alert destination of a node (an e-mail address or an SNMP trap destination).
 */
public interface AlertSetting {

    /**
     * @return 0 for an e-mail (SMTP) destination, 1 for an SNMP trap destination.
     */
    int getType();

    /**
     * @return the destination object (a String for mail, an SNMPDestination for traps).
     */
    Object getDestination();

    /**
     * @return the destination as text for display.
     */
    String getDestinationDisplay();
}
