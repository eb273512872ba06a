package fi.dordevio.client.config.spi.jboss;

import fi.dordevio.common.config.ConfigException;
import fi.dordevio.common.config.ConfigurationManager;
import fi.dordevio.common.config.spi.InitialContexPropertiesFactory;
import fi.dordevio.common.config.spi.InitialContexPropertiesFactoryBuilder;

import java.io.Serializable;
import java.util.Properties;

/**
 * A JBoss client implementation of {@link InitialContexPropertiesFactoryBuilder}.
 */
public class JBossClientInitialContexPropertiesFactoryBuilder implements InitialContexPropertiesFactoryBuilder, Serializable {

    /**
     * Name of the Initial Context properties file.
     */
    private static final String IC_PROPERTY_FILE = "InitialContexProperties.properties";
    
    
    /**
     * Creates a new instance.
     */
    public JBossClientInitialContexPropertiesFactoryBuilder() {
        super();
    }
    
    /**
     * Get the instance of {@link InitialContexPropertiesFactory}.
     * @throws ConfigException in an error occurs during the process.
     */
    public InitialContexPropertiesFactory createICPropertiesFactoryBuilder() throws ConfigException {
        // No system-property override is given, so the file is searched in the configuration
        // directory, then on the classpath. If it is not found, the Properties are empty and every
        // class gets the default context.
        Properties props = 
            ConfigurationManager.getConfigProperties(IC_PROPERTY_FILE, getClass(), null);
        return new JBossClientInitialContexPropertiesFactory(props);
    }
}
