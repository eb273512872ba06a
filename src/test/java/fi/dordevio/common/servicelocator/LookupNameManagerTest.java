/*
 * Tests that LookupNameManager resolves home and DAO names from the mapping, which it also exposes
 * as a set of entries.
 */
package fi.dordevio.common.servicelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appserver.SessionHome;

import java.util.AbstractMap.SimpleEntry;
import java.util.Set;

import org.junit.Test;

public class LookupNameManagerTest {

  @Test
  public void resolvesHomeLookupName() {
    // The mapping holds ejb/SessionHome, and the resolver returns it with java:comp/env/ in front.
    assertEquals("java:comp/env/ejb/SessionHome",
        LookupNameManager.getHomeLookupName(SessionHome.class));
  }

  @Test
  public void classWithOwnDaoEntryOverridesDefault() {
    // This test class has its own DAO entry; SessionHome has none, so it gets the default.
    assertEquals("java:comp/env/jdbc/OwnDS", LookupNameManager.getDAOLookupName(getClass()));
    assertEquals("java:comp/env/jdbc/DefaultDS",
        LookupNameManager.getDAOLookupName(SessionHome.class));
  }

  @Test
  public void mappingHoldsConfiguredEntries() {
    Set mapping = LookupNameManager.getFQCNLookupNameMapping();
    assertEquals(4, mapping.size());
    // Keys join a kind prefix and the class name, as with home.appserver.SessionHome.
    assertTrue(mapping.contains(new SimpleEntry<>("home.appserver.SessionHome", "ejb/SessionHome")));
  }
}
