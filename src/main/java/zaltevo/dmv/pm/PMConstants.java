package zaltevo.dmv.pm;

/**
 * The interface that the monitor's server, its client, the messages they exchange, the monitor's
 * exceptions and the data store proxy share; they write its codes as plain numbers.
 */
public interface PMConstants
{
}
