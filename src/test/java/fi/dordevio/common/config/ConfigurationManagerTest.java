/*
 * Tests the class-path configuration. It checks the first, initialising call made from several
 * threads at once, the values read or defaulted, the MBeans registered from it, and the handling
 * of a file found nowhere.
 */
package fi.dordevio.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reads config.properties from the classpath: no configuration directory is set. */
public class ConfigurationManagerTest {

  /** The modes that threads calling at once saw on the first, initialising call. */
  private static final List<ApplicationMode> firstModes = new Vector<>();

  /**
   * Runs once before the tests, so the threads make the first call to ConfigurationManager in this
   * class.
   */
  @BeforeClass
  public static void callFromThreadsAtOnce() throws Exception {
    // A count of 1 holds each thread at await until countDown releases them all together.
    CountDownLatch start = new CountDownLatch(1);
    Thread[] threads = new Thread[8];
    for (int i = 0; i < threads.length; i++) {
      threads[i] = new Thread(() -> {
        try {
          start.await();
        } catch (InterruptedException e) {
          // An interrupted thread adds nothing, which leaves fewer than eight entries and fails
          // the check.
          return;
        }
        // firstModes is a Vector, whose add is synchronized, so concurrent adds lose no entries.
        firstModes.add(ConfigurationManager.getApplicationMode());
      });
      threads[i].start();
    }
    start.countDown();
    // join makes every add finish before any test reads the list.
    for (Thread thread : threads) {
      thread.join();
    }
  }

  @Test
  public void callsDuringFirstInitialisationWaitForIt() {
    // Equal only if all eight threads saw J2EE; a thread that saw null or a half-read mode breaks
    // the equality.
    assertEquals(Collections.nCopies(8, ApplicationMode.J2EE), firstModes);
  }

  @Test
  public void readsModeAndFallsBackToDefaultBuildersAndNoUUIDFactory() {
    assertSame(ApplicationMode.J2EE, ConfigurationManager.getApplicationMode());
    assertNull(ConfigurationManager.getConfigurationDirectory());
    assertEquals("fi.dordevio.common.config.spi.DefaultLookupNameResolverBuilder",
        ConfigurationManager.getLookupNameResolverBuilder());
    assertEquals("fi.dordevio.common.config.spi.DefaultInitialContexPropertiesFactoryBuilder",
        ConfigurationManager.getInitialContexPropertiesBuilder());
    assertNull(ConfigurationManager.getUUIDFactory());
  }

  @Test
  public void registersDescribedMBeans() throws Exception {
    // Loads the configuration first, and the MBeans with it, whatever order the tests run in.
    ConfigurationManager.getApplicationMode();
    MBeanServer server = (MBeanServer) MBeanServerFactory.findMBeanServer(null).get(0);
    Set<ObjectName> expected = new HashSet<>();
    expected.add(new ObjectName("test:group=Config,name=Cache"));
    expected.add(new ObjectName("test:group=Config,name=Lookup"));
    // Set equality requires exactly these two names and no others in the test domain.
    assertEquals(expected, server.queryNames(new ObjectName("test:*"), null));
  }

  @Test
  public void fileFoundNowhereGivesNullStreamAndEmptyProperties() {
    // A file missing from every place searched yields null and an empty Properties instead of an
    // exception.
    assertNull(ConfigurationManager.getInputStream("missing.properties", getClass(), null));
    assertTrue(ConfigurationManager.getConfigProperties("missing.properties", getClass(), null)
        .isEmpty());
  }
}
