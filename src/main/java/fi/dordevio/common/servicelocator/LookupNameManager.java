package fi.dordevio.common.servicelocator;

import fi.dordevio.common.FrameworkConstants;
import fi.dordevio.common.config.ConfigException;
import fi.dordevio.common.config.ConfigurationManager;
import fi.dordevio.common.config.spi.LookupNameResolver;
import fi.dordevio.common.config.spi.LookupNameResolverBuilder;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LookupNameManager {

  /** The name of this class for logging. */
  private static final String LOGGER_NAME;

  /** The Log instance for this class. */
  private static final Log log;

  private LookupNameResolver resolver;

  /**
   * Look for lookup name for the clazz home interface.
   * 
   * @return the lookup name for the clazz home interface. Or null if the
   *         resolver fails.
   * @see LookupNameResolver#getHomeLookupName(Class)
   */
  public static String getHomeLookupName(Class clazz) {
    return getInstance()._getHomeLookupName(clazz);
  }

  /**
   * Look for DataSource lookup name for the clazz.
   * 
   * @return the lookup name for the clazz. Or the default lookup name.
   * @see LookupNameResolver#getDataSourceLookupName(Class)
   */
  public static String getDAOLookupName(Class clazz) {
    return getInstance()._getDAOLookupName(clazz);
  }

  /**
   * Gets the configured class name to lookup name mappings.
   * 
   * @return the mappings, or an empty set if the resolver fails.
   * @see LookupNameResolver#getFQCNLookupNameMapping()
   */
  public static Set getFQCNLookupNameMapping() {
    return getInstance()._getFQCNLookupNameMapping();
  }

  private Set _getFQCNLookupNameMapping() {
    Set set = null;
    try {
      set = resolver.getFQCNLookupNameMapping();
    } catch (ConfigException e) {
      log
          .error("Looking for home lookup names failed. Reason: "
              + e.getMessage(), e);
      set = new HashSet();
    }
    return set;
  }

  private String _getHomeLookupName(Class clazz) {
    String lookupName = null;
    try {
      lookupName = resolver.getHomeLookupName(clazz);
    } catch (ConfigException e) {
      log.error("Looking for home lookup name for: " + clazz.getName()
          + " failed. Reason: " + e.getMessage(), e);
    }
    if (log.isDebugEnabled()) {
      log.debug("Looking for home lookup name for: " + clazz.getName()
          + " result: " + lookupName);
    }
    return lookupName;
  }

  private String _getDAOLookupName(Class clazz) {
    String lookupName = null;
    try {
      lookupName = resolver.getDataSourceLookupName(clazz);
    } catch (ConfigException e) {
      log.error("Looking for DataSource lookup name for: "
          + clazz.getName() + " failed. Reason: " + e.getMessage(), e);
    }
    if (log.isDebugEnabled()) {
      log.debug("Looking for DataSource lookup name for: "
          + clazz.getName() + " result: " + lookupName);
    }
    return lookupName;
  }

  private LookupNameManager() {
    super();
    init();
  }

  /**
   * Creates the LookupNameResolver with the configured builder.
   */
  private void init() {
    String builderName = ConfigurationManager
        .getLookupNameResolverBuilder();
    try {
      Class builderClass = Class.forName(builderName);

      LookupNameResolverBuilder builder = (LookupNameResolverBuilder) builderClass
          .newInstance();
      resolver = builder.createLookupNameResolver();

    } catch (ConfigException e) {
      log.error("Failed to create LookupNameResolver.", e);
    } catch (ClassNotFoundException e) {
      log.error("LookupNameResolverBuilder " + builderName
          + " class not found.", e);
    } catch (InstantiationException e) {
      log.error("Cannot instantiate LookupNameResolverBuilder "
          + builderName + ".", e);
    } catch (IllegalAccessException e) {
      log.error("Cannot instantiate LookupNameResolverBuilder "
          + builderName + ".", e);
    }

  }

  private static final LookupNameManager getInstance() {
    return SingletonHolder._singleton;
  }

  /**
   * The Singleton holder; the instance is created on first use.
   */
  private static final class SingletonHolder {
    static final LookupNameManager _singleton = new LookupNameManager();
  }

  static {
    LOGGER_NAME = new StringBuffer().append(FrameworkConstants.LOGGER_PREFIX)
        .append(LookupNameManager.class.getName()).toString();

    log = LogFactory.getLog(LOGGER_NAME);

  }
}
