/*
 * Checks that ApplicationMode.valueOf ignores case and throws IllegalArgumentException for a name
 * that is not a mode.
 */
package fi.dordevio.common.config;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ApplicationModeTest {

  @Test
  public void valueOfIgnoresCase() {
    assertSame(ApplicationMode.POJO, ApplicationMode.valueOf("pojo"));
    assertSame(ApplicationMode.J2EE, ApplicationMode.valueOf("J2ee"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void valueOfRejectsUnknownName() {
    ApplicationMode.valueOf("EJB3");
  }
}
