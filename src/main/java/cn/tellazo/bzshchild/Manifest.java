/*
 * Holds the application's custom permission names as string constants, each one prefixed with the
 * cn.tellazo.bzshchild package name.
 */
package cn.tellazo.bzshchild;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.tellazo.bzshchild.permission.JPUSH_MESSAGE";

    public static final String READ_SETTINGS = "cn.tellazo.bzshchild.permission.READ_SETTINGS";

    public static final String WRITE_SETTINGS = "cn.tellazo.bzshchild.permission.WRITE_SETTINGS";

    /**
     * 允许应用程序创建桌面快捷方式。 
     */
    public static final String INSTALL_SHORTCUT = "cn.tellazo.bzshchild.permission.INSTALL_SHORTCUT";
  }
}
