// Stand-in for Open Source Physics' RK4: steps an ODE's state in place with Commons Math's
// classical Runge-Kutta integrator.
package org.opensourcephysics.numerics;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator;

public class RK4 implements FirstOrderDifferentialEquations {
  private final ODE ode;
  private double stepSize = 0.1;
  private ClassicalRungeKuttaIntegrator integrator = new ClassicalRungeKuttaIntegrator(stepSize);

  public RK4(ODE ode) { this.ode = ode; }

  public void initialize(double stepSize) { setStepSize(stepSize); }

  public double getStepSize() { return stepSize; }

  public void setStepSize(double stepSize) {
    this.stepSize = stepSize;
    integrator = new ClassicalRungeKuttaIntegrator(stepSize);
  }

  /** One step of the state */
  public void step() {
    double[] state = ode.getState();
    integrator.integrate(this, 0, state, stepSize, state);
  }

  public int getDimension() { return ode.getState().length; }

  public void computeDerivatives(double t, double[] y, double[] yDot) { ode.getRate(y, yDot); }
}
