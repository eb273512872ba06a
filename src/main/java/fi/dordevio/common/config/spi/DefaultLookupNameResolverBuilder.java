/*
 * Creates the default LookupNameResolver from lookup.properties, opened through
 * ConfigurationManager with LookupNameResolver.class passed as the reference class.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;
import fi.dordevio.common.config.ConfigurationManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultLookupNameResolverBuilder implements
    LookupNameResolverBuilder {
  private static final String LOOKUP_PROPERTY_FILE = "lookup.properties";

  public DefaultLookupNameResolverBuilder() {
    super();
  }

  public LookupNameResolver createLookupNameResolver() throws ConfigException {
    InputStream is = ConfigurationManager.getInputStream(LOOKUP_PROPERTY_FILE,
        LookupNameResolver.class, null);
    Properties props = new Properties();
    // A null stream and an IOException both become a ConfigException; on success the
    // try-with-resources closes the stream once the properties are loaded.
    if (is != null)
      try (is) {
        props.load(is);
        return new DefaultLookupNameResolver(props);
      } catch (IOException e) {
        throw new ConfigException("Failed to load lookup.properties.", e);
      }
    else
      throw new ConfigException("Failed to get InputStream for lookup.properties");
  }
}
