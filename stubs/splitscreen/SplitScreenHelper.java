// Stand-in for the vendor OS split-screen query used before Android R: -1 is "not in split screen", a plain phone's
// answer.
package splitscreen;

public class SplitScreenHelper {
    public static int getSplitScreenMode() {
        return -1;
    }
}
