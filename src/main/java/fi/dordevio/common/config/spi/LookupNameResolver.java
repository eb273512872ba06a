/*
 * Contract for resolving JNDI lookup names for EJB homes and DataSources by class, and for
 * exposing the underlying class-to-name mappings.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;

import java.io.Serializable;
import java.util.Set;

public interface LookupNameResolver extends Serializable {

  public abstract String getHomeLookupName(Class clazz) throws ConfigException;

  public abstract String getDataSourceLookupName(Class clazz)
      throws ConfigException;

  public abstract Set getFQCNLookupNameMapping() throws ConfigException;

}
