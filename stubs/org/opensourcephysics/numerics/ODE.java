// Stand-in for Open Source Physics' ODE: a system of first order equations.
package org.opensourcephysics.numerics;

public interface ODE {
  double[] getState();
  void getRate(double[] state, double[] rate);
}
