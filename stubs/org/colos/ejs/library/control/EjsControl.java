// Stand-in for the EJS runtime's EjsControl: the elements of a view by name, and the screen that
// its windows go to.
package org.colos.ejs.library.control;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

public class EjsControl {
  static private int defaultScreen = 0;
  private final Map<String,ControlElement> elements = new HashMap<String,ControlElement>();

  static public void setDefaultScreen(int screen) { defaultScreen = screen; }

  /** The configuration of the default screen, to create windows on it; null for the usual screen */
  static public GraphicsConfiguration getDefaultConfiguration() {
    GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    if (defaultScreen<0 || defaultScreen>=screens.length) return null;
    return screens[defaultScreen].getDefaultConfiguration();
  }

  protected <T> T addElement(String name, T object) {
    elements.put(name, new ControlElement(object));
    return object;
  }

  public ControlElement getElement(String name) { return elements.get(name); }
}
