/*
 * Maps a class to a java:comp/env JNDI name using lookup properties. The key home. plus the class
 * name gives an EJB home name, and dao. plus the class name gives a DataSource name, with
 * dao.default as the fallback. The resolved value is appended to java:comp/env/ unchecked.
 */
package fi.dordevio.common.config.spi;

import fi.dordevio.common.config.ConfigException;

import java.io.Serializable;
import java.util.Properties;
import java.util.Set;

public class DefaultLookupNameResolver implements LookupNameResolver,
    Serializable {

  /** The serialVersionUID . */
  static final long serialVersionUID = 7873909425405209481L;

  protected static final String HOME_PREFIX = "home.";

  protected static final String DAO_PREFIX = "dao.";

  protected static final String DEFAULT_DAO = "dao.default";

  protected static final String JAVA_COMP_ENV = "java:comp/env/";

  protected Properties props;

  protected String defaultDSLookupName;

  /**
   * Creates the resolver from the given lookup properties.
   */
  public DefaultLookupNameResolver(Properties lookupProps) {
    super();
    this.props = lookupProps;

    String defaultDS = props.getProperty(DEFAULT_DAO);
    if (defaultDS != null) {
      defaultDSLookupName = defaultDS;
    }
  }

  /**
   * @return the home JNDI lookup name.
   * @see fi.dordevio.common.config.spi.LookupNameResolver#getHomeLookupName(java.lang.Class)
   */
  public String getHomeLookupName(Class clazz) throws ConfigException {
    StringBuffer sb = new StringBuffer(HOME_PREFIX);
    sb.append(clazz.getName());

    String lookupName = props.getProperty(sb.toString());
    sb = new StringBuffer(JAVA_COMP_ENV);
    // A missing home key leaves lookupName null, and StringBuffer.append(null) adds the text null,
    // giving java:comp/env/null; home.a.b.FooHome=ejb/Foo gives java:comp/env/ejb/Foo.
    sb.append(lookupName);

    return sb.toString();
  }

  /**
   * @return the DataSource JNDI lookup name.
   * @see fi.dordevio.common.config.spi.LookupNameResolver#getDataSourceLookupName(java.lang.Class)
   */
  public String getDataSourceLookupName(Class clazz) throws ConfigException {
    StringBuffer sb = new StringBuffer(DAO_PREFIX);
    sb.append(clazz.getName());
    String lookupName = props.getProperty(sb.toString());
    // With neither a class key nor dao.default, the result is likewise java:comp/env/null.
    if (lookupName == null) {
      lookupName = defaultDSLookupName;
    }
    sb = new StringBuffer(JAVA_COMP_ENV);
    sb.append(lookupName);
    return sb.toString();
  }

  public Set getFQCNLookupNameMapping() throws ConfigException {
    // Returns the Properties' live entry view, which holds every key, prefixed or default, not
    // just class mappings.
    return props.entrySet();
  }

}
