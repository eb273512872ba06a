package fi.dordevio.common;

import java.io.Serializable;

/**
 * A basic interface for all Commands that indicates if the Command has changed
 * the product and the change is not yet persisted.
 * 
 *
 */
public interface DirtyMarker extends Serializable {

    /**
     * Serializable version ID.
     */
    long serialVersionUID = 8018831364647827686L;
    
    /**
     * Policy which any configurable Checker implements.
     */
    void setDirty();
    
    /**
     * Policy which any configurable Checker implements.
     * @return whether the command has been modified.
     */
    boolean isDirty();
    
    /**
     * Policy which any configurable Checker implements. Should be called when
     * the command has been persisted.
     */
    void resetDirty();
    
    /**
     * Policy which any configurable Checker implements.
     */
    void setNew();
    
    /**
     * Policy which any configurable Checker implements.
     * @return whether the command is new.
     */
    boolean isNew();
    
    /**
     * Policy which any configurable Checker implements. Should be called when
     * the command has been persisted.
     */
    void resetNew();
    
    /**
     * Policy which any configurable Checker implements.
     * @return if the command has been deleted.
     */
    boolean isDeleted();
    
    /**
     * Policy which any configurable Checker implements.
     */
    void setDeleted();
    
    /**
     * Policy which any configurable Checker implements.
     */
    void resetDeleted();
}
