// Stand-in for the EJS runtime's View: the elements of a view by name, and its refresh.
package org.colos.ejs.library;

import org.colos.ejs.library.control.ControlElement;

public interface View {
  /** The element of that name, or null */
  ControlElement getElement(String name);
  /** Shows the model's current values */
  void update();
  /** Clears what the view has gathered, such as traces */
  void reset();
}
