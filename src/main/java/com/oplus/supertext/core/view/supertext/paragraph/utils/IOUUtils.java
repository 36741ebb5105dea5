package com.oplus.supertext.core.view.supertext.paragraph.utils;

/**
 * 计算重合度的工具类
 */
public class IOUUtils {

    /**
     * 计算两个矩形在X轴的重合度
     * 重合度计算公式为：|A ∩ B| / |A ∪ B|
     * 其中，A 表示第一个矩形，B 表示第二个矩形
     * 分子 |A ∩ B| 表示两个矩形在X轴上投影的重叠长度
     * 分母 |A ∪ B| 表示两个矩形在X轴上投影覆盖的总长度
     *
     * @param object1 第一个矩形的坐标信息
     * @param object2 第二个矩形的坐标信息
     * @return 两个矩形在X轴的重合度
     */
    public static double calculateIOUX(int[] object1, int[] object2) {
        int l1 = object1[0];
        int t1 = object1[1];
        int r1 = object1[2];
        int b1 = object1[3];

        int l2 = object2[0];
        int t2 = object2[1];
        int r2 = object2[2];
        int b2 = object2[3];

        int leftx1 = Math.min(l1, r1);
        int rightx1 = Math.max(l1, r1);
        int leftx2 = Math.min(l2, r2);
        int rightx2 = Math.max(l2, r2);

        // x first holds the overlap start and y the overlap end; afterwards x is the overlap
        // length and y the union length.
        double x = 0.0f;
        double y = 0.0f;

        x = Math.max(leftx1, leftx2);
        y = Math.min(rightx1, rightx2);

        if (x < y) {
            x = y - x;
        } else {
            x = 0;
        }
        // Union equals the sum of both lengths minus the overlap. Example: spans 0..10 and 5..20
        // give overlap 5 and union 10+15-5=20, so the result is 0.25.
        y = (rightx1 - leftx1) + (rightx2 - leftx2) - x;
        // Two zero-width spans would make the union 0; return 0 instead of dividing by zero.
        if (y <= 0)
            return 0;
        return x / y;
    }

    /**
     * 计算两个矩形在Y轴的重合度
     * 重合度计算公式为：|A ∩ B| / |A ∪ B|
     * 其中，A 表示第一个矩形，B 表示第二个矩形
     * 分子 |A ∩ B| 表示两个矩形在Y轴上投影的重叠长度
     * 分母 |A ∪ B| 表示两个矩形在Y轴上投影覆盖的总长度
     *
     * @param object1 第一个矩形的坐标信息
     * @param object2 第二个矩形的坐标信息
     * @return 两个矩形在Y轴的重合度
     */
    public static double calculateIOUY(int[] object1, int[] object2) {
        int l1 = object1[0];
        int t1 = object1[1];
        int r1 = object1[2];
        int b1 = object1[3];

        int l2 = object2[0];
        int t2 = object2[1];
        int r2 = object2[2];
        int b2 = object2[3];

        // Top and bottom are ordered first, so rectangles with swapped edges still yield
        // non-negative lengths.
        int topy1 = Math.min(t1, b1);
        int bottomy1 = Math.max(t1, b1);
        int topy2 = Math.min(t2, b2);
        int bottomy2 = Math.max(t2, b2);

        double x = 0.0f;
        double y = 0.0f;

        x = Math.max(topy1, topy2);
        y = Math.min(bottomy1, bottomy2);

        if (x < y) {
            x = y - x;
        } else {
            x = 0;
        }
        // Union equals the sum of both heights minus the overlap; disjoint spans give 0.
        y = (bottomy1 - topy1) + (bottomy2 - topy2) - x;
        if (y <= 0)
            return 0;
        return x / y;
    }
}
