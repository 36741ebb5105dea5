package app.supertext.util;

import java.util.List;
import java.util.Set;

/**
 * Geometry of text boxes for the text layout. A box is 8 coordinates, four corners clockwise from the top-left
 * (x, y pairs); boxes compared here have been rotated upright, so their bounds stand for them.
 */
public final class GeometryUtils {
    private GeometryUtils() {
    }

    private static int left(int[] r) {
        return Math.min(Math.min(r[0], r[2]), Math.min(r[4], r[6]));
    }

    private static int right(int[] r) {
        return Math.max(Math.max(r[0], r[2]), Math.max(r[4], r[6]));
    }

    private static int top(int[] r) {
        return Math.min(Math.min(r[1], r[3]), Math.min(r[5], r[7]));
    }

    private static int bottom(int[] r) {
        return Math.max(Math.max(r[1], r[3]), Math.max(r[5], r[7]));
    }

    private static int[] box(int left, int top, int right, int bottom) {
        return new int[] {left, top, right, top, right, bottom, left, bottom};
    }

    public static double distance(double[] p1, double[] p2) {
        return Math.hypot(p2[0] - p1[0], p2[1] - p1[1]);
    }

    /** The direction of the line from p1 to p2 in degrees, folded into (-90, 90]. */
    public static double lineAngle(double[] p1, double[] p2) {
        double angle = Math.toDegrees(Math.atan2(p2[1] - p1[1], p2[0] - p1[0]));
        if (angle > 90) {
            angle -= 180;
        } else if (angle <= -90) {
            angle += 180;
        }
        return angle;
    }

    /** How far apart two line directions are, in degrees (0 to 90): directions 180 apart are the same. */
    public static int angleDiff(int a, int b) {
        int diff = Math.abs(a - b) % 180;
        return Math.min(diff, 180 - diff);
    }

    /** The point turned about (cx, cy) so that a line at [angle] degrees becomes level. */
    public static double[] rotatePointExact(double x, double y, int cx, int cy, int angle) {
        double radians = Math.toRadians(angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double dx = x - cx;
        double dy = y - cy;
        return new double[] {cx + dx * cos + dy * sin, cy - dx * sin + dy * cos};
    }

    public static int[] rotatePoint(double x, double y, int cx, int cy, int angle) {
        double[] point = rotatePointExact(x, y, cx, cy, angle);
        return new int[] {(int) Math.round(point[0]), (int) Math.round(point[1])};
    }

    /** Whether the boxes share a line: their heights overlap by at least 60% of the lower box. */
    public static boolean isSameRow(int[] a, int[] b) {
        int overlap = Math.max(0, Math.min(bottom(a), bottom(b)) - Math.max(top(a), top(b)));
        int minHeight = Math.min(bottom(a) - top(a), bottom(b) - top(b));
        return overlap / (minHeight + 0.0000001) >= 0.6;
    }

    /** Whether two rows belong to one paragraph: they overlap sideways and lie less than a line apart. */
    public static boolean isSameParagraph(int[] a, int[] b) {
        int overlapX = Math.min(right(a), right(b)) - Math.max(left(a), left(b));
        int gapY = Math.max(top(a), top(b)) - Math.min(bottom(a), bottom(b));
        int minHeight = Math.min(bottom(a) - top(a), bottom(b) - top(b));
        return overlapX > 0 && gapY < minHeight;
    }

    /** Whether two boxes of a line stand less than a line height apart. */
    public static boolean isAdjacent(int[] a, int[] b) {
        int gapX = Math.max(left(a), left(b)) - Math.min(right(a), right(b));
        int minHeight = Math.min(bottom(a) - top(a), bottom(b) - top(b));
        return gapX < minHeight;
    }

    public static int[] mergeRect(int[] a, int[] b) {
        return box(Math.min(left(a), left(b)), Math.min(top(a), top(b)), Math.max(right(a), right(b)),
                Math.max(bottom(a), bottom(b)));
    }

    /** The bounds of the rows at [indexes] of [rects]. */
    public static int[] unionRect(List<int[]> rects, Set<Integer> indexes) {
        int[] union = null;
        for (int index : indexes) {
            union = union == null ? rects.get(index) : mergeRect(union, rects.get(index));
        }
        return union == null ? new int[8] : mergeRect(union, union);
    }

    /**
     * For two boxes of a line, [a] first: a widened up to b, and the gap between them (its own box, on a's
     * line height).
     */
    public static int[][] gapRects(int[] a, int[] b) {
        int gapLeft = Math.min(right(a), left(b));
        int gapRight = Math.max(right(a), left(b));
        return new int[][] {box(left(a), top(a), gapRight, bottom(a)), box(gapLeft, top(a), gapRight, bottom(a))};
    }
}
