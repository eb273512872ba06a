package fi.dordevio.common.config;

/**
 * Used to indicate that the configuration could not be read or used.
 * 
 *
 */
public class ConfigException extends Exception {

    /**
     * Creates a new instance.
     */
    public ConfigException() {
        super();
    }

    /**
     * Creates a new ConfigException
     * @param message the exception message
     */
    public ConfigException(String message) {
        super(message);
    }

    /**
     * Creates a new ConfigException
     * @param cause the root cause
     */
    public ConfigException(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new ConfigException
     * @param message the exception message
     * @param cause throwable
     */
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

}
