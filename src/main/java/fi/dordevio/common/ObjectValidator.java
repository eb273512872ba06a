package fi.dordevio.common;

import java.io.Serializable;

/**
 * Basic interface which defines the Validator object.
 */
public interface ObjectValidator extends Serializable {
    
    /**
     * Validate the object.
     * @param obj the object to be validated.
     * @return true if the object is valid, false otherwise.
     */
    boolean isValid(Object obj);
}
