package stock.bazar.katomaran;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "stock.bazar.katomaran";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.0.3";
  public static final int VERSION_CODE = 49;
}
