// Stand-in for the application server's EJB container: the remote home interface of a
// stateful session bean. No package serves an EJB container.
package appserver;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;

public interface SessionHome extends EJBHome {

  StatefulSession create() throws RemoteException;
}
