/*
 * Builds the Swing window for the impulse model and joins its controls to the model's fields and
 * handler methods. Each mouse, button, checkbox and slider event calls a model handler or sets a
 * model field, then asks the simulation to update. That update calls update() here, which appends
 * the particle's position to the trace and queues refresh() on the event thread; refresh() copies
 * the model's texts and values into the controls and repaints. Painting runs the registered
 * drawables in order over a world-to-pixel transform rebuilt from the panel's size, and the trace
 * deque, shared between the simulation thread and painting, is locked on by both.
 */
package users.ntnu.fkh.impulse_pkg;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;

/**
 * The view of the model: the window "Frame" with the drawing panel and the controls, joined to the
 * model's fields and handlers.
 */
public class impulseView extends EjsControl implements View {
  /**
   * Resolution of the size slider: its integer range 0..400 is mapped linearly onto the model's
   * minimum and maximum for dp.
   */
  static private final int SLIDER_STEPS = 400;

  private impulseSimulation _simulation;
  private impulse _model;

  // Elements of the view
  public JFrame Frame;
  public JPanel DrawingPanel;
  /**
   * Latest particle positions in world coordinates, oldest first; written by update() on the
   * caller's thread and read while painting, so every access locks the deque itself.
   */
  public final ArrayDeque<Point2D> Trace = new ArrayDeque<Point2D>();
  public JPanel Panel2, Panel, Panel5, Panel3;
  public JLabel Bart, Label;
  public JButton reset, playpause;
  public JCheckBox CheckBox, CheckBoxshow;
  public JSlider SliderFV, SliderFVangle;

  private interface Drawable { void draw(Graphics2D _g); }
  /**
   * Painted in the order they were registered, so later ones cover earlier ones: grid lines,
   * trace, particle, velocity arrow, impulse arrow.
   */
  private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
  /**
   * World-to-pixel transform, rebuilt before each paint and each mouse press because the panel may
   * have been resized in between.
   */
  private AffineTransform toPixels = new AffineTransform();
  private boolean refreshing = false; // the sliders are set from the model, not by the user
  private boolean onImpulse = false; // the mouse was pressed on the impulse arrow

  public impulseView(impulseSimulation _sim, String _replaceName, java.awt.Frame _replaceOwnerFrame) {
    _simulation = _sim;
    _model = (impulse) _sim.getModel();
    _model.reset(); // the elements read the model's values
    createControl();
  }

  private void createControl() {
    Frame = addElement("Frame", new JFrame(getDefaultConfiguration()));
    Frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent _e) { _model._onExit(); }
    });

    DrawingPanel = addElement("DrawingPanel", new JPanel() {
      protected void paintComponent(Graphics _g) {
        super.paintComponent(_g);
        Graphics2D g = (Graphics2D) _g;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke((float) _model.stroke));
        setTransform();
        for (Drawable drawable : drawables) drawable.draw(g);
      }
    });
    DrawingPanel.setBackground(Color.white);
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent _e) {
        setTransform();
        // A press counts as grabbing the impulse arrow only while that arrow is shown and the
        // press lies within 5 pixels of its segment; the flag then routes the drag and the release
        // too, so a drag that starts off the arrow does nothing.
        onImpulse = _model.showdv && impulseSegment().ptSegDist(_e.getPoint())<=5;
        if (onImpulse) _model._method_for_impulse_pressaction();
        else _model._method_for_DrawingPanel_pressaction();
        // Each mouse step is followed by an update so the model applies its constraints and the
        // view shows the change.
        _simulation.update();
      }
      public void mouseDragged(MouseEvent _e) {
        if (!onImpulse) return;
        _model._method_for_impulse_dragaction();
        _simulation.update();
      }
      public void mouseReleased(MouseEvent _e) {
        if (onImpulse) _model._method_for_impulse_action();
        else _model._method_for_DrawingPanel_action();
        _simulation.update();
      }
    };
    DrawingPanel.addMouseListener(mouse);
    DrawingPanel.addMouseMotionListener(mouse);
    Frame.add(DrawingPanel, BorderLayout.CENTER);

    addElement("gridx", draw(g -> {
      g.setColor(Color.lightGray);
      // Vertical grid lines at each gx, starting at the y the model gives and as tall as its
      // sizey, drawn without heads.
      for (double gx : _model.gx) arrow(g, segment(gx, _model._method_for_gridx_y(), 0, _model._method_for_gridx_sizey()), false);
    }));
    addElement("gridy", draw(g -> {
      // No colour is set here: these lines keep the light gray that gridx, painted just before,
      // left on the shared Graphics.
      for (double gy : _model.gy) arrow(g, segment(_model._method_for_gridy_x(), gy, _model._method_for_gridy_sizex(), 0), false);
    }));
    addElement("Trace", Trace);
    // Registered for painting but not as an element; the deque itself is the Trace element.
    draw(g -> {
      Path2D path = new Path2D.Double();
      // The first point starts the path and each later one extends it; the lock keeps update()
      // from changing the deque during the walk.
      synchronized (Trace) {
        for (Point2D point : Trace) {
          if (path.getCurrentPoint()==null) path.moveTo(point.getX(), point.getY());
          else path.lineTo(point.getX(), point.getY());
        }
      }
      g.setColor(Color.gray);
      // The path is built in world units and transformed as a whole, so it follows the same scale
      // as the particle.
      g.draw(toPixels.createTransformedShape(path));
    });
    addElement("Particle", draw(g -> {
      g.setColor(Color.red);
      // A disc of diameter size centred on (x, y) in world units, so it grows and shrinks with the
      // panel.
      g.fill(toPixels.createTransformedShape(new Ellipse2D.Double(_model.x-_model.size/2, _model.y-_model.size/2, _model.size, _model.size)));
    }));
    addElement("Arrow", draw(g -> {
      g.setColor(Color.blue);
      if (_model.showv) arrow(g, segment(_model.x, _model.y, _model.vx, _model.vy), true);
    }));
    addElement("impulse", draw(g -> {
      g.setColor(Color.magenta);
      if (_model.showdv) arrow(g, impulseSegment(), true);
    }));

    Panel2 = addElement("Panel2", new JPanel(new BorderLayout()));
    Frame.add(Panel2, BorderLayout.SOUTH);
    Panel = addElement("Panel", new JPanel());
    Panel2.add(Panel, BorderLayout.NORTH);
    Bart = addElement("Bart", new JLabel());
    Panel.add(Bart);
    reset = addElement("reset", new JButton());
    reset.addActionListener(_e -> _model._method_for_reset_action()); // the reset updates the view
    Panel.add(reset);
    playpause = addElement("playpause", new JButton());
    // The update refreshes the button's text from the model's label.
    playpause.addActionListener(_e -> { _model._method_for_playpause_action(); _simulation.update(); });
    Panel.add(playpause);

    Panel5 = addElement("Panel5", new JPanel());
    Panel2.add(Panel5, BorderLayout.CENTER);
    Label = addElement("Label", new JLabel());
    Panel5.add(Label);
    CheckBox = addElement("CheckBox", new JCheckBox());
    // Each checkbox writes its flag straight into the model; the update repaints with or without
    // that arrow.
    CheckBox.addActionListener(_e -> { _model.showv = CheckBox.isSelected(); _simulation.update(); });
    Panel5.add(CheckBox);
    CheckBoxshow = addElement("CheckBoxshow", new JCheckBox());
    CheckBoxshow.addActionListener(_e -> { _model.showdv = CheckBoxshow.isSelected(); _simulation.update(); });
    Panel5.add(CheckBoxshow);

    Panel3 = addElement("Panel3", new JPanel(new GridLayout(1, 2)));
    Panel2.add(Panel3, BorderLayout.SOUTH);
    SliderFV = addElement("SliderFV", new JSlider(0, SLIDER_STEPS));
    SliderFV.addChangeListener(_e -> {
      // Ignores the events that refresh() causes when it moves the slider to the model's value;
      // otherwise the rounded slider position would be written back over dp and trigger another
      // update.
      if (refreshing) return;
      double min = _model._method_for_SliderFV_minimum();
      // Maps position 0..400 onto [min, max]: with bounds -20 and 20, position 300 gives
      // -20+300*40/400 = 10.
      _model.dp = min+SliderFV.getValue()*(_model._method_for_SliderFV_maximum()-min)/SLIDER_STEPS;
      _simulation.update();
    });
    Panel3.add(SliderFV);
    SliderFVangle = addElement("SliderFVangle", new JSlider(-180, 180));
    SliderFVangle.addChangeListener(_e -> {
      if (refreshing) return;
      // The angle slider's integer degrees, -180..180, go into cta unscaled.
      _model.cta = SliderFVangle.getValue();
      _simulation.update();
    });
    Panel3.add(SliderFVangle);

    // The frame is shown only when the model does not run as an applet.
    if (!_model._isApplet()) Frame.setVisible(true);
  }

  /**
   * Registers a drawable for painting and returns it, so the call can be wrapped in addElement to
   * give it a name as well.
   */
  private Drawable draw(Drawable drawable) {
    drawables.add(drawable);
    return drawable;
  }

  /** World coordinates, y upwards, between the model's bounds, to the drawing panel's pixels */
  private void setTransform() {
    double minX = _model._method_for_DrawingPanel_minimumX(), maxY = _model._method_for_DrawingPanel_maximumY();
    // The scale maps the x range onto the width and the y range onto the height, negated so y
    // grows upwards; the translation applies first, so world (minX, maxY) lands on pixel (0, 0).
    // With bounds -10..10 on a 400 by 400 panel the scale is 20 and -20, and world (0, 0) goes to
    // pixel (200, 200).
    toPixels = AffineTransform.getScaleInstance(DrawingPanel.getWidth()/(_model._method_for_DrawingPanel_maximumX()-minX),
      -DrawingPanel.getHeight()/(maxY-_model._method_for_DrawingPanel_minimumY()));
    toPixels.translate(-minX, -maxY);
  }

  /** The segment from (x,y) by (dx,dy), in pixels */
  private Line2D segment(double x, double y, double dx, double dy) {
    // Both ends are taken to pixels here, so the arrow heads drawn later keep a fixed pixel size
    // whatever the scale.
    return new Line2D.Double(toPixels.transform(new Point2D.Double(x, y), null), toPixels.transform(new Point2D.Double(x+dx, y+dy), null));
  }

  private Line2D impulseSegment() {
    // Starts at the point the model gives for the impulse and spans dv scaled by cst; the same
    // segment is both drawn and hit-tested on a press.
    return segment(_model._method_for_impulse_x(), _model._method_for_impulse_y(), _model.dvx*_model.cst, _model.dvy*_model.cst);
  }

  private static void arrow(Graphics2D g, Line2D line, boolean head) {
    g.draw(line);
    if (!head) return;
    // Direction from start to end in pixel space; each head stroke runs 10 pixels back from the
    // tip, turned 0.4 radians to either side.
    double angle = Math.atan2(line.getY2()-line.getY1(), line.getX2()-line.getX1());
    for (double side : new double[] { -0.4, 0.4 }) {
      g.draw(new Line2D.Double(line.getX2(), line.getY2(), line.getX2()-10*Math.cos(angle+side), line.getY2()-10*Math.sin(angle+side)));
    }
  }

  // View

  /** Adds the particle's position to the trace and shows the model's values */
  public void update() {
    synchronized (Trace) {
      // Keeps at most npt points, dropping the oldest first.
      Trace.add(new Point2D.Double(_model.x, _model.y));
      while (Trace.size()>_model.npt) Trace.removeFirst();
    }
    // Controls are touched only on the event thread, while this method may run on the simulation
    // loop's thread.
    SwingUtilities.invokeLater(this::refresh);
  }

  /** Clears the trace */
  public void reset() {
    synchronized (Trace) { Trace.clear(); }
    DrawingPanel.repaint();
  }

  private void refresh() {
    // Set while the controls are moved to the model's values so their listeners don't write them
    // back; cleared before the repaint.
    refreshing = true;
    // The time is formatted with the pattern kept in the Bart element's format property.
    Bart.setText(new DecimalFormat(getElement("Bart").getProperty("format")).format(_model.t));
    reset.setText(_model.l_reset);
    playpause.setText(_model.label);
    Label.setText(_model.l_show);
    CheckBox.setText(_model.l_showv);
    CheckBox.setSelected(_model.showv);
    CheckBoxshow.setText(_model.l_showdv);
    CheckBoxshow.setSelected(_model.showdv);
    double min = _model._method_for_SliderFV_minimum();
    // Inverse of the slider listener's mapping: dp = 10 with bounds -20 and 20 puts the knob at
    // (10+20)/40*400 = 300.
    SliderFV.setValue((int) Math.round((_model.dp-min)/(_model._method_for_SliderFV_maximum()-min)*SLIDER_STEPS));
    title(SliderFV, _model.l_fv, _model.dp);
    SliderFVangle.setValue((int) Math.round(_model.cta));
    title(SliderFVangle, _model.l_fvangle, _model.cta);
    refreshing = false;
    DrawingPanel.repaint();
  }

  /** The slider's title: the value in the pattern of a DecimalFormat; a new title lays the slider out again */
  private static void title(JSlider slider, String pattern, double value) {
    String title = new DecimalFormat(pattern).format(value);
    if (!(slider.getBorder() instanceof TitledBorder) || !title.equals(((TitledBorder) slider.getBorder()).getTitle())) {
      slider.setBorder(BorderFactory.createTitledBorder(title));
    }
  }
}
