/*
 * Contract for obtaining a JNDI InitialContext suited to a given class; implementations are
 * Serializable.
 */
package fi.dordevio.common.config.spi;

import java.io.Serializable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public interface InitialContexPropertiesFactory extends Serializable {

  public InitialContext getInitialContext(Class clazz) throws NamingException;

}
