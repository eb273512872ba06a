package fi.dordevio.client.servicelocator;

import fi.dordevio.common.servicelocator.InitialContextManager;
import fi.dordevio.common.servicelocator.ServiceLocatorDelegate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * ClientServiceLocator class. 
 * 
 */
public final class ClientServiceLocator {

    /**
     * Singleton holder.
     */
    private static final class SingletonHolder {
        /** Sole instance. */
        static final ClientServiceLocator _singleton = new ClientServiceLocator();
    }
    
    /** Cache of the Ejbhome. */
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    /** Delegate ServiceLocatorDelegate. */
    private ServiceLocatorDelegate ejbLocator = null;
    
    
    /**
     * @param jndiHomeName jndi home name
     * @param clazz calling class
     * @return home some home
     * @throws NamingException
     *             if fails
     */
    public static EJBHome getRemoteHome(final String jndiHomeName, final Class clazz)
        throws NamingException {
        // The initial context for the calling class is obtained before the cache is checked, so
        // even a cached home costs this call.
        return getInstance()._getRemoteHome(jndiHomeName, clazz, 
                InitialContextManager.getInitialContext(clazz));
    }
    
    /**
     * @see fi.dordevio.common.servicelocator.ServiceLocatorDelegate#getId(EJBObject)
     */
    public static String getId(final EJBObject session) {
        return getInstance()._getId(session);
    }

    /**
     * @see fi.dordevio.common.servicelocator.ServiceLocatorDelegate#getService(String)
     */ 
    public static EJBObject getService(final String id) {
        return getInstance()._getService(id);
    }
    
    /**
     * Create a remote home object.
     * @param jndiHomeName
     *            the name of the JNDI home object
     * @param ctx
     *            initial context of calling class
     * @return EJB home
     */
    private EJBHome _getRemoteHome(final String jndiHomeName, final Class clazz, final InitialContext ctx)
        throws NamingException {
        EJBHome home = null;
        // The cache is keyed by JNDI name only. The first caller's class and context decide which
        // home is stored, and later callers with the same name get that home whatever their class.
        // A null home is stored as well; containsKey still reports it as present.
        if (this.cache.containsKey(jndiHomeName)) {
            home = (EJBHome) this.cache.get(jndiHomeName);
        } else {
            home = ejbLocator.getEJBRemoteHome(jndiHomeName, clazz, ctx);
            this.cache.put(jndiHomeName, home);
        }
        return home;
    }
    
    /**
     * @see fi.dordevio.common.servicelocator.ServiceLocatorDelegate#getService(String)
     */
    private EJBObject _getService(final String id) {
        return ejbLocator.getService(id);
    }
    
    /**
     * @see fi.dordevio.common.servicelocator.ServiceLocatorDelegate#getId(EJBObject)
     */
    private String _getId(final EJBObject session) {
        return ejbLocator.getId(session);
    }
    
    /**
     * Constructor.
     */
    private ClientServiceLocator() {
        init();
    }
    
    /**
     * Initialize ejbfactory.
     */
    private void init() {
        try {
            // A NamingException here does not stop the singleton being created; ejbLocator then
            // stays null.
            this.ejbLocator = new ServiceLocatorDelegate();
        } catch (NamingException e) {
            // TODO add logging
            e.printStackTrace();
        }
    }

    /**
     * Get sole instance.
     * @return sole instance of static class.
     */
    private static final ClientServiceLocator getInstance() {
        // The holder class is initialised on first use, and JVM class initialisation builds the
        // instance exactly once, without explicit locking.
        return SingletonHolder._singleton;
    }
}
