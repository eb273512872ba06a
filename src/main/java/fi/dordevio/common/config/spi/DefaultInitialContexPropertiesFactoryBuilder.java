/*
 * Supplies the default InitialContexPropertiesFactory by loading
 * InitialContexProperties.properties through ConfigurationManager, passing this builder's class,
 * and wrapping the properties in a DefaultInitialContexPropertiesFactory.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;
import fi.dordevio.common.config.ConfigurationManager;

import java.util.Properties;

public class DefaultInitialContexPropertiesFactoryBuilder implements
    InitialContexPropertiesFactoryBuilder {
  private static final String IC_PROPERTY_FILE = "InitialContexProperties.properties";

  public DefaultInitialContexPropertiesFactoryBuilder() {
    super();
  }

  /**
   * @see fi.dordevio.common.config.spi.InitialContexPropertiesFactoryBuilder#createICPropertiesFactoryBuilder()
   */
  public InitialContexPropertiesFactory createICPropertiesFactoryBuilder()
      throws ConfigException {

    // A ConfigException from loading propagates, so no factory is created.
    Properties props = ConfigurationManager.getConfigProperties(
        IC_PROPERTY_FILE, getClass(), null);
    return new DefaultInitialContexPropertiesFactory(props);
  }

}
