/*
 * Gives static access to a single InitialContexPropertiesFactory. The first call to
 * getInitialContext loads SingletonHolder, whose initializer runs the constructor. init then reads
 * the builder class name from ConfigurationManager, instantiates that builder reflectively and
 * asks it for the factory. Later calls delegate straight to that factory.
 */
package fi.dordevio.common.servicelocator;

import fi.dordevio.common.FrameworkConstants;
import fi.dordevio.common.config.ConfigException;
import fi.dordevio.common.config.ConfigurationManager;
import fi.dordevio.common.config.spi.InitialContexPropertiesFactory;
import fi.dordevio.common.config.spi.InitialContexPropertiesFactoryBuilder;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitialContextManager {

  /** The logger name; shares the LookupNameManager category. */
  private static final String LOGGER_NAME;

  /** The Log instance for this class. */
  private static final Log log;

  /**
   * Stays null if init fails, since the caught failures are only logged; getInitialContext then
   * throws a NullPointerException on each call.
   */
  private InitialContexPropertiesFactory factory;

  /**
   * Gets InitialContex for the given class
   * 
   * @param clazz
   * @return the InitialContext for the class
   * @see InitialContexPropertiesFactory#getInitialContext(Class)
   */
  public static InitialContext getInitialContext(Class clazz)
      throws NamingException {
    return getInstance()._getInitialContext(clazz);
  }

  private InitialContext _getInitialContext(Class clazz)
      throws NamingException {
    return factory.getInitialContext(clazz);
  }

  private InitialContextManager() {
    super();
    init();
  }

  /**
   * Creates the InitialContexPropertiesFactory with the configured builder.
   */
  private void init() {
    String factoryBuilderName = ConfigurationManager
        .getInitialContexPropertiesBuilder();
    try {
      // The named builder class needs an accessible no-argument constructor for newInstance. An
      // exception not caught below, such as a ClassCastException when the class does not implement
      // the builder interface, escapes the holder's static initializer as an
      // ExceptionInInitializerError.
      Class factoryBuilderClass = Class.forName(factoryBuilderName);
      InitialContexPropertiesFactoryBuilder builder = (InitialContexPropertiesFactoryBuilder) factoryBuilderClass
          .newInstance();
      factory = builder.createICPropertiesFactoryBuilder();
    } catch (ClassNotFoundException e) {
      log.error("InitialContexPropertiesFactoryBuilder "
          + factoryBuilderName + " class not found.", e);
    } catch (InstantiationException e) {
      log
          .error("Cannot instantiate InitialContexPropertiesFactoryBuilder "
              + factoryBuilderName + ".", e);
    } catch (IllegalAccessException e) {
      log
          .error("Cannot instantiate InitialContexPropertiesFactoryBuilder "
              + factoryBuilderName + ".", e);
    } catch (ConfigException e) {
      log.error("Cannot create InitialContexPropertiesFactory with "
          + factoryBuilderName + ".", e);
    }
  }

  private static final InitialContextManager getInstance() {
    return SingletonHolder._singleton;
  }

  /**
   * The Singleton holder; the instance is created on first use.
   */
  private static final class SingletonHolder {
    /**
     * The holder class initializes only when getInstance first reads this field. This makes
     * creation lazy and, by the class initialization rules, run once even with concurrent callers.
     * The outer class's static block has already set log by then.
     */
    static final InitialContextManager _singleton = new InitialContextManager();
  }

  static {
    LOGGER_NAME = new StringBuffer().append(FrameworkConstants.LOGGER_PREFIX)
        .append(LookupNameManager.class.getName()).toString();

    log = LogFactory.getLog(LOGGER_NAME);

  }
}
