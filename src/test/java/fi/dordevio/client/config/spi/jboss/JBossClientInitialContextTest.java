package fi.dordevio.client.config.spi.jboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fi.dordevio.common.config.ConfigurationManager;
import fi.dordevio.common.servicelocator.InitialContextManager;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JBoss client builder, chosen by config.properties in the test resource folder jboss/.
 * The naming contexts are not shared here, so that each one keeps the environment it was built
 * with.
 */
public class JBossClientInitialContextTest {

  @BeforeClass
  public static void configure() throws Exception {
    System.setProperty("org.osjava.sj.jndi.shared", "false");
    System.setProperty(ConfigurationManager.SYS_PROP_CONFIG_DIR,
        JBossClientInitialContextTest.class.getResource("/jboss").toURI().toString());
  }

  @Test
  public void addsClientNamePerClassAndByDefault() throws Exception {
    InitialContext own = InitialContextManager.getInitialContext(String.class);
    assertEquals("own-client", own.getEnvironment().get("j2ee.clientName"));
    assertSame(own, InitialContextManager.getInitialContext(String.class));

    InitialContext defaultContext = InitialContextManager.getInitialContext(Object.class);
    assertEquals("default-client", defaultContext.getEnvironment().get("j2ee.clientName"));
    assertSame(defaultContext, InitialContextManager.getInitialContext(Integer.class));
  }
}
