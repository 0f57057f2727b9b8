package net.syralia.rm.webadmin;

/**
 * Thrown when a restriction report cannot be built.
 */
public class RestrictionReportException extends Exception {

    /**
     * Only a message is carried, with no cause attached.
     */
    public RestrictionReportException(String message) {
        super(message);
    }
}
