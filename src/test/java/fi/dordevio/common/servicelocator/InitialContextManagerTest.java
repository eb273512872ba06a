/*
 * Checks how InitialContextManager picks and caches a context for each class. String has its own
 * factory entry, and classes without one, or with a blank one, share a single default context.
 */
package fi.dordevio.common.servicelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The default builder, from the classpath configuration. The naming contexts are not shared
 * here, so that each one keeps the environment it was built with.
 */
public class InitialContextManagerTest {

  @BeforeClass
  public static void unshareContexts() {
    // Set before any context is built, so each context keeps its own environment.
    System.setProperty("org.osjava.sj.jndi.shared", "false");
  }

  @Test
  public void classWithOwnFactoryGetsItsOwnContextOnce() throws Exception {
    InitialContext own = InitialContextManager.getInitialContext(String.class);
    assertEquals("memory://own", own.getEnvironment().get(Context.PROVIDER_URL));
    assertFalse(own.getEnvironment().containsKey("j2ee.clientName"));
    // The same instance returned again shows the context is cached for each class.
    assertSame(own, InitialContextManager.getInitialContext(String.class));
  }

  @Test
  public void classWithoutOrWithBlankFactoryGetsSharedDefault() throws Exception {
    InitialContext defaultContext = InitialContextManager.getInitialContext(Object.class);
    assertNotSame(InitialContextManager.getInitialContext(String.class), defaultContext);
    // Integer and Object get the same default instance, not one each.
    assertSame(defaultContext, InitialContextManager.getInitialContext(Integer.class));
    assertSame(defaultContext, InitialContextManager.getInitialContext(Object.class));
  }
}
