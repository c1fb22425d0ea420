// Stand-in for the EJS runtime's view element: an object of the view with its properties.
package org.colos.ejs.library.control;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

public class ControlElement {
  private final Object object;
  private final Map<String,String> properties = new HashMap<String,String>();

  public ControlElement(Object object) { this.object = object; }

  public Object getObject() { return object; }

  public String getProperty(String name) { return properties.get(name); }

  /** Keeps the value; "title" and "size" (as "\"width,height\"") also apply to a window */
  public ControlElement setProperty(String name, String value) {
    properties.put(name, value);
    if (object instanceof Frame) {
      if (name.equals("title")) ((Frame) object).setTitle(value);
      else if (name.equals("size")) {
        String[] size = value.replace("\"", "").split(",");
        ((Frame) object).setSize(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
      }
    }
    return this;
  }
}
