/*
 * Binds the objects an application server would bind, then checks that each ServiceLocatorDelegate
 * lookup returns the very object bound (assertSame) or an equal value for the environment entries.
 */
package fi.dordevio.common.servicelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import appserver.LocalHomeBean;
import appserver.StatusUserTransaction;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class ServiceLocatorDelegateTest {

  @Test
  public void looksUpWhatTheServerBound() throws Exception {
    JdbcDataSource dataSource = new JdbcDataSource();
    dataSource.setURL("jdbc:h2:mem:delegate");
    // A plain InitialContext serves as the server, since the asserts can only pass if the context
    // from InitialContextManager sees the same bindings.
    InitialContext server = new InitialContext();
    LocalHomeBean localHome = new LocalHomeBean();
    StatusUserTransaction transaction = new StatusUserTransaction();
    server.rebind("java:comp/env/ejb/LocalHome", localHome);
    server.rebind("java:comp/env/greeting", "hello");
    server.rebind("java:comp/env/maxUsers", Integer.valueOf(7));
    // getUserTransaction takes no name, so the transaction is bound at this fixed name.
    server.rebind("java:comp/UserTransaction", transaction);
    server.rebind("java:comp/env/jdbc/DefaultDS", dataSource);

    ServiceLocatorDelegate delegate = new ServiceLocatorDelegate();
    InitialContext ic = InitialContextManager.getInitialContext(getClass());
    assertSame(localHome, delegate.getEJBLocalHome("java:comp/env/ejb/LocalHome", ic));
    assertEquals("hello", delegate.getString("java:comp/env/greeting", ic));
    assertEquals(Integer.valueOf(7), delegate.getInteger("java:comp/env/maxUsers", ic));
    assertSame(transaction, delegate.getUserTransaction(ic));
    // Passes only if this class's DAO name resolves to java:comp/env/jdbc/DefaultDS, the name
    // bound above.
    assertSame(dataSource,
        delegate.getDataSource(LookupNameManager.getDAOLookupName(getClass()), ic));
  }
}
