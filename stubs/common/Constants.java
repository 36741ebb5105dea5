// Stand-in for the market app's OAPS SDK constants. The SDK hides a permission name and the packages that may call
// the host's CallbackProvider; this stand-in reveals none of them: decode hands its argument back as written (so a
// check asks for the name as written), and the packages are the market apps that the app's own code names.
package common;

public final class Constants {

    private Constants() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String getPackageOne() {
        return "com.oppo.market";
    }

    public static String getPackageTwo() {
        return "com.heytap.market";
    }

    /** The app's code names no third market package: this one matches no caller. */
    public static String getPackageThree() {
        return "";
    }
}
