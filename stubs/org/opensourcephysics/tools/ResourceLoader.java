// Stand-in for Open Source Physics' ResourceLoader: finds a resource on the class path or as a URL,
// as it is and under each search path.
package org.opensourcephysics.tools;

import java.net.URL;
import java.util.ArrayList;

public class ResourceLoader {
  static private final ArrayList<String> searchPaths = new ArrayList<String>();

  static {
    searchPaths.add("");
  }

  public static void addSearchPath(String path) {
    if (!searchPaths.contains(path)) searchPaths.add(path);
  }

  /** The resource, looked for on the class path first, or null */
  public static URL getResource(String name) {
    // Gives a URL here; OSP's gives a Resource.
    for (String path : searchPaths) {
      URL url = ResourceLoader.class.getClassLoader().getResource(path+name);
      if (url!=null) return url;
    }
    for (String path : searchPaths) {
      try {
        URL url = new URL(path+name);
        url.openStream().close();
        return url;
      } catch (Exception exc) { } // not there
    }
    return null;
  }
}
