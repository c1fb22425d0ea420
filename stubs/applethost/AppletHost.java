// Stand-in for the browser or appletviewer that ran applets, gone from Java 17: shows an applet in
// a window, with the working directory as its code base.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;

public class AppletHost implements AppletStub {
  private final URL codeBase;

  public AppletHost(URL codeBase) { this.codeBase = codeBase; }

  /** Usage: AppletHost CLASS [WIDTH HEIGHT] */
  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    int width = args.length>2 ? Integer.parseInt(args[1]) : 415, height = args.length>2 ? Integer.parseInt(args[2]) : 495;
    open(applet, width, height);
  }

  /** Puts the applet in a window and starts it; closing the window stops and destroys it */
  public static JFrame open(final Applet applet, int width, int height) throws MalformedURLException {
    applet.setStub(new AppletHost(new File("").getAbsoluteFile().toURI().toURL()));
    final JFrame window = new JFrame(applet.getClass().getName());
    window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    window.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
      }
    });
    window.add(applet);
    window.setSize(width, height);
    window.setVisible(true);
    applet.init();
    applet.start();
    window.validate();
    return window;
  }

  /**
   * Here the applet is always active, unlike the Applet API, where it is active only between start
   * and stop.
   */
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return null; }
  public void appletResize(int width, int height) { }
}
