/*
 * Contract for builders that create an InitialContexPropertiesFactory, reporting configuration
 * failures as ConfigException.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;

/**
 * The InitialContexPropertiesFactory builder interface.
 */

public interface InitialContexPropertiesFactoryBuilder {

  public InitialContexPropertiesFactory createICPropertiesFactoryBuilder()
      throws ConfigException;
}
