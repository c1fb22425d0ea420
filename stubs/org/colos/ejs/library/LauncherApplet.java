// Stand-in for the EJS runtime's LauncherApplet: a Swing applet that shows a model's view.
package org.colos.ejs.library;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class LauncherApplet extends JApplet {
  public AbstractModel _model = null;
  public Simulation _simulation = null;
  public View _view = null;

  /** The frame around the applet, or null */
  public Frame getParentFrame() {
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  /** Moves the content of the view's window of that name into the applet and hides the window */
  public void captureWindow(AbstractModel model, String name) {
    Window window = (Window) model.getView().getElement(name).getObject();
    setContentPane(((RootPaneContainer) window).getContentPane());
    window.setVisible(false);
  }
}
