/*
 * Builds JNDI InitialContext objects per requesting class from a Properties set whose keys are a
 * prefix plus the class's fully qualified name. The constructor reads the three default keys once.
 * getInitialContext looks for a class-specific factory key; when one exists it builds a context
 * and caches it under the class name, and otherwise it falls back to getDefaultIC, which creates
 * one shared default context on first need.
 */
package fi.dordevio.common.config.spi;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * @see #getInitialContext(Class)
 */
public class DefaultInitialContexPropertiesFactory implements
    InitialContexPropertiesFactory, Serializable {

  /**
   * Per-class keys are a prefix plus Class.getName(); for example ic.factory.a.b.Foo names the
   * context factory class for a.b.Foo.
   */
  private static final String FACTORY_PREFIX = "ic.factory.";

  private static final String PROVIDER_URL_PREFIX = "ic.provider.url.";

  private static final String URL_PKGS_PREFIX = "ic.url.pkgs.";

  private static final String DEFAULT_IC_FACTORY = "ic.factory.default";

  private static final String DEFAULT_IC_URL = "ic.provider.url.default";

  private static final String DEFAULT_URL_PKGS = "ic.url.pkgs.default";

  private Properties props;

  private String defaultICFactoryName;

  private String defaultICProviderUrl;

  private String defaultICUrlPkgs;

  private String defaultJBossJ2eeClientName;

  private InitialContext defaultIC;

  /**
   * Holds only contexts for classes with their own factory key, so classes that use the default
   * miss here on every call and reach getDefaultIC again.
   */
  private Map cache = Collections.synchronizedMap(new HashMap());

  /**
   * Creates new instance of DefaultInitialContexPropertiesFactory class.
   * 
   * @param props
   *          properties
   */
  public DefaultInitialContexPropertiesFactory(Properties props) {
    super();
    this.props = props;

    String fName = props.getProperty(DEFAULT_IC_FACTORY);
    // Blank or whitespace-only values count as absent and leave the field null; a non-blank value
    // is stored untrimmed.
    if (fName != null && fName.trim().length() > 0) {
      defaultICFactoryName = fName;
    }

    String pUrl = props.getProperty(DEFAULT_IC_URL);
    if (pUrl != null && pUrl.trim().length() > 0) {
      defaultICProviderUrl = pUrl;
    }

    String urlPkgs = props.getProperty(DEFAULT_URL_PKGS);
    if (urlPkgs != null && urlPkgs.trim().length() > 0) {
      defaultICUrlPkgs = urlPkgs;
    }

  }

  /**
   * Gets InitialContext for this clazz.
   * <p>
   * Initial Context property name format:<br/>
   * ic.{factory|provider.url|url.pkgs}.{FQCN}<br/>
   * Classes without their own factory property get the default
   * InitialContext.
   * </p>
   * 
   * @param clazz
   *          the clazz
   * @return the InitialContext.
   * @see InitialContexPropertiesFactory#getInitialContext(java.lang.Class)
   */
  public InitialContext getInitialContext(Class clazz) throws NamingException {

    String className = clazz.getName();

    InitialContext ic = (InitialContext) cache.get(className);
    if (ic == null) {
      StringBuffer sb = new StringBuffer(FACTORY_PREFIX);
      sb.append(className);
      String fName = props.getProperty(sb.toString());

      // The per-class URL and package keys are read only when the class has its own factory key;
      // with only ic.provider.url.a.b.Foo set, a.b.Foo still gets the default context.
      if (fName != null && fName.trim().length() > 0) {

        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, fName);

        sb = new StringBuffer(PROVIDER_URL_PREFIX);
        sb.append(className);
        String pUrl = props.getProperty(sb.toString());
        if (pUrl != null && pUrl.trim().length() > 0) {
          ht.put(Context.PROVIDER_URL, pUrl);
        }
        sb = new StringBuffer(URL_PKGS_PREFIX);
        sb.append(className);
        String urlPkgs = props.getProperty(sb.toString());
        if (urlPkgs != null && urlPkgs.trim().length() > 0) {
          ht.put(Context.URL_PKG_PREFIXES, urlPkgs);
        }
        ic = new InitialContext(ht);
        cache.put(className, ic);

      } else {

        ic = getDefaultIC();
      }
    }

    return ic;
  }

  /**
   * @return the default InitialContext
   */
  private InitialContext getDefaultIC() throws NamingException {
    if (defaultIC == null) {
      // Without a default factory, the default URL and packages are ignored, and the no-argument
      // constructor takes its environment from JNDI's standard sources such as system properties
      // and jndi.properties.
      if (defaultICFactoryName != null) {
        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, defaultICFactoryName);
        if (defaultICProviderUrl != null) {
          ht.put(Context.PROVIDER_URL, defaultICProviderUrl);
        }
        if (defaultICUrlPkgs != null) {
          ht.put(Context.URL_PKG_PREFIXES, defaultICUrlPkgs);
        }

        defaultIC = new InitialContext(ht);
      } else {
        defaultIC = new InitialContext();
      }
    }
    return defaultIC;
  }

}
