package fi.dordevio.common.config;

import fi.dordevio.common.FrameworkConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.modeler.ManagedBean;
import org.apache.commons.modeler.Registry;

/**
 * Loads the application configuration from property files and registers
 * the configured MBeans.
 * 
 *
 */
public final class ConfigurationManager {

    /** 
     * Configuration directory system property name. 
     */
    public static final String SYS_PROP_CONFIG_DIR = "fi.dordevio.config.dir";
    
    /**
     * Application property configuation file.
     */
    public static final String CONFIGURATION_FILE = "config.properties";
    
    /** 
     * Configuration Application mode property name. 
     */
    public static final String CONFIG_APPLICATION_MODE = "application.mode";
    
    /** 
     * Configuration File MBeans property name. 
     */
    public static final String CONFIG_FILE_MBEANS = "config.file.mbeans";
    
    /** 
     * Configuration Lookup name builder class property name. 
     */
    public static final String CONFIG_LOOKUP_BUILDER = "config.lookup.name.builder";
    
    /** 
     * Configuration Initial Context property properties builder class property name. 
     */
    public static final String CONFIG_IC_BUILDER = "config.initial.context.properties.builder";
    
    /** 
     * Configuration UUID Factory builder class property name. 
     */
    public static final String CONFIG_UUID_FACTORY = "config.uuid.factory";
    
    /** Application mode for POJO. */
    public static final String APPLICATION_MODE_POJO = "pojo";
    
    /** 
     * Default lookup name resolver builder class name. 
     */
    private static final String DEFAULT_LOOKUP_RESOLVER_BUILDER = 
        "fi.dordevio.common.config.spi.DefaultLookupNameResolverBuilder";
    /** 
     * Default initial context properties builder class name. 
     */
    private static final String DEFAULT_IC_PROPS_BUILDER = 
        "fi.dordevio.common.config.spi.DefaultInitialContexPropertiesFactoryBuilder";
    
    /** 
     * Default UUID factory class name: none, as there is no default UUIDFactory. 
     */
    private static final String DEFAULT_UUID_FACTORY = null;
    
    
    /** Logger name. */
    private static final String LOGGER_NAME = 
        new StringBuffer(FrameworkConstants.LOGGER_PREFIX)
        .append(ConfigurationManager.class.getName())
        .toString(); 
    
    /** Sole logging instance. */
    private static final Log log = LogFactory.getLog(LOGGER_NAME);
    
    /** ConfigurationManager instance. */
    private static ConfigurationManager me = null;
    
    /** 
     * Configuration directory of the application for the Configuration 
     * files. */
    private static String CONFIG_DIR = null;
    
    /** Sole configuration properties. */
    private Properties properties;
    
    /** JMX Mbean registry for configuration files. */
    private Registry registry;
    
    /** Application mode. */
    private ApplicationMode applicationMode;
    
    /** Lookup name resolver builder class.*/
    private String lookupNameResolverBuilder;
    
    /** InitialContexPropertiesFactoryBuilder.*/
    private String initialContexPropertiesBuilder;
    
    /** UUID factory builder class.*/
    private String uuidFactory;
    
    
    /**
     * Logic method to get Properties.
     * @param fileName the name of the file.
     * @param clazz a calling object's Class
     * @param fileSystemProperty a System property to get the possible file name.
     * @return properties instance, which must always exists.
     */
    public static Properties getConfigProperties(String fileName, Class clazz, 
            String fileSystemProperty) {
        // Always returns a Properties object. It is empty when no file is found or loading fails.
        // The first call of any static method here runs the one-time init.
        return getInstance()._getConfigProperties(fileName, clazz, fileSystemProperty);
    }
    
    /**
     * Logic method to get InputStream.
     * @param fileName the name of the file.
     * @param clazz a calling object's Class
     * @param fileSystemProperty a System property to get the possible file name.
     * @return inputstream instance, or null if the file was not found.
     */
    public static InputStream getInputStream(String fileName, Class clazz, 
            String fileSystemProperty) {
        return getInstance()._getInputStream(fileName, clazz, fileSystemProperty);
    }
    
    /**
     * Get Configuration directory.
     * @return configuration directory.
     */
    public static String getConfigurationDirectory() {
        return getInstance()._getConfigurationDirectory();
    }
    
    /**
     * Get Application mode.
     * @return the mode, in which application is running.
     */
    public static ApplicationMode getApplicationMode() {
        return getInstance()._getApplicationMode();
    }
    
    /**
     * Get lookup name resolver builder class string.
     * @return lookup name builder class string.
     */
    public static String getLookupNameResolverBuilder() {
        return getInstance()._getLookupNameResolverBuilder();
    }
    
    /**
     * Get Initial context properties builder class string.
     * @return initial context properties resolver class string.
     */
    public static String getInitialContexPropertiesBuilder() {
        return getInstance()._getInitialContexPropertiesBuilder();
    }
    
    /**
     * Get UUID factory class string.
     * @return UUID factory name.
     */
    public static String getUUIDFactory() {
        return getInstance()._getUUIDFactory();
    }
    
    /**
     * Get UUID factory class string.
     * @return UUID factory name.
     */
    private String _getUUIDFactory() {
        return this.uuidFactory;
    }
    
    /**
     * Get Initial context properties builder class string.
     * @return initial context properties resolver class string.
     */
    private String _getInitialContexPropertiesBuilder() {
        return this.initialContexPropertiesBuilder;
    }
    
    /**
     * Get lookup name resolver builder class string.
     * @return lookup name builder class string.
     */
    private String _getLookupNameResolverBuilder() {
        return this.lookupNameResolverBuilder;
    }
    
    /**
     * Get Application mode.
     * @return the mode, in which application is running.
     */
    private ApplicationMode _getApplicationMode() {
        return this.applicationMode;
    }
    
    /**
     * Get Configuration directory.
     * @return configuration directory.
     */
    private String _getConfigurationDirectory() {
        return CONFIG_DIR;
    }
    
    /**
     * Logic method to get Properties.
     * @param fileName the name of the file.
     * @param clazz a calling object's Class
     * @param fileSystemProperty a System property to get the possible file name.
     * @return properties instance, which must always exists.
     */
    private Properties _getConfigProperties(String fileName, Class clazz, 
            String fileSystemProperty) {
        InputStream is = _getInputStream(fileName, clazz, fileSystemProperty);
        
        Properties props = new Properties();
        // A missing file is not logged here. When loading fails, props is still the empty instance
        // from above, so entries read before the error are discarded.
        if (is != null) {
            try (is) {
                props = _getConfigProperties(is);
            } catch (IOException e) {
                log.error(new StringBuffer()
                        .append("Properties to file ")
                        .append(fileName)
                        .append(" for system property name ")
                        .append(fileSystemProperty)
                        .append(" failed to load. Error: ")
                        .append(e.getMessage()).toString());
            }
        }
        return props;
    }
    
    /**
     * Logic method to get Properties.
     * @param is the inputstream to get the Properties object.
     * @return properties instance, which must always exists.
     */
    private Properties _getConfigProperties(final InputStream is) throws IOException {
        Properties props = new Properties();
        if (is != null) {
            props.load(is);
        }
        return props;
    }
    
    /**
     * Logic method to get InputStream.
     * @param fileName the name of the file.
     * @param clazz a calling object's Class
     * @param fileSystemProperty a System property to get the possible file name.
     * @return inputstream instance, or null if the file was not found.
     */
    private InputStream _getInputStream(final String fileName, final Class clazz, 
            final String fileSystemProperty) {
        // Search order is: the file named by the system property, then CONFIG_DIR/fileName, then
        // the classpath relative to clazz, then the system classpath. The first stream found wins.
        String fileUri = null;
        File f = null;
        InputStream is = null;
        // If the system property is defined and set, try to get the file 
        // from there.
        if (fileSystemProperty != null && System.getProperty(fileSystemProperty) != null) {
            // The property value must be an absolute file URI such as
            // "file:/etc/app/x.properties". URI.create rejects malformed text, and File(URI)
            // rejects non-file or relative URIs, with IllegalArgumentException.
            fileUri = System.getProperty(fileSystemProperty);
            URI uri = URI.create(fileUri);
            f = new File(uri);
            if (!f.exists()) {
                log.error(new StringBuffer()
                            .append("File ")
                            .append(fileUri)
                            .append(" for system property name ")
                            .append(fileSystemProperty)
                            .append(" does not exists. ")
                            .append("Still trying with config directory and Classloaders.").toString());
            } else {
                try {
                    is = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    log.error(new StringBuffer()
                            .append("File ")
                            .append(fileUri)
                            .append(" for system property name ")
                            .append(fileSystemProperty)
                            .append(" does not exists. ")
                            .append("Still trying with config directory and Classloaders.").toString());
                }
            }
        }
        // if not, try to get it from the configuration directory
        if (is == null && CONFIG_DIR != null) {
            // CONFIG_DIR is a file URI, not a plain path. "file:/opt/conf" plus "/" and
            // "config.properties" gives "file:/opt/conf/config.properties".
            URI uri = URI.create(CONFIG_DIR);
            File dir = new File(uri);
            if (!dir.exists()) {
                log.error(new StringBuffer()
                        .append("Directory ")
                        .append(CONFIG_DIR)
                        .append(" for system property name ")
                        .append(SYS_PROP_CONFIG_DIR)
                        .append(" does not exists. ")
                        .append("Still trying with Classloaders.").toString());
            } else {
                StringBuffer sb = new StringBuffer(CONFIG_DIR);
                sb.append("/")
                .append(fileName);
                uri = URI.create(sb.toString());
                f = new File(uri);
                if (!f.exists()) {
                    if (is == null) {
                        log.info(new StringBuffer()
                                .append("File ")
                                .append(fileName)
                                .append(" for system property name ")
                                .append(SYS_PROP_CONFIG_DIR)
                                .append(" in directory ")
                                .append(CONFIG_DIR)
                                .append(" not exists.")
                                .toString());
                    }
                } else {
                    try {
                        is = new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        log.info(new StringBuffer()
                                .append("File ")
                                .append(fileName)
                                .append(" for system property name ")
                                .append(SYS_PROP_CONFIG_DIR)
                                .append(" in directory ")
                                .append(CONFIG_DIR)
                                .append(" not exists.")
                                .toString());
                    }
                }
            }
        }
        // and as a last resort try to get it from Class loaders, which 
        // require that the file is packaged along with the calling class.
        if (is == null) {
            is = clazz.getResourceAsStream(fileName);
            // Class.getResourceAsStream resolves a name without a leading slash relative to the
            // caller's package. The system class loader lookup then searches from the classpath
            // root.
            if (is == null) {
                is = ClassLoader.getSystemResourceAsStream(fileName);
            }
        }
        // The result is null when every location fails, and callers must handle that.
        return is;
    }
    
    /**
     * Private constructor; the resources are set up in init().
     */
    private ConfigurationManager() {
        
    }
    
    /**
     * Initialization of ConfigurationManager.
     */
    private void init() {
        // CONFIG_DIR is read once, at the first init. Later changes to the system property are not
        // seen. It must be set before the file is read below, because _getInputStream uses it.
        CONFIG_DIR = System.getProperty(SYS_PROP_CONFIG_DIR);
        this.properties = _getConfigProperties(CONFIGURATION_FILE, getClass(), 
                null);
        // An absent mode means "pojo". A value that matches no ApplicationMode, ignoring case,
        // throws IllegalArgumentException out of init.
        String applMode = this.properties.getProperty(CONFIG_APPLICATION_MODE, 
                APPLICATION_MODE_POJO);
        applicationMode = ApplicationMode.valueOf(applMode);
        
        lookupNameResolverBuilder = this.properties.getProperty(
                CONFIG_LOOKUP_BUILDER, DEFAULT_LOOKUP_RESOLVER_BUILDER);
        initialContexPropertiesBuilder = this.properties.getProperty(
                CONFIG_IC_BUILDER, DEFAULT_IC_PROPS_BUILDER);
        uuidFactory = this.properties.getProperty(
                CONFIG_UUID_FACTORY, DEFAULT_UUID_FACTORY);
        // MBeans are registered only when config.file.mbeans is set. Its value is a file name,
        // found the same way as other configuration files.
        String mbeansConfig = this.properties.getProperty(CONFIG_FILE_MBEANS);
        if (mbeansConfig != null) {
            InputStream is = getInputStream(mbeansConfig, getClass(), null);
            MBeanServer server = null;
            // An existing MBeanServer is reused, the first one found; a new one is created only
            // when none exists.
            ArrayList servers = MBeanServerFactory.findMBeanServer(null);
            if (servers.size() == 0) {
                server = MBeanServerFactory.createMBeanServer();
            } else {
                server = (MBeanServer) servers.get(0);
            }
            this.registry = Registry.getRegistry(null, null);
            // Any failure is logged, not rethrown. This includes a null stream, a duplicate
            // ObjectName from registerMBean, or a null group or name rejected by Hashtable. The
            // loop stops at that bean, and beans registered before it stay registered.
            try (is) {
                registry.loadMetadata(is);
                String[] beanNames = registry.findManagedBeans();
                for (int i = 0; i < beanNames.length; i++) {
                    final String beanName = beanNames[i];
                    final ManagedBean bean = registry.findManagedBean(beanName);
                    final ModelMBean mmBean = bean.createMBean();
                    // This gives an ObjectName such as "app:group=Config,name=Cache" for domain
                    // "app", group "Config" and name "Cache".
                    final Hashtable ht = new Hashtable();
                    ht.put("group", bean.getGroup());
                    ht.put("name", bean.getName());
                    final ObjectName on = 
                        new ObjectName(bean.getDomain(), ht);
                    server.registerMBean(mmBean, on);
                }
            } catch (Exception e) {
                log.error(new StringBuffer()
                        .append("Failed to load MBean metadata. Reason: ")
                        .append(e.getMessage()).toString(), e);
            }
        }
    }

    /**
     * Fetch sole ConfigurationManager.
     * @return sole instance of the ConfigurationManager.
     */
    private static final synchronized ConfigurationManager getInstance() {
        // me is set before init() finishes, so every read takes the class lock: other threads
        // wait until the instance is initialised, and only one instance is built.
        if (me == null) {
            setSoleInstance();
        }
        return me;
    }
    
    /**
     * Set sole instance of the ConfigurationManager, if there is
     * none.
     */
    private static synchronized void setSoleInstance() {
        if (me == null) {
            // me is assigned before init() runs. Static calls made during init, such as
            // getInputStream for the MBean file, then get this instance instead of starting a
            // second one.
            me = new ConfigurationManager();
            me.init();
        }
    }
}
