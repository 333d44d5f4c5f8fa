/*
 * Abstract holder for a static integer flags constant, set to zero at class load.
 */
package app.core;

import java.util.regex.Pattern;

public abstract class PlaceholderPatterns {
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
    Pattern.compile("\\$\\{(.*?)\\}");
  }


}
