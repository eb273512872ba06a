// Stand-in for the application server's EJB container: the serializable handle of a session.
// It holds the home's JNDI name and the session's key, and finds the session again through JNDI.
package appserver;

import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class SessionHandle implements Handle {

  private static final long serialVersionUID = 1L;

  private final String homeName;

  private final String key;

  SessionHandle(String homeName, String key) {
    this.homeName = homeName;
    this.key = key;
  }

  public EJBObject getEJBObject() {
    try {
      SessionHomeBean home = (SessionHomeBean) new InitialContext().lookup(homeName);
      return home.find(key);
    } catch (NamingException e) {
      throw new IllegalStateException("Home " + homeName + " is not bound.", e);
    }
  }
}
