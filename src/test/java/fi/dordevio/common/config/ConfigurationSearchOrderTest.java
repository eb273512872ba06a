/*
 * Tests the search order for a configuration file: a file named by a system property, then the
 * configuration directory, then the class path. Each test tells which file was read by a key that
 * only one of the files holds. The classpath config.properties sets the application mode but no
 * context builder, and jboss/config.properties does the reverse.
 */
package fi.dordevio.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configuration directory is the test resource folder jboss/. */
public class ConfigurationSearchOrderTest {

  @BeforeClass
  public static void setConfigDir() throws Exception {
    System.setProperty(ConfigurationManager.SYS_PROP_CONFIG_DIR,
        ConfigurationSearchOrderTest.class.getResource("/jboss").toURI().toString());
  }

  @Test
  public void fileNamedBySystemPropertyWinsOverConfigDir() throws Exception {
    // Points the property at the classpath config.properties, so a mode of j2ee means the named
    // file won.
    System.setProperty("test.config.file",
        getClass().getResource("/config.properties").toURI().toString());
    Properties props = ConfigurationManager.getConfigProperties(
        ConfigurationManager.CONFIGURATION_FILE, getClass(), "test.config.file");
    assertEquals("j2ee", props.getProperty(ConfigurationManager.CONFIG_APPLICATION_MODE));
    // No builder shows that nothing from the directory file was merged in.
    assertNull(props.getProperty(ConfigurationManager.CONFIG_IC_BUILDER));
  }

  @Test
  public void configDirWinsOverClasspath() {
    Properties props = ConfigurationManager.getConfigProperties(
        ConfigurationManager.CONFIGURATION_FILE, getClass(), null);
    assertEquals(
        "fi.dordevio.client.config.spi.jboss.JBossClientInitialContexPropertiesFactoryBuilder",
        props.getProperty(ConfigurationManager.CONFIG_IC_BUILDER));
    assertNull(props.getProperty(ConfigurationManager.CONFIG_APPLICATION_MODE));
  }

  @Test
  public void unsetSystemPropertyIsPassedOver() {
    // The property is never set, so the search moves on to the directory.
    Properties props = ConfigurationManager.getConfigProperties(
        ConfigurationManager.CONFIGURATION_FILE, getClass(), "test.config.unset");
    assertEquals(
        "fi.dordevio.client.config.spi.jboss.JBossClientInitialContexPropertiesFactoryBuilder",
        props.getProperty(ConfigurationManager.CONFIG_IC_BUILDER));
  }

  @Test
  public void fileMissingFromConfigDirIsReadFromClasspath() {
    // jboss/ has no lookup.properties, so the whole file comes from the class path.
    Properties props = ConfigurationManager.getConfigProperties("lookup.properties", getClass(),
        null);
    assertEquals("jdbc/DefaultDS", props.getProperty("dao.default"));
  }
}
