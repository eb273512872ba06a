/*
 * Contract for producing a UUID string from a caller-supplied discriminator object.
 */
package fi.dordevio.common.config.spi;

import java.io.Serializable;

public interface UUIDFactory extends Serializable {

  public String generateUUID(Object discriminator);
}
