/*
 * Holds the key names of user properties as constants; the private constructor stops it from being
 * instantiated.
 */
package jalribex.util;

public class UserPropsKeys {
  private UserPropsKeys() {}

  public static final String USER = "user";
  public static final String APP_URL = "app.path";
  public static final String DEFAULT_DATA_PATH = "default.data.path";
  public static final String GUIDE_HOME = "guide.home";
  public static final String PORT = "port";
}
