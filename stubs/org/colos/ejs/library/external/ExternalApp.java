// Stand-in for the EJS runtime's connection to an external application. None is connected here,
// so there are no initial conditions to reset.
package org.colos.ejs.library.external;

public class ExternalApp {
  public void resetIC() { }
}
