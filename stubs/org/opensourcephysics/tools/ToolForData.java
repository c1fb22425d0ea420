// Stand-in for Open Source Physics' ToolForData: the tool that analyses a view's data. No job
// opens it, so the tool that is set is not used.
package org.opensourcephysics.tools;

public class ToolForData {
  public static void setTool(ToolForData tool) { }
}
