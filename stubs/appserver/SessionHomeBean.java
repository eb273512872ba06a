// Stand-in for the application server's EJB container: the remote home that the container
// binds in JNDI. It creates sessions and keeps them by key.
package appserver;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class SessionHomeBean implements SessionHome {

  private final String jndiName;

  private final Map<String, StatefulSession> sessions = new HashMap<>();

  /**
   * @param jndiName the name this home is bound at, which the session handles look up
   */
  public SessionHomeBean(String jndiName) {
    this.jndiName = jndiName;
  }

  public synchronized StatefulSession create() {
    String key = String.valueOf(sessions.size() + 1);
    StatefulSession session = new StatefulSession(this, new SessionHandle(jndiName, key));
    sessions.put(key, session);
    return session;
  }

  synchronized StatefulSession find(String key) {
    return sessions.get(key);
  }

  public EJBMetaData getEJBMetaData() {
    throw new UnsupportedOperationException();
  }

  public HomeHandle getHomeHandle() {
    throw new UnsupportedOperationException();
  }

  public void remove(Handle handle) {
    throw new UnsupportedOperationException();
  }

  public void remove(Object primaryKey) {
    throw new UnsupportedOperationException();
  }
}
