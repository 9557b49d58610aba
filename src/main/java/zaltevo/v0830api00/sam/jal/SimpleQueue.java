package zaltevo.v0830api00.sam.jal;

/**
  * A simple queue class which will serve most
  * standard queueing purposes.
**/
public class SimpleQueue {

	private java.util.Vector m_Queue;

  /**
    * Create a new queue.
  **/
  public SimpleQueue() {
  	     // The methods lock the queue, so a read-then-remove pair happens as one step for other
  	     // callers of this class.
  	     m_Queue = new java.util.Vector();
  }
  	
  /*
    * Remove and return the object at the head of the
    * queue, or null if the queue is empty.
  **/
  synchronized public java.lang.Object dequeue() {
  	java.lang.Object retObj = null;
    
    try{
    	// On an empty queue firstElement throws NoSuchElementException, which becomes null. A
    	// stored null cannot be told apart from an empty queue.
    	retObj = m_Queue.firstElement();
    	m_Queue.removeElementAt(0);
    }
    catch (java.util.NoSuchElementException e) {
    	retObj = null;
    }

    return retObj;
  }
  	
  /**
    * Returns an enumeration of this queue's elements.
    *
    * @see java.util.Enumeration
  **/
  synchronized public java.util.Enumeration elements() {
  	// The enumeration is used after the lock is released, so a concurrent dequeue can change what
  	// it returns.
  	return m_Queue.elements();
  }
  	
  /*
    * Enqueue an object at the tail of the queue.
  **/
  synchronized public void enqueue(java.lang.Object obj) {
  	m_Queue.addElement( obj );
  }
  	
  /**
    * Return but don't remove the object at
    * the head of the queue, or null if the queue is empty.
  **/
  synchronized public java.lang.Object peek() {
  	java.lang.Object retObj = null;
    
    try{
		  retObj = m_Queue.firstElement();
    }
    catch (java.util.NoSuchElementException e) {
    	retObj = null;
    }
  	
    return retObj;
  }
  	
  /**
    * If the queue is not empty, move the object
    * at the head of the queue to the tail and return it.
    * Return null if the queue is empty.
  **/
  synchronized public java.lang.Object shift() {
  	java.lang.Object retObj = null;
    
    try{
		  retObj = m_Queue.firstElement();
      m_Queue.removeElementAt(0);
      // With one element, shift returns it and leaves the queue unchanged.
      m_Queue.addElement(retObj);
    }
    catch (java.util.NoSuchElementException e) {
    	retObj = null;
    }
  	
    return retObj;
  }
  	
  /**
    * Return the size of the vectored queue.
  **/
  public int size() {
  	// This method is not synchronized and relies on Vector's own locking for size().
  	return m_Queue.size();
  }
  	
  /**
    * Return, but don't remove, the object at the
    * tail of the queue, or null if the queue is empty.
  **/
  synchronized public java.lang.Object tail() {
  	java.lang.Object retObj = null;
    
    try{
		  retObj = m_Queue.lastElement();
    }
    catch (java.util.NoSuchElementException e){
    	retObj = null;
    }

    return retObj;
  }
}
