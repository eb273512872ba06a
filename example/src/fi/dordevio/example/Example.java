/*
 * Demonstrates the library end to end, printing each result as a "label: value" line. It reads the
 * configuration and lists the MBeans of the example domain, then resolves lookup names. It then
 * binds under those names what an application server would bind, and finally reads the bindings
 * back through InitialContextManager, ClientServiceLocator and ServiceLocatorDelegate. The order
 * matters: names must be resolved before they can serve as binding keys, and every binding must
 * exist before the lookups in steps 4 to 6 run.
 */
package fi.dordevio.example;

import appserver.LocalHomeBean;
import appserver.SessionHome;
import appserver.SessionHomeBean;
import appserver.StatefulSession;
import appserver.StatusUserTransaction;
import fi.dordevio.client.servicelocator.ClientServiceLocator;
import fi.dordevio.common.FrameworkConstants;
import fi.dordevio.common.config.ConfigurationManager;
import fi.dordevio.common.servicelocator.InitialContextManager;
import fi.dordevio.common.servicelocator.LookupNameManager;
import fi.dordevio.common.servicelocator.ServiceLocatorDelegate;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Runs each job of the library against an in-memory JNDI and the stand-ins in stubs/. The
 * configuration folder comes from -Dfi.dordevio.config.dir=file:...
 */
public final class Example {

  /**
   * Environment-entry name bound to a String at step 3 and read back with getString in step 6.
   */
  private static final String GREETING = "java:comp/env/greeting";

  /**
   * Bound to an Integer, not a String, so that getInteger in step 6 can read it.
   */
  private static final String MAX_USERS = "java:comp/env/maxUsers";

  public static void main(String[] args) throws Exception {
    // 1. Configuration
    print("application mode", ConfigurationManager.getApplicationMode());
    print("configuration directory", ConfigurationManager.getConfigurationDirectory());
    print("lookup name builder", ConfigurationManager.getLookupNameResolverBuilder());
    print("IC properties builder", ConfigurationManager.getInitialContexPropertiesBuilder());

    // 2. MBeans registered from config.file.mbeans
    MBeanServer server = (MBeanServer) MBeanServerFactory.findMBeanServer(null).get(0);
    // get(0) throws IndexOutOfBoundsException if no MBean server exists in the JVM; the pattern
    // example:* matches every name in the example domain.
    print("mbeans", server.queryNames(new ObjectName("example:*"), null));

    // 3. Lookup names
    String homeName = LookupNameManager.getHomeLookupName(SessionHome.class);
    String localHomeName = LookupNameManager.getHomeLookupName(LocalHomeBean.class);
    // A class with its own DAO entry gets its own name, while others fall back to the default
    // entry, so these two names may differ.
    String ownDataSource = LookupNameManager.getDAOLookupName(Example.class);
    String defaultDataSource = LookupNameManager.getDAOLookupName(SessionHome.class);
    print("home lookup name", homeName);
    print("own DataSource lookup name", ownDataSource);
    print("default DataSource lookup name", defaultDataSource);
    print("lookup name mapping", LookupNameManager.getFQCNLookupNameMapping());

    // The server's part: what the application server would bind
    JdbcDataSource dataSource = new JdbcDataSource();
    dataSource.setURL("jdbc:h2:mem:example");
    // rebind replaces any existing binding, so a name bound twice does not fail; both DataSource
    // names get the same object, so either lookup returns it.
    InitialContext serverContext = new InitialContext();
    serverContext.rebind(homeName, new SessionHomeBean(homeName));
    serverContext.rebind(localHomeName, new LocalHomeBean());
    serverContext.rebind(ownDataSource, dataSource);
    serverContext.rebind(defaultDataSource, dataSource);
    // getUserTransaction takes no name, so the transaction has to sit at this fixed constant.
    serverContext.rebind(FrameworkConstants.JNDI_TRANSACTION, new StatusUserTransaction());
    serverContext.rebind(GREETING, "Hello from the container");
    serverContext.rebind(MAX_USERS, Integer.valueOf(42));

    // 4. Initial contexts
    InitialContext ownContext = InitialContextManager.getInitialContext(Example.class);
    print("own initial context", ownContext.getEnvironment());
    // A class without its own factory entry gets the shared default context rather than one of its
    // own.
    print("default initial context",
        InitialContextManager.getInitialContext(SessionHome.class).getEnvironment());

    // 5. Remote home, session and its id
    SessionHome home = (SessionHome) ClientServiceLocator.getRemoteHome(homeName, SessionHome.class);
    // The home keys each new session by its count of sessions plus one, so this first session gets
    // key 1.
    StatefulSession session = home.create();
    session.setState("cart with 3 items");
    // The id is opaque, so only its length is printed; getService turns it back into the same
    // session through its handle, which looks the home up again by homeName.
    String id = ClientServiceLocator.getId(session);
    print("session id length", Integer.valueOf(id.length()));
    print("session state from id",
        ((StatefulSession) ClientServiceLocator.getService(id)).getState());

    // 6. ServiceLocatorDelegate lookups
    ServiceLocatorDelegate delegate = new ServiceLocatorDelegate();
    print("local home", delegate.getEJBLocalHome(localHomeName, ownContext).getClass().getName());
    print("string env entry", delegate.getString(GREETING, ownContext));
    print("integer env entry", delegate.getInteger(MAX_USERS, ownContext));
    UserTransaction transaction = delegate.getUserTransaction(ownContext);
    transaction.begin();
    // The transaction only records its status, so this prints STATUS_ACTIVE (0), and after commit
    // STATUS_COMMITTED (3).
    print("transaction status after begin", Integer.valueOf(transaction.getStatus()));
    transaction.commit();
    print("transaction status after commit", Integer.valueOf(transaction.getStatus()));
    DataSource ds = delegate.getDataSource(ownDataSource, ownContext);
    // try-with-resources closes the ResultSet before the Connection.
    try (Connection connection = ds.getConnection();
        ResultSet rs = connection.createStatement().executeQuery("SELECT 6 * 7")) {
      // next() moves to the single row before getInt(1) reads 42 from it.
      rs.next();
      print("DataSource query SELECT 6 * 7", Integer.valueOf(rs.getInt(1)));
    }
  }

  private static void print(String label, Object value) {
    System.out.println(label + ": " + value);
  }
}
