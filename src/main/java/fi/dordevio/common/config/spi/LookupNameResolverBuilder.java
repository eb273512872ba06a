/*
 * Contract for creating a LookupNameResolver, failing with ConfigException.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;

public interface LookupNameResolverBuilder {

  public LookupNameResolver createLookupNameResolver() throws ConfigException;

}
