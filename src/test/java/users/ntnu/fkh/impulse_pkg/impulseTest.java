/*
 * Exercises the impulse simulation end to end: it starts models playing or paused, drives them
 * through their buttons, sliders, checkboxes and mouse events on the event thread, and checks the
 * model's fields afterwards. Reads of a running model sit between disableLoop() and enableLoop(),
 * which hold the simulation's lock so no step runs midway. Each model made through keep() is ended
 * after its test. The last tests check the grid's and the shift's rules through direct calls to
 * update, fire and step.
 */
package users.ntnu.fkh.impulse_pkg;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

/** The jobs of the simulation, each through the program's own joins, then the rules they rest on. */
public class impulseTest {
  private final ArrayList<impulse> models = new ArrayList<impulse>();

  /**
   * The constructor taking arguments, even none, starts playing at once; the one without a
   * parameter leaves the model paused.
   */
  private impulse playing(String... args) { return keep(new impulse(args)); }
  private impulse paused() { return keep(new impulse()); }
  private impulse keep(impulse model) { models.add(model); return model; }

  /**
   * Ends every kept model so that no simulation loop or window outlives its test.
   */
  @After public void endModels() { for (impulse model : models) model._onExit(); }

  /**
   * invokeAndWait returns only after the action and any handler it fires have run; an empty action
   * thus also waits for a refresh() the view has already queued.
   */
  private static void onEdt(Runnable action) throws Exception { SwingUtilities.invokeAndWait(action); }
  private static Object element(impulse model, String name) { return model._view.getElement(name).getObject(); }
  private static void click(impulse model, String name) throws Exception { onEdt(((AbstractButton) element(model, name))::doClick); }

  /** A mouse event at that fraction of the drawing panel's width and height */
  private static void mouse(impulse model, int id, double x, double y) throws Exception {
    JPanel panel = (JPanel) element(model, "DrawingPanel");
    // Coordinates are fractions of the panel's current size: 0.5, 0.525 on a 400 by 400 panel is
    // pixel (200, 210). dispatchEvent hands the event straight to the panel's listeners.
    onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK,
      (int) (x*panel.getWidth()), (int) (y*panel.getHeight()), 1, false, MouseEvent.BUTTON1)));
  }

  private static void close(Window window) throws Exception {
    onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
  }

  @Test public void startPlaysAndShowsTheFrame() throws Exception {
    impulse model = playing();
    Thread.sleep(500);
    // Holds the loop's lock so t, x and xs come from the same step; the finally block releases it
    // even when an assertion fails, so the loop is not left blocked.
    model._simulation.disableLoop();
    try {
      assertTrue(model.t>0);
      // With no force the particle keeps its starting velocity of 10 along x, so x equals 10 t,
      // and the shift xs follows x exactly.
      assertEquals(10*model.t, model.x, 1e-6);
      assertEquals(model.x, model.xs, 0);
    } finally { model._simulation.enableLoop(); }
    JFrame frame = (JFrame) element(model, "Frame");
    assertEquals("Frame", frame.getTitle());
    assertEquals(new Dimension(415, 495), frame.getSize());
    // Waits for the refresh that update() queued, so the label has its text.
    onEdt(() -> {});
    assertTrue(((JLabel) element(model, "Bart")).getText().matches("t=\\d+\\.\\d\\d s"));
  }

  @Test public void playpauseStopsAndGoesOn() throws Exception {
    impulse model = playing();
    click(model, "playpause");
    assertSame(model.l_play, model.label);
    double t = model.t;
    // The pause is checked by time: 200 ms with no change in t, then, after playing again, 200 ms
    // in which t grows.
    Thread.sleep(200);
    assertEquals(t, model.t, 0);
    click(model, "playpause");
    assertSame(model.l_pause, model.label);
    Thread.sleep(200);
    assertTrue(model.t>t);
  }

  @Test public void resetStartsAgain() throws Exception {
    impulse model = paused();
    // Moves the model away from its start and fills the trace, each update adding one point.
    for (int i = 0; i<20; i++) { model.fire(); model.step(); model._simulation.update(); }
    model._simulation.disableLoop();
    try {
      // The reset runs under the lock and must restore x, y, vx, vy and t to their starting values
      // and empty the view's trace.
      model._method_for_reset_action();
      assertArrayEquals(new double[] { 0, 0, 10, 0, 0 }, new double[] { model.x, model.y, model.vx, model.vy, model.t }, 0);
      assertTrue(model._view.Trace.isEmpty());
    } finally { model._simulation.enableLoop(); }
    Thread.sleep(200);
    assertEquals("a model made without autoplay stays paused", 0, model.t, 0);
  }

  @Test public void draggingTheImpulseArrowFiresOnceAnEvent() throws Exception {
    impulse model = paused();
    assertEquals(0, model.dvx, 1e-9);
    assertEquals(5, model.dvy, 1e-9);
    double x = 0.5, y = 0.525; // half way along the arrow, which ends at the particle in the middle
    mouse(model, MouseEvent.MOUSE_PRESSED, x, y);
    // A press on the arrow goes to the impulse press handler, which leaves cst at 1.
    assertEquals(1, model.cst, 0);
    for (int i = 0; i<2; i++) {
      // Each drag event adds dv to the velocity exactly once, wherever the drag is.
      double vx = model.vx+model.dvx, vy = model.vy+model.dvy;
      mouse(model, MouseEvent.MOUSE_DRAGGED, x, y+i*0.01);
      assertEquals(vx, model.vx, 1e-9);
      assertEquals(vy, model.vy, 1e-9);
    }
    mouse(model, MouseEvent.MOUSE_RELEASED, x, y);
    // The release goes to the impulse action: cst becomes 2 and pressed is cleared.
    assertEquals(2, model.cst, 0);
    assertFalse(model.pressed);
  }

  @Test public void pressingTheDrawingGivesAForceUntilTheRelease() throws Exception {
    impulse model = paused();
    // Near the top-left corner, away from the arrow, so the press goes to the drawing panel's
    // handler.
    mouse(model, MouseEvent.MOUSE_PRESSED, 0.01, 0.01);
    for (int i = 0; i<20; i++) model.step();
    // While pressed, 20 steps turn the velocity upwards, vy above 1, yet its size stays 10 to
    // within 1e-3.
    assertEquals(10, Math.hypot(model.vx, model.vy), 1e-3);
    assertTrue(model.vy>1);
    mouse(model, MouseEvent.MOUSE_RELEASED, 0.01, 0.01);
    double vx = model.vx, vy = model.vy;
    for (int i = 0; i<20; i++) model.step();
    // After the release the velocity stops changing, exactly.
    assertEquals(vx, model.vx, 0);
    assertEquals(vy, model.vy, 0);
  }

  @Test public void slidersSetTheImpulse() throws Exception {
    impulse model = paused();
    JSlider size = (JSlider) element(model, "SliderFV"), angle = (JSlider) element(model, "SliderFVangle");
    // The slider's end positions map onto dp's bounds, 20 and -20; at the starting angle the whole
    // dp goes into dvy.
    onEdt(() -> size.setValue(size.getMaximum()));
    assertEquals(20, model.dp, 1e-9);
    assertEquals(20, model.dvy, 1e-9);
    onEdt(() -> size.setValue(size.getMinimum()));
    assertEquals(-20, model.dp, 1e-9);
    // At angle 0 the whole dp lies along x, so dvx equals the -20 just set.
    onEdt(() -> angle.setValue(0));
    assertEquals(0, model.cta, 0);
    assertEquals(-20, model.dvx, 1e-9);
  }

  @Test public void checkBoxesShowTheArrows() throws Exception {
    impulse model = paused();
    // Both checkboxes start selected, so one click clears each flag.
    click(model, "CheckBox");
    assertFalse(model.showv);
    click(model, "CheckBoxshow");
    assertFalse(model.showdv);
  }

  @Test public void localeZhTwShowsChineseTexts() throws Exception {
    impulse model = playing("-_locale", "zh_tw");
    // Waits for the queued refresh that puts the locale's texts on the buttons; after a click the
    // label is still the model's own l_play object.
    onEdt(() -> {});
    assertEquals("暫停", ((AbstractButton) element(model, "playpause")).getText());
    assertEquals("速度", ((AbstractButton) element(model, "CheckBox")).getText());
    click(model, "playpause");
    assertSame(model.l_play, model.label);
  }

  private static JFrame window(String title) {
    // Disposed frames are not displayable, so only live windows match.
    for (Frame frame : Frame.getFrames()) if (frame.isDisplayable() && frame.getTitle().equals(title)) return (JFrame) frame;
    throw new AssertionError("no window "+title);
  }

  @Test public void mainTakesItsOptionsShowsTheIntroPageAndEndsOnClose() throws Exception {
    // main applies the look-and-feel and window-decoration options before building its frames.
    impulse.main(new String[] { "-_lookAndFeel", "Nimbus", "-_decorateWindows" });
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertTrue(JFrame.isDefaultLookAndFeelDecorated());
    JFrame frame = window("Frame"), page = window("Intro Page");
    assertEquals(new Dimension(558, 339), page.getSize());
    JEditorPane text = (JEditorPane) ((JScrollPane) page.getContentPane().getComponent(0)).getViewport().getView();
    assertTrue(text.getPage().toString().endsWith("users/ntnu/fkh/impulse_Intro%201.html"));
    // Closing the view's frame must dispose the intro page too and end the loop thread within a
    // second.
    close(frame);
    assertFalse(frame.isDisplayable() || page.isDisplayable());
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getName().equals("Simulation loop")) thread.join(1000);
      assertFalse(thread.getName().equals("Simulation loop") && thread.isAlive());
    }
  }

  @Test public void appletShowsTheViewAndStopEndsTheModel() throws Exception {
    impulseApplet applet = new impulseApplet();
    JFrame window = AppletHost.open(applet, 415, 495);
    impulse model = (impulse) applet._model;
    // The model's drawing panel ends up in the applet's content pane while the model's frame stays
    // hidden.
    assertSame(applet.getContentPane(), ((JPanel) element(model, "DrawingPanel")).getParent());
    assertFalse(((JFrame) element(model, "Frame")).isVisible());
    Thread.sleep(300);
    double t = model.t;
    assertTrue(t>0);
    // _reset goes through the simulation's reset, taking t back below the time it had reached.
    applet._reset();
    assertTrue(model.t<t);
    // Closing the host window stops and destroys the applet, which frees the model, gx becoming
    // null, and halts its loop.
    close(window);
    assertNull(model.gx);
    t = model.t;
    Thread.sleep(200);
    assertEquals(t, model.t, 0);
  }

  @Test public void gridLinesMoveOneCellAnUpdateAndStayInTheirCells() {
    impulse model = paused();
    double[] gx = model.gx.clone(), gy = model.gy.clone();
    // Shifts the origin 2.5 cells right and 2.5 cells down; one update moves every grid line
    // exactly one cell towards it.
    model.xs = 2.5*model.gdx;
    model.ys = -2.5*model.gdy;
    model.update();
    for (int i = 0; i<model.ng; i++) {
      assertEquals(gx[i]+model.gdx, model.gx[i], 1e-9);
      assertEquals(gy[i]-model.gdy, model.gy[i], 1e-9);
    }
    // After two more updates each line lies within its own cell of the shifted range: line i
    // between xs+xmin+i*gdx and xs+xmin+(i+1)*gdx, and likewise in y.
    model.update();
    model.update();
    for (int i = 0; i<model.ng; i++) {
      assertTrue(model.gx[i]>=model.xs+model.xmin+i*model.gdx && model.gx[i]<=model.xs+model.xmin+(i+1)*model.gdx);
      assertTrue(model.gy[i]>=model.ys+model.ymin+i*model.gdy && model.gy[i]<=model.ys+model.ymin+(i+1)*model.gdy);
    }
  }

  @Test public void shiftTracksTheParticleExactlyThroughTheSolver() {
    impulse model = paused();
    model.pressed = true;
    // With pressed set, each fire and step gives a force, so the particle leaves y = 0; update
    // must then set the shift to exactly its position.
    for (int i = 0; i<50; i++) { model.fire(); model.step(); model.update(); }
    assertTrue(model.y!=0);
    assertEquals(model.x, model.xs, 0);
    assertEquals(model.y, model.ys, 0);
  }
}
