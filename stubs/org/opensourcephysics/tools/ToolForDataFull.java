// Stand-in for Open Source Physics' ToolForDataFull, the full data tool.
package org.opensourcephysics.tools;

public class ToolForDataFull extends ToolForData {
}
