package fi.dordevio.common.config;

import java.io.Serializable;

/**
 * Used to indicate that the configuration could not be found. When this is catched
 * the configuration could be created. 
 * 
 *
 */
public class ConfigNotFound extends ConfigException implements Serializable {

    /**
     * Creates a new instance.
     */
    public ConfigNotFound() {
        // Each constructor only passes its arguments to the matching ConfigException constructor.
        // The separate type is what lets callers catch a missing configuration on its own.
        super();
    }

    /**
     * Creates a new ConfigNotFound
     * @param message the exception message
     */
    public ConfigNotFound(String message) {
        super(message);
    }

    /**
     * Creates a new ConfigNotFound
     * @param cause the root cause
     */
    public ConfigNotFound(Throwable cause) {
        super(cause);
    }

    /**
     * Creates a new ConfigNotFound
     * @param message the exception message
     * @param cause throwable
     */
    public ConfigNotFound(String message, Throwable cause) {
        super(message, cause);
    }

}
