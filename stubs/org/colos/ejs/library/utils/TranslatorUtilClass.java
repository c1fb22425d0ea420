// Stand-in for the EJS runtime's translator. No translation files ship, so each text keeps its
// default.
package org.colos.ejs.library.utils;

import org.colos.ejs.library.Simulation;

public class TranslatorUtilClass {
  public TranslatorUtilClass(Simulation simulation) { }

  public String getTranslation(String key, String defaultText) { return defaultText; }
}
