package fi.dordevio.common;

import java.io.Serializable;

/**
 * Basic interface for all TOs. This interface is used as Marker. Since 
 * TOs are very simplistic last resort for transferring data between JVMs it's
 * counterproductive to utilize complex configuration setups for TOs, which could
 * hinder a portability of the application when porting to other J2EE containers.
 *
 */
public interface TransferObject extends Serializable {
    /**
     * Serializable version ID.
     */
    long serialVersionUID = -4611289025041546673L;
}
