// Stand-in for the EJS runtime's Simulation: runs a model's loop on its own thread, refreshes its
// view and shows its description pages.
package org.colos.ejs.library;

import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.utils.TranslatorUtilClass;
import org.colos.ejs.library.utils.VideoUtilClass;
import org.opensourcephysics.tools.ResourceLoader;

public abstract class Simulation implements Runnable {
  protected TranslatorUtilClass translatorUtil = null;
  protected VideoUtilClass videoUtil = null;

  private AbstractModel model = null;
  private View view = null;
  private int fps = 20, stepsPerDisplay = 1;
  private boolean autoplay = false;
  private volatile Thread loop = null;
  // taken by the loop around each display step, and by disableLoop() while a handler changes the model
  private final ReentrantLock lock = new ReentrantLock();
  private final ArrayList<Window> pages = new ArrayList<Window>();

  /** The EJS library's own files are not used by this stand-in. */
  static public void setPathToLibrary(String path) { }
  public void setUnderEjs(boolean underEjs) { }
  /** Resources are found through ResourceLoader's search paths. */
  public void setCodebase(URL codebase) { }

  public void setModel(AbstractModel model) { this.model = model; }
  public AbstractModel getModel() { return model; }
  public void setView(View view) { this.view = view; setViewLocale(); }
  public View getView() { return view; }
  public void setFPS(int fps) { this.fps = fps; }
  public void setStepsPerDisplay(int steps) { stepsPerDisplay = steps; }
  public void setAutoplay(boolean autoplay) { this.autoplay = autoplay; }

  /** Names of the windows of the view */
  public ArrayList getWindowsList() { return new ArrayList(); }

  /** Sets the view's locale-dependent texts; this base refreshes the view */
  protected void setViewLocale() { update(); }

  public String translateString(String key, String defaultText) {
    return translatorUtil.getTranslation(key, defaultText);
  }

  public void processArguments(String[] args) {
    if (args==null) return;
    for (int i = 0; i<args.length-1; i++) {
      if (args[i].equals("-_locale")) model.locale(args[++i]);
    }
  }

  public void disableLoop() { lock.lock(); }
  public void enableLoop() { lock.unlock(); }

  public void play() {
    if (loop!=null) return;
    loop = new Thread(this, "Simulation loop");
    loop.start();
  }

  /** Stops the loop after its current step, without waiting for it */
  public void pause() { loop = null; }

  public void run() {
    Thread me = Thread.currentThread();
    while (loop==me) {
      long start = System.currentTimeMillis();
      disableLoop();
      try {
        if (loop!=me) break;
        for (int i = 0; i<stepsPerDisplay; i++) model.step();
        update();
      } finally { enableLoop(); }
      try { Thread.sleep(Math.max(1, 1000/fps-(System.currentTimeMillis()-start))); }
      catch (InterruptedException exc) { return; }
    }
  }

  public void reset() {
    pause();
    disableLoop();
    try {
      model.reset();
      initialize();
      view.reset();
    } finally { enableLoop(); }
    if (autoplay) play();
  }

  public void initialize() {
    disableLoop();
    try {
      model.initialize();
      update();
    } finally { enableLoop(); }
  }

  /** Applies the model's constraints and refreshes the view */
  public void update() {
    disableLoop();
    try {
      model.update();
      view.update();
    } finally { enableLoop(); }
  }

  /** Stops the loop, closes the windows and frees the model */
  public void onExit() {
    pause();
    disableLoop();
    try {
      for (Object name : getWindowsList()) {
        Object window = view.getElement((String) name).getObject();
        if (window instanceof Window) ((Window) window).dispose();
      }
      for (Window page : pages) page.dispose();
      model._freeMemory();
    } finally { enableLoop(); }
  }

  /** Shows the captured view inside the applet */
  public void initEmersion() {
    if (model._isApplet()) model._getApplet().validate();
  }

  /** Shows a page, found through ResourceLoader, in a window of that title and size */
  public void addDescriptionPage(String title, String page, int width, int height) {
    URL url = ResourceLoader.getResource(page);
    if (url==null) {
      System.err.println("Description page not found: "+page);
      return;
    }
    Runnable show = () -> {
      try (InputStream in = url.openStream()) {
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.read(in, url); // at once: a page read on another thread races with the views that Swing builds
        JFrame window = new JFrame(title, EjsControl.getDefaultConfiguration());
        window.add(new JScrollPane(pane));
        window.setSize(width, height);
        window.setVisible(true);
        pages.add(window);
      } catch (IOException exc) {
        System.err.println("Description page not read: "+page+": "+exc);
      }
    };
    // Swing's HTML views share state: they are built on the event thread only
    if (SwingUtilities.isEventDispatchThread()) show.run();
    else try { SwingUtilities.invokeAndWait(show); } catch (Exception exc) { throw new RuntimeException(exc); }
  }
}
