// Stand-in for the vendor addon SDK's platform check under its shrunk name (b() is PlatformUtils.isOplus()).
package l6;

public class a_2 {
    public static boolean b() {
        return PlatformUtils.isOplus();
    }
}
