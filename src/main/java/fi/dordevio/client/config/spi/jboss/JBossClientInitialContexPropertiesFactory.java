package fi.dordevio.client.config.spi.jboss;

import fi.dordevio.common.config.spi.InitialContexPropertiesFactory;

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
 * A JBoss client implementation of {@link InitialContexPropertiesFactory}, which also sets j2ee.clientName.
 */
public class JBossClientInitialContexPropertiesFactory implements InitialContexPropertiesFactory, Serializable {

    /**
     * Prefix name for initial context factory parameter. Factory name in properties
     * must use this string as prefix and end with the class name using the factory.
     */
    private static final String FACTORY_PREFIX = "ic.factory.";
    
    /**
     * Prefix name for initial context provider URL parameter. Provider URL in properties
     * must use this string as prefix and end with the class name using the provider URL.
     */
    private static final String PROVIDER_URL_PREFIX = "ic.provider.url.";
    
    /**
     * Prefix name for initial context package name parameter. Package names in properties
     * must use this string as prefix and end with the class name using the URL packages.
     */
    private static final String URL_PKGS_PREFIX = "ic.url.pkgs.";
    
    /**
     * Initial context default factory name string.
     */
    private static final String DEFAULT_IC_FACTORY = "ic.factory.default";
    
    /**
     * Initial context default provider URL string.
     */
    private static final String DEFAULT_IC_URL = "ic.provider.url.default";
    
    /**
     * Initial context default packaged names string.
     */
    private static final String DEFAULT_URL_PKGS = "ic.url.pkgs.default";
    
    /**
     * J2EE Client name string for JBOSS property name.
     */
    private static final String JBOSS_IC_J2EE_CLIENT_NAME = "j2ee.clientName";
    
    /**
     * Default J2EE Client name string for JBOSS properties.
     */
    private static final String DEFAULT_JBOSS_CLIENT_NAME = "jboss.clientName.default";
    
    /**
     * Name prefix for J2EE Client name properties.
     */
    private static final String JBOSS_CLIENT_NAME_PREFIX = "jboss.clientName.";
    
    /**
     * Sole instance of initial context properties.
     */
    private Properties props;
    
    /**
     * Default factory name.
     */
    private String defaultICFactoryName;
    
    /**
     * Default provider URL.
     */
    private String defaultICProviderUrl;
    
    /**
     * Default package names.
     */
    private String defaultICUrlPkgs;
    
    /**
     * Default J2EE Client name.
     */
    private String defaultJBossJ2eeClientName;
    
    /** Default initial context. */
    private InitialContext defaultIC;
    
    /** Caches. */
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    
    /**
     * Creates a new instance.
     */
    public JBossClientInitialContexPropertiesFactory(Properties props) {
        // The Properties object is kept, not copied, and per-class keys are read from it on each
        // uncached call. So changes to it still affect classes whose context has not been built
        // yet.
        this.props = props;
        
        // A default setting counts only when it is non-blank. Otherwise the field stays null and
        // getDefaultIC leaves that entry out of the environment. The stored value is the untrimmed
        // text.
        String fName = props.getProperty(DEFAULT_IC_FACTORY);
        if (fName != null && fName.trim().length() > 0) {
            this.defaultICFactoryName = fName;
        }
        String pUrl = props.getProperty(DEFAULT_IC_URL);
        if (pUrl != null && pUrl.trim().length() > 0) {
            this.defaultICProviderUrl = pUrl;
        }
        String urlPkgs = props.getProperty(DEFAULT_URL_PKGS);
        if (urlPkgs != null && urlPkgs.trim().length() > 0) {
            this.defaultICUrlPkgs = urlPkgs;
        }
        String jbossCN = props.getProperty(DEFAULT_JBOSS_CLIENT_NAME);
        if (jbossCN != null && jbossCN.trim().length() > 0) {
            this.defaultJBossJ2eeClientName = jbossCN;
        }
    }
    
    /**
     * Get an {@link InitialContext}, which properties are created using 
     * the given class. Must always return an initial context. In other words, 
     * if no other properties are found, return the default.
     * 
     * @param clazz the class that creates the initial context.
     */
    public InitialContext getInitialContext(Class clazz) throws NamingException {
        
        // Keys are the prefix plus the fully qualified class name. For class x.y.Foo the factory
        // key is "ic.factory.x.y.Foo" and the URL key is "ic.provider.url.x.y.Foo".
        final String className = clazz.getName();
        InitialContext ic = (InitialContext)this.cache.get(className);
        if (ic != null) {
            return ic;
        }
        
        StringBuffer sb = new StringBuffer(FACTORY_PREFIX);
        sb.append(className);
        
        // Without a non-blank per-class factory the class gets the shared default context, even
        // when its URL, packages or client name are set. The default is not cached under this
        // class name, so each such call repeats this lookup.
        String fName = this.props.getProperty(sb.toString());
        if (fName == null || fName.trim().length() < 1) {
            return getDefaultIC();
        }
        
        // InitialContext takes its environment as a Hashtable, and Hashtable rejects null values,
        // so only non-blank entries are put.
        Hashtable ht = new Hashtable();
        ht.put(Context.INITIAL_CONTEXT_FACTORY, fName);
        
        sb = new StringBuffer(PROVIDER_URL_PREFIX);
        sb.append(className);
        
        String pUrl = this.props.getProperty(sb.toString());
        if (pUrl != null && pUrl.trim().length() > 0) {
            ht.put(Context.PROVIDER_URL, pUrl);
        }
        
        sb = new StringBuffer(URL_PKGS_PREFIX);
        sb.append(className);
        
        String urlPkgs = this.props.getProperty(sb.toString());
        if (urlPkgs != null && urlPkgs.trim().length() > 0) {
            ht.put(Context.URL_PKG_PREFIXES, urlPkgs);
        }
        sb = new StringBuffer(JBOSS_CLIENT_NAME_PREFIX);
        sb.append(className);
        
        String jbossCN = this.props.getProperty(sb.toString());
        if (jbossCN != null && jbossCN.trim().length() > 0) {
            ht.put(JBOSS_IC_J2EE_CLIENT_NAME, jbossCN);
        }
        
        // If construction throws NamingException nothing is cached, and the next call for this
        // class tries again.
        ic = new InitialContext(ht);
        this.cache.put(className, ic);
        
        return ic;
    }
    
    /**
     * Returns the default InitialContext. Initializes it if required.
     */
    private InitialContext getDefaultIC() throws NamingException {
        // The default context is built once, on first need, and the same instance is returned
        // afterwards.
        if (this.defaultIC == null) {
            if (this.defaultICFactoryName != null) {
                Hashtable ht = new Hashtable();
                ht.put(Context.INITIAL_CONTEXT_FACTORY, this.defaultICFactoryName);
                if (this.defaultICProviderUrl != null) {
                    ht.put(Context.PROVIDER_URL, this.defaultICProviderUrl);
                }
                if (this.defaultICUrlPkgs != null) {
                    ht.put(Context.URL_PKG_PREFIXES, this.defaultICUrlPkgs);
                }
                if (this.defaultJBossJ2eeClientName != null) {
                    ht.put(JBOSS_IC_J2EE_CLIENT_NAME, this.defaultJBossJ2eeClientName);
                }
                this.defaultIC = new InitialContext(ht);
            }
            else {
                // With no default factory configured, the no-argument constructor takes its
                // environment from JNDI system properties and jndi.properties. The default URL,
                // packages and client name settings are then ignored.
                this.defaultIC = new InitialContext();
            }
        }
        return this.defaultIC;
    }
    
    
}
