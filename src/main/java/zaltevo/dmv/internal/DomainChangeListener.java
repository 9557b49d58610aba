package zaltevo.dmv.internal;

/**
 * Receives the changes of the device domain (nodes discovered or removed).
 */
public interface DomainChangeListener {

    void domainChanged(DomainChangeEvent event);
}
