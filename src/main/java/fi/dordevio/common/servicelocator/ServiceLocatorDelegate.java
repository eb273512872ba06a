/*
 * Wraps JNDI lookups through a caller-supplied InitialContext and casts the bound object to the
 * expected type, so a binding of another type fails with ClassCastException. It also converts an
 * EJB handle to and from a String. getId serializes the session's Handle and keeps each byte as
 * one char, and getService deserializes such a string back into a Handle and asks it for the
 * EJBObject. The delegate holds no state.
 */
package fi.dordevio.common.servicelocator;

import fi.dordevio.common.FrameworkConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

public final class ServiceLocatorDelegate {

  public ServiceLocatorDelegate() throws NamingException {
  }

  public EJBHome getEJBRemoteHome(String jndiHomeName, Class homeClass,
      InitialContext ic) throws NamingException {

    Object objref = ic.lookup(jndiHomeName);
    // Remote homes obtained over RMI-IIOP may be stubs that a plain cast rejects, so narrow
    // converts the reference to homeClass first.
    return (EJBHome) PortableRemoteObject.narrow(objref, homeClass);
  }

  public EJBLocalHome getEJBLocalHome(String jndiHomeName,
      InitialContext ic) throws NamingException {
    return (EJBLocalHome) ic.lookup(jndiHomeName);
  }

  public String getString(String envName, InitialContext ic)
      throws NamingException {
    return (String) ic.lookup(envName);
  }

  public Integer getInteger(String envName, InitialContext ic)
      throws NamingException {
    return (Integer) ic.lookup(envName);
  }

  /**
   * 
   * @return UserTransaction
   */
  public UserTransaction getUserTransaction(InitialContext ic)
      throws NamingException {
    return (UserTransaction) ic.lookup(FrameworkConstants.JNDI_TRANSACTION);
  }

  /**
   * 
   * @return DataSource
   */
  public DataSource getDataSource(String dataSourceName, InitialContext ic)
      throws NamingException {
    return (DataSource) ic.lookup(dataSourceName);
  }

  public EJBObject getService(String id) {
    EJBObject obj = null;
    try {
      // ISO-8859-1 maps every byte to one char, so the id round-trips
      byte[] bytes = id.getBytes(StandardCharsets.ISO_8859_1);
      InputStream is = new ByteArrayInputStream(bytes);
      ObjectInputStream ois = new ObjectInputStream(is);
      // The string has to come from getId; any other content fails in ObjectInputStream. That
      // failure surfaces as a RuntimeException without a cause after the stack trace is printed.
      Handle handle = (Handle) ois.readObject();
      obj = handle.getEJBObject();
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new RuntimeException();
    }

    return obj;
  }

  public String getId(EJBObject session) {
    String id = null;
    try {
      Handle handle = session.getHandle();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(os);
      oos.writeObject(handle);
      oos.flush();
      // Closing before toByteArray flushes any bytes still buffered in the object stream, so the
      // string holds the complete serialized handle.
      oos.close();
      id = new String(os.toByteArray(), StandardCharsets.ISO_8859_1);
    } catch (RemoteException e) {
      e.printStackTrace();
      throw new RuntimeException();
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException();
    }
    return id;
  }

}
