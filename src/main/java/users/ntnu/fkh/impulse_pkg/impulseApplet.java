/*
 * Starts the impulse model as an applet: init registers resource search paths, builds the model,
 * keeps its simulation and view, then calls initEmersion, while the action methods and stop
 * forward to the model.
 */
package users.ntnu.fkh.impulse_pkg;

import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.opensourcephysics.tools.ResourceLoader;

public class impulseApplet extends LauncherApplet {

  public void init() {
    super.init();


    // add the model directory to the search paths before trying to load the resources
    ResourceLoader.addSearchPath(getCodeBase()+"users/ntnu/fkh/");
    ResourceLoader.addSearchPath("users/ntnu/fkh/");

    // With a parent frame, the model gets the name "Frame" and that frame; otherwise both are
    // null.
    if(getParentFrame()!=null && getParentFrame() instanceof Frame) {
    	_model = new impulse("Frame",getParentFrame(),getCodeBase(),this,null,true);
  	    _simulation = _model.getSimulation();
  	    _view = _model.getView();
    	}
    else {
    	_model = new impulse(null,null,getCodeBase(),this,null,true);
  	    _simulation = _model.getSimulation();
  	    _view = _model.getView();
  	    }

    _simulation.initEmersion();
  }

  // Interface action methods

  public void _reset() { _model._reset(); }
  public void _initialize() { _model._initialize(); }

  /**
   * Stopping the applet runs the model's exit handling.
   */
  public void stop() { _model._onExit(); }
}
