package zaltevo.shared;

/**
 * Receives the indications of a device monitor.
 */
public interface IndicationListener
{
   public void informed(IndicationEvent event);
}
