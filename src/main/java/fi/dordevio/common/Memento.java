package fi.dordevio.common;

import java.io.Serializable;

/**
 * Basic interface for all Classes creating their Memento state.
 *
 */
public interface Memento extends Serializable {
    /**
     * Create a memento.
     * @throws CloneNotSupportedException if object does not support clone operation.
     */
    void createMemento() throws CloneNotSupportedException;
    
    /**
     * Restore old memento state.
     */
    void restoreMemento();
}
