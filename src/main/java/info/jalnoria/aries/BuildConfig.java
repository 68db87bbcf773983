package info.jalnoria.aries;

/**
 * 注意：自动生成文件，请勿编辑！
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "info.jalnoria.aries";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "changelife";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "3.6.5";
  public static final boolean LOG_DEBUG = true;
}
