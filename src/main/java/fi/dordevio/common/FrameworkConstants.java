package fi.dordevio.common;

/**
 * Constants for the Framework. 
 * 
 */
public class FrameworkConstants {

    /**
     * Logger prefix.
     */
    public static final String LOGGER_PREFIX = "DORDEVIO.";
    
    /** JNDI name of the user transaction. */
    public static final String JNDI_TRANSACTION = "java:comp/UserTransaction";
}
