package fi.dordevio.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

/** Reads config.properties from the classpath: no configuration directory is set. */
public class ConfigurationManagerTest {

  @Test
  public void readsModeAndFallsBackToDefaultBuilders() {
    assertSame(ApplicationMode.J2EE, ConfigurationManager.getApplicationMode());
    assertNull(ConfigurationManager.getConfigurationDirectory());
    assertEquals("fi.dordevio.common.config.spi.DefaultLookupNameResolverBuilder",
        ConfigurationManager.getLookupNameResolverBuilder());
    assertEquals("fi.dordevio.common.config.spi.DefaultInitialContexPropertiesFactoryBuilder",
        ConfigurationManager.getInitialContexPropertiesBuilder());
  }

  @Test
  public void registersDescribedMBeans() throws Exception {
    ConfigurationManager.getApplicationMode();
    MBeanServer server = (MBeanServer) MBeanServerFactory.findMBeanServer(null).get(0);
    Set<ObjectName> expected = new HashSet<>();
    expected.add(new ObjectName("test:group=Config,name=Cache"));
    expected.add(new ObjectName("test:group=Config,name=Lookup"));
    assertEquals(expected, server.queryNames(new ObjectName("test:*"), null));
  }

  @Test
  public void fileFoundNowhereGivesNullStreamAndEmptyProperties() {
    assertNull(ConfigurationManager.getInputStream("missing.properties", getClass(), null));
    assertTrue(ConfigurationManager.getConfigProperties("missing.properties", getClass(), null)
        .isEmpty());
  }
}
