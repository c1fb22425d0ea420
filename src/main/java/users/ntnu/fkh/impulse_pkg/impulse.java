package users.ntnu.fkh.impulse_pkg;

import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.control.EjsControl;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.RK4;
import org.opensourcephysics.tools.ResourceLoader;

public class impulse extends AbstractModel {

  public impulseSimulation _simulation = null;
  public impulseView _view = null;

  public impulse _model = this;

  public int _getStepsPerDisplay() {
    return 1;
  }

  // to find resource files in subdirectories of the model directory
  static public String _getEjsModel() {
  	return "users/ntnu/fkh/impulse.xml";
  }
  static public String _getModelDirectory() {
  	return "users/ntnu/fkh/";
  }
  static public Set<String> _getEjsResources() {
    return new HashSet<String>();
  }

  public static void main(String[] args) {
    String lookAndFeel = null;
    boolean decorateWindows = true;
    if (args!=null) { // pick up arguments of interest
      for (int i = 0; i<args.length; i++) {
        if(args[i].equals("-_lookAndFeel")) { //$NON-NLS-1$
        	lookAndFeel = args[++i];
      	}
        else if(args[i].equals("-_decorateWindows")) { //$NON-NLS-1$
        	decorateWindows = true;
      	}
        else if(args[i].equals("-_doNotDecorateWindows")) { //$NON-NLS-1$
        	decorateWindows = false;
      	}
      }
    }

    if(lookAndFeel!=null) {
     	OSPRuntime.setLookAndFeel(decorateWindows, lookAndFeel);
    }

    // add the model directory to the search paths before trying to load the resources
    if (!"".equals(_getModelDirectory())) { //$NON-NLS-1$
      ResourceLoader.addSearchPath(_getModelDirectory());
    }

    boolean _useEjsPath = false;
    try { // check if under EJS
	    if (System.getProperty("osp_ejs")!=null) { //$NON-NLS-1$
				Simulation.setPathToLibrary("D:/EJS_4.1/bin/config/"); //$NON-NLS-1$
				_useEjsPath = true;
	    }
    }catch (Exception _ex) {
    	_useEjsPath = false;
    }

	// select the screen given by the "screen" property, if any
	try {
		EjsControl.setDefaultScreen(Integer.parseInt(System.getProperty("screen")));
	} catch (Exception _ex) {
	}

		if(!_useEjsPath) {
			Simulation.setPathToLibrary("D:/EJS_4.1/bin/config/"); //$NON-NLS-1$
		}
        new impulse(args);
  }

  // Constructors

  public impulse() {
    this(null, null, null, null, null, false);
  }

  public impulse(String[] _args) {
    this(null, null, null, null, _args, true);
  }

  public impulse(String _name, Frame _frame, URL _codebase, LauncherApplet _applet, String[] _args, boolean _autoplay) {
    super();
    __theArguments = _args;
    __theApplet = _applet;

  NumberFormat format = NumberFormat.getInstance();
  if (format instanceof DecimalFormat) {
  	((DecimalFormat) format).getDecimalFormatSymbols().setDecimalSeparator('.');
  }

    _simulation = new impulseSimulation(this, _name, _frame, _codebase, _autoplay);
	_view = (impulseView) _simulation.getView();

    // if launching as application
    _simulation.processArguments(__theArguments);
  }

  // View and simulation Access
  public View getView() { return _view; }
  public Simulation getSimulation() { return _simulation; }

    // Scripting support

    public void _resetSolvers() { // called by simulation to reset solver objects
        _ODEi_evolution1.resetSolver();
        _external.resetIC();
    }

    public String _externalInitCommand(String _externalName) {
        return new StringBuffer().toString();
    }

      public synchronized void _externalSetValues(boolean _fullOutput,ExternalApp _theApp) {
    }

    public synchronized void _externalGetValues(boolean _allElements,ExternalApp _theApp) {
    }
public double range=200.0;
public double xmin=-range/2.0;
public double xmax=range/2.0;
public double ymin=-range/2.0;
public double ymax=range/2.0;
public double t=0.0;
public double dt=0.05;
public double size=range/40.0;
public double zero=0.0;
public double stroke=3.0;
public double cst=2.0;
public double mx;
public double my;
public boolean pressed=false;
public double x=0.0;
public double y=0.0;
public double vx=10.0;
public double vy=0.0;
public double xs=0.0;
public double ys=0.0;
public double dvx=0.0;
public double dvy=0.0;
public double ctav=0.0;
public double ctaa=0.0;
public double cta=90.0;
public double dp=xmax/20.0;
public boolean showv=true;
public boolean showdv=true;
public double c2a=Math.PI/180.0;
public int ng=5;
public double[] gx;
public double[] gy;
public double gdx=(xmax-xmin)/ng;
public double gdy=(ymax-ymin)/ng;
public int npt=600;
public String l_play="play"; //$NON-NLS-1$
public String l_pause="pause"; //$NON-NLS-1$
public String l_reset="reset"; //$NON-NLS-1$
public String l_init="initialize"; //$NON-NLS-1$
public String label="pause"; //$NON-NLS-1$
public String l_step="step"; //$NON-NLS-1$
public String l_fvangle="impulse angle=0.0"; //$NON-NLS-1$
public String l_fv="impulse=0.0"; //$NON-NLS-1$
public String l_fire="Fire"; //$NON-NLS-1$
public String l_showv="velocity"; //$NON-NLS-1$
public String l_showdv="impulse"; //$NON-NLS-1$
public String l_show="show"; //$NON-NLS-1$
private _ODE_evolution1 _ODEi_evolution1;
  
// Start of user-defined methods on simulation page
public void _initialization1 () {
  for (int ii=0; ii<ng; ii++) {
    gx[ii]=xmin+(ii)*gdx;
    gy[ii]=ymin+(ii)*gdy;
  }
} // end of method _initialization1()


        // Classes for simulation engines

    private class _ODE_evolution1 implements ODE {
        private RK4 __solver = null;
        private double[] __state = null;


        _ODE_evolution1() {
            initArrays();
            resetSolver();
        }

        private void initArrays() {
            __state = new double[7];
        }

        /**
         * Copies the model fields into the state array in the fixed order x, y, xs, ys, vx, vy, t;
         * getRate and step rely on this same order, so a field added here must be added in all
         * three places.
         */
        void resetSolver() {
            int i=0;
            __state[i++]=x;
            __state[i++]=y;
            __state[i++]=xs;
            __state[i++]=ys;
            __state[i++]=vx;
            __state[i++]=vy;
            __state[i++]=t;

            // A new RK4 is built on every reset so it starts from the freshly copied state with
            // the current dt.
            __solver = new RK4(this);
            __solver.initialize(dt);
        }

        /**
         * Copies the fields into the state before stepping, so that changes made between steps
         * (for example by fire() altering vx, vy) reach the solver, and copies the result back
         * afterwards.
         */
        void step() {
            // Check if step size changed by user
            if(dt!=__solver.getStepSize()) __solver.setStepSize(dt);

            int i=0;
            __state[i++]=x;
            __state[i++]=y;
            __state[i++]=xs;
            __state[i++]=ys;
            __state[i++]=vx;
            __state[i++]=vy;
            __state[i++]=t;

            __solver.step();

            i=0;
            x=__state[i++];
            y=__state[i++];
            xs=__state[i++];
            ys=__state[i++];
            vx=__state[i++];
            vy=__state[i++];
            t=__state[i++];
        }

        public double[] getState() { return __state; }

        /**
         * The rates of xs and ys equal vx and vy, so the shift tracks the particle exactly and the
         * view, which is centred on xs and ys, follows it. The rate of t is 1.0, so t advances by
         * dt per step.
         */
        public void getRate(double[] state, double[] rate) {
            int i=0;
            double x=state[i++];
            double y=state[i++];
            double xs=state[i++];
            double ys=state[i++];
            double vx=state[i++];
            double vy=state[i++];
            double t=state[i++];

            i=0;
            rate[i++]=vx;
            rate[i++]=vy;
            rate[i++]=vx;
            rate[i++]=vy;
            // getAx and getAy also write ctav and ctaa as a side effect, so those fields change
            // during the RK4 sub-steps, not only in the constraints.
            rate[i++]=getAx(vx,vy);
            rate[i++]=getAy(vx,vy);
            rate[i++]=1.0;
        }
    }

  // Start of user code + constraints
  
public void _constraints1 () {
  for (int ii=0; ii<ng; ii++) {
    // Keeps each grid line within its cell of width gdx, measured relative to the current shift
    // xs, so the grid seems to scroll. Only one cell is moved per update, so a shift larger than
    // gdx in one step needs several updates to catch up. With xmin -100 and gdx 40, line 0 stays
    // within [xs-100, xs-60].
    if(gx[ii]>(xs+xmin+(1+ii)*gdx))
      gx[ii]-= gdx;
    else if(gx[ii]<(xs+xmin+ii*gdx))
      gx[ii]+= gdx;
    if(gy[ii]>(ys+ymin+(1+ii)*gdy))
      gy[ii]-= gdy;
    else if(gy[ii]<(ys+ymin+ii*gdy))
      gy[ii]+= gdy;
  }
  // The impulse direction is the velocity angle plus cta degrees. With cta 90 and the velocity
  // along +x, ctaa is pi/2, so dvx is about 0 and dvy equals dp, which is 5 with xmax 100.
  ctav=Math.atan2(vy,vx);
  ctaa=cta*c2a+ctav;
  dvx=dp*Math.cos(ctaa);
  dvy=dp*Math.sin(ctaa);
} // end of method _constraints1()
  
// Zh_tw locale implementation
  public void zh_tw() {
    l_play="播放"; //$NON-NLS-1$
    l_init="初始化"; //$NON-NLS-1$
    l_reset="重設"; //$NON-NLS-1$
    l_pause="暫停"; //$NON-NLS-1$
    l_step="前進一格"; //$NON-NLS-1$
    l_fvangle="衝量速度夾角=0.0"; //$NON-NLS-1$
    l_fv="衝量大小=0.0"; //$NON-NLS-1$
    l_show="顯示"; //$NON-NLS-1$
    l_showv="速度"; //$NON-NLS-1$
    l_showdv="衝量"; //$NON-NLS-1$
    l_fire="作用"; //$NON-NLS-1$

    // label has to be set again because playpause compares it by reference with l_play and
    // l_pause.
    label=l_pause; // may have changed with locale

    _initialize();
  }

  // Locale setup function
  public void locale(String _localeID) {
    if(_localeID.equals("zh_tw")) { zh_tw(); } //$NON-NLS-1$
  }

public void playpause () {
  // The comparison uses == (reference identity), not equals, so label must always be assigned from
  // l_play or l_pause themselves; an equal but distinct string would always take the else branch.
  if(label == l_play) {
    label=l_pause;
    _play();
  }
  else {
    label=l_play;
    _pause();
  }
} // end of method playpause()
  
/**
 * Adds one impulse of (dvx, dvy) to the velocity. Because the drag handler calls this, it runs
 * once per drag event, not once per press.
 */
public void fire () {
  vx += dvx;
  vy += dvy;
} // end of method fire()
  
/**
 * While pressed is true this gives a continuous acceleration of size dp at angle cta from the
 * current velocity; otherwise it is zero.
 */
public double getAx (double vx, double vy) {
  //  Arrow force
  if(pressed) {
  ctav=Math.atan2(vy,vx);
  ctaa=cta*c2a+ctav;
  return dp*Math.cos(ctaa);
  }
  
  else return 0.0;
} // end of method getAx()
  
public double getAy (double vx, double vy) {
  //  Arrow force
  if(pressed) {
  ctav=Math.atan2(vy,vx);
  ctaa=cta*c2a+ctav;
  return dp*Math.sin(ctaa);
  }
  
  else return 0.0;
} // end of method getAy()
  
// AutoTool Methods
public double _method_for_DrawingPanel_minimumX () {
return (xmin + xs);
} // end of _method_for_DrawingPanel_minimumX()

public double _method_for_DrawingPanel_maximumX () {
return (xmax + xs);
} // end of _method_for_DrawingPanel_maximumX()

public double _method_for_DrawingPanel_minimumY () {
return (ymin + ys);
} // end of _method_for_DrawingPanel_minimumY()

public double _method_for_DrawingPanel_maximumY () {
return (ymax + ys);
} // end of _method_for_DrawingPanel_maximumY()

public void _method_for_DrawingPanel_pressaction () {
  // The loop is stopped around each change so the solver thread never sees a half-applied update.
  // The same pattern is used in every handler below.
  _simulation.disableLoop();
  pressed=true;
  _simulation.enableLoop();
} // end of _method_for_DrawingPanel_pressaction()

public void _method_for_DrawingPanel_action () {
  _simulation.disableLoop();
  pressed=false;
  _simulation.enableLoop();
} // end of _method_for_DrawingPanel_action()

public double _method_for_gridx_y () {
return ymin+ys;
} // end of _method_for_gridx_y()

public double _method_for_gridx_sizey () {
return ymax-ymin;
} // end of _method_for_gridx_sizey()

public double _method_for_gridy_x () {
return xmin+xs;
} // end of _method_for_gridy_x()

public double _method_for_gridy_sizex () {
return xmax-xmin;
} // end of _method_for_gridy_sizex()

/**
 * The arrow is drawn ending at the particle, with its tail cst times (dvx, dvy) behind. While it
 * is pressed cst is 1, so the arrow shrinks to one impulse length.
 */
public double _method_for_impulse_x () {
return x-dvx*cst;
} // end of _method_for_impulse_x()

public double _method_for_impulse_y () {
return y-dvy*cst;
} // end of _method_for_impulse_y()

public void _method_for_impulse_pressaction () {
  _simulation.disableLoop();
  cst=1.0;
  _simulation.enableLoop();
} // end of _method_for_impulse_pressaction()

public void _method_for_impulse_dragaction () {
  _simulation.disableLoop();
  fire();
  _simulation.enableLoop();
} // end of _method_for_impulse_dragaction()

public void _method_for_impulse_action () {
  _simulation.disableLoop();
  cst=2.0;
  _simulation.enableLoop();
} // end of _method_for_impulse_action()

public void _method_for_reset_action () {
  _simulation.disableLoop();
  _reset();
  _simulation.enableLoop();
} // end of _method_for_reset_action()

public void _method_for_playpause_action () {
  _simulation.disableLoop();
  playpause();
  _simulation.enableLoop();
} // end of _method_for_playpause_action()

public double _method_for_SliderFV_minimum () {
// The slider range scales with dt: with xmin -100 and dt 0.05 this is -20, and the maximum is 20.
return xmin*dt*4.0;
} // end of _method_for_SliderFV_minimum()

public double _method_for_SliderFV_maximum () {
return xmax*dt*4.0;
} // end of _method_for_SliderFV_maximum()


// Simulation:
// Methods that this Simulation responds to

  public synchronized void reset() { // Sets all variables to their initial values
range=200.0;
xmin=-range/2.0;
xmax=range/2.0;
ymin=-range/2.0;
ymax=range/2.0;
t=0.0;
dt=0.05;
size=range/40.0;
zero=0.0;
stroke=3.0;
cst=2.0;
pressed=false;
x=0.0;
y=0.0;
vx=10.0;
vy=0.0;
xs=0.0;
ys=0.0;
dvx=0.0;
dvy=0.0;
ctav=0.0;
ctaa=0.0;
cta=90.0;
// dp is derived from xmax, so it has to be recomputed here after xmax is reset.
dp=xmax/20.0;
showv=true;
showdv=true;
c2a=Math.PI/180.0;
ng=5;
// gx and gy are allocated here with length ng. _initialization1 then fills them, so it has to run
// after reset and ng must not grow without reallocating them.
gx = new double[ng];
for (int ii=0; ii< ng; ii++) gx[ii] = 0.0;
gy = new double[ng];
for (int ii=0; ii< ng; ii++) gy[ii] = 0.0;
// One cell spans range/ng; with range 200 and ng 5 this is 40.
gdx=(xmax-xmin)/ng;
gdy=(ymax-ymin)/ng;
npt=600;
l_play="play"; //$NON-NLS-1$
l_pause="pause"; //$NON-NLS-1$
l_reset="reset"; //$NON-NLS-1$
l_init="initialize"; //$NON-NLS-1$
label="pause"; //$NON-NLS-1$
l_step="step"; //$NON-NLS-1$
l_fvangle="impulse angle=0.0"; //$NON-NLS-1$
l_fv="impulse=0.0"; //$NON-NLS-1$
l_fire="Fire"; //$NON-NLS-1$
l_showv="velocity"; //$NON-NLS-1$
l_showdv="impulse"; //$NON-NLS-1$
l_show="show"; //$NON-NLS-1$
    // The solver object is rebuilt last so that it copies the reset values of x, y, vx, vy, t and
    // dt.
    _ODEi_evolution1 = new _ODE_evolution1();
  }

  public synchronized void initialize() { // Sets dependent variables
    _initialization1();
    _resetSolvers();
  }

  public synchronized void step() { // One step of the simulation
    _ODEi_evolution1.step();
  }

  public synchronized void update() { // Applies the constraints
    _constraints1();
  }

  /**
   * Sets the arrays and the solver to null. Calling step, update or _resetSolvers after this
   * without a reset throws a NullPointerException.
   */
  public void _freeMemory() {
    gx = null;
    gy = null;

        _ODEi_evolution1 = null;
    System.gc();
  }
}
