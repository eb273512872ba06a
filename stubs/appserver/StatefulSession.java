// Stand-in for the application server's EJB container: a stateful session (EJBObject) that
// holds one value of state for its client.
package appserver;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

public class StatefulSession implements EJBObject {

  private final SessionHome home;

  private final Handle handle;

  private String state;

  StatefulSession(SessionHome home, Handle handle) {
    this.home = home;
    this.handle = handle;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public Handle getHandle() {
    return handle;
  }

  public EJBHome getEJBHome() {
    return home;
  }

  public Object getPrimaryKey() {
    throw new UnsupportedOperationException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public boolean isIdentical(EJBObject obj) {
    return this == obj;
  }
}
