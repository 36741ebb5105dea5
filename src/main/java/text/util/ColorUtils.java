package text.util;

/**
 * 颜色相关工具类
 *
 */
public abstract class ColorUtils {
    /**
     * 生成带透明度的颜色
     *
     * @param color 原始颜色，不带透明度(Alpha通道被忽略)
     * @param alpha 透明度 [0, 255]
     * @return 带透明度的颜色
     */
    public static int withAlpha(int color, int alpha) {
        // Bits above 8 in alpha are shifted out, e.g. alpha 0x80 and color 0x12345678 give
        // 0x80345678.
        return (alpha << 24) | (0xffffff & color);
    }
}
