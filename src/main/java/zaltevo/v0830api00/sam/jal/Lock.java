package zaltevo.v0830api00.sam.jal;

/**
 * Used for locking objects in a monitor.  Checks to see if we are locking it
 * from the same thread.<BR>
 */
public class Lock
{
    private Thread m_TransactionThread = null;

    /**
     * Clear a lock.
     */
    public synchronized void clearLock()
    {
        // Any thread can clear the lock, and one call releases it however many times the owner
        // called setLock. notifyAll wakes every waiter so each one rechecks the owner.
        m_TransactionThread = null;
        notifyAll();
    }
    /**
     * Set a lock.
     */
    public synchronized void setLock()
    {
        // The owner is recorded only after waiting, and a thread that already holds the lock
        // passes straight through.
        waitLock();
        m_TransactionThread = Thread.currentThread();
    }
    /**
     * Wait for a lock to clear.
     */
    public synchronized void waitLock()
    {
        if ( Thread.currentThread() == m_TransactionThread ) {
            return;
        }
        boolean interrupted = false;
        while( m_TransactionThread != null ) {
            try {
                wait();
            } catch ( InterruptedException e ) {
                interrupted = true;  //  Keep waiting after interruption.
            }
        }
        if ( interrupted ) {
            Thread.currentThread().interrupt();
        }
    }
}
