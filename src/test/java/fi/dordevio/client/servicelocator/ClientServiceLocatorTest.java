/*
 * Tests ClientServiceLocator against homes bound in the in-memory JNDI. It checks that a session
 * survives the round trip through its string id, that homes are cached by JNDI name, and that
 * looking up an unbound name throws.
 */
package fi.dordevio.client.servicelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import appserver.SessionHome;
import appserver.SessionHomeBean;
import appserver.StatefulSession;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.Test;

public class ClientServiceLocatorTest {

  @Test
  public void sessionComesBackFromItsId() throws Exception {
    // The bean is given the same name it is bound at, because the session handle looks the home up
    // again by that name.
    new InitialContext().rebind("java:comp/env/ejb/SessionHome",
        new SessionHomeBean("java:comp/env/ejb/SessionHome"));
    SessionHome home = (SessionHome) ClientServiceLocator.getRemoteHome(
        "java:comp/env/ejb/SessionHome", SessionHome.class);
    StatefulSession session = home.create();
    session.setState("three items");

    String id = ClientServiceLocator.getId(session);

    StatefulSession back = (StatefulSession) ClientServiceLocator.getService(id);
    assertEquals("three items", back.getState());
  }

  @Test
  public void homeIsCachedByJndiName() throws Exception {
    InitialContext context = new InitialContext();
    context.rebind("java:comp/env/ejb/Cached", new SessionHomeBean("java:comp/env/ejb/Cached"));
    EJBHome first = ClientServiceLocator.getRemoteHome("java:comp/env/ejb/Cached",
        SessionHome.class);
    // The name is rebound to a new bean, yet the first home comes back, which proves getRemoteHome
    // caches by JNDI name instead of looking up again.
    context.rebind("java:comp/env/ejb/Cached", new SessionHomeBean("java:comp/env/ejb/Cached"));
    assertSame(first,
        ClientServiceLocator.getRemoteHome("java:comp/env/ejb/Cached", SessionHome.class));
  }

  @Test(expected = NamingException.class)
  public void unboundHomeThrowsNamingException() throws Exception {
    ClientServiceLocator.getRemoteHome("java:comp/env/ejb/Unbound", SessionHome.class);
  }
}
