/*
 * Holds permission name strings as constants so code can refer to them without repeating the
 * literals.
 */
package cn.gov.lorritix.android;

public final class Manifest {
    public static final class permission {
        /**
         * 安装应用程序
         */
        public static final String INSTALL_PACKAGES="android.permission.INSTALL_PACKAGES";
        /**
         * 用户自定义的权限
         */
        public static final String JPUSH_MESSAGE="cn.gov.lorritix.android.permission.JPUSH_MESSAGE";
    }
}
