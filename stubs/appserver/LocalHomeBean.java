// Stand-in for the application server's EJB container: a local home that the container binds in
// JNDI.
package appserver;

import javax.ejb.EJBLocalHome;

public class LocalHomeBean implements EJBLocalHome {

  public void remove(Object primaryKey) {
    throw new UnsupportedOperationException();
  }
}
