package users.ntnu.fkh.impulse_pkg;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.utils.TranslatorUtilClass;
import org.colos.ejs.library.utils.VideoUtilClass;
import org.opensourcephysics.tools.ToolForData;
import org.opensourcephysics.tools.ToolForDataFull;

/**
 * This class runs a model defined in an EJS model.
 * @see org.colos.ejs.library.Simulation
 */
class impulseSimulation extends Simulation {

	static { 
		// Runs once when the class loads, so every simulation uses the full data tool.
		ToolForData.setTool ( new ToolForDataFull ());
	}

	/**
   * Constructor.
   * This uses a parent frame, but it may be null.
   * @param _name String  optional name of the simulation
   * @param _parent if it is null, it uses the virtual machine (applet or browser)
   * @param _codebase URL
   * @param _autoplay - to indicate if the simulation starts as soon as possible
   */
	public impulseSimulation(impulse _model,String _name,Frame _parent,URL _codebase,boolean _autoplay) {
		translatorUtil = new TranslatorUtilClass(this);
		videoUtil = new VideoUtilClass();

		try { // check if under EJS
        setUnderEjs("true".equals(System.getProperty("osp_ejs")));//$NON-NLS-1$ //$NON-NLS-2$
    } catch (Exception _ex) {
        setUnderEjs(false);
    }

		// Codebase and model are set before the view is built, because the view constructor
		// receives this simulation and may read them.
		setCodebase(_codebase); // take the code base into account
		setModel(_model);
		// The back-reference is set here because impulse assigns _simulation only after this
		// constructor returns, and code running during construction may need it.
		_model._simulation=this;

		// Optional view
		setView( _model._view = new impulseView(this,_name,_parent) );

		// In an applet, the window named "Frame" is captured into the applet. This name has to
		// match the one in getWindowsList and getMainWindow.
		if(_model._isApplet())
			_model._getApplet().captureWindow(_model,"Frame");

			// Other initialization
			setFPS(20);
			setStepsPerDisplay(_model._getStepsPerDisplay());
			// The autoplay flag is set either before or after reset, so reset runs either with or
			// without autoplay already enabled, depending on _autoplay; it stays as _autoplay asks.
			if (_autoplay) { setAutoplay(true); reset(); }
			else { reset(); setAutoplay(false);}
			addDescriptionPage("Intro Page", "impulse_Intro 1.html", 558, 339);
		}

		/**
		 * Gets the name of all windows on which it is possible to capture images or videos.
		 *
		 * @return the list
		 */
		public ArrayList getWindowsList() {
			ArrayList _windowNames = new ArrayList();
		_windowNames.add("Frame");
	return _windowNames;
}
  
		/**
		 * Gets the name of the Top window.
		 *
		 * @return the string
		 */
		public String getMainWindow() {
		return "Frame";
	}

  // Overrides
  protected void setViewLocale() {

// Locale-dependent translations
getView().getElement("Frame").setProperty("title", translateString("View.Frame.title","Frame")).setProperty("size", translateString("View.Frame.size","\"415,495\""));
// These lookups set no property; only the elements with translatable text (Frame, Bart) are
// changed.
getView().getElement("DrawingPanel");
getView().getElement("gridx");
getView().getElement("gridy");
getView().getElement("Particle");
getView().getElement("Trace");
getView().getElement("impulse");
getView().getElement("Arrow");
getView().getElement("Panel2");
getView().getElement("Panel");
getView().getElement("Bart").setProperty("format", translateString("View.Bart.format","t=0.00 s"));
getView().getElement("reset");
getView().getElement("playpause");
getView().getElement("Panel5");
getView().getElement("Label");
getView().getElement("CheckBox");
getView().getElement("CheckBoxshow");
getView().getElement("Panel3");
getView().getElement("SliderFV");
getView().getElement("SliderFVangle");
// End of locale-sensitive translation

    super.setViewLocale();
  }

} // end of class
