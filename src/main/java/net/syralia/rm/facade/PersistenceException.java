/*
 * Wraps another exception and reports its message and string form as this exception's own.
 */
package net.syralia.rm.facade;

public class PersistenceException extends Exception {
    
    public PersistenceException (Exception e) {
	wrapped = e;
    }

    public String getMessage() {
	return wrapped.getMessage();
    }

    public String toString() {
	return wrapped.toString();
    }

    private Exception wrapped;	
}
