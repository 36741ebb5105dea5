/*
 * Tests whether a span starts or ends at a given position; a buffer that is not Spanned always
 * gives false.
 */
package text.util;

import android.text.Spanned;

/**
 * Spanned跨度工具方法集
 *
 */
public abstract class SpanUtils {
    public static boolean isSpanEndAt(int position, CharSequence buffer, Object span) {
        return ((buffer instanceof Spanned) && ((Spanned) buffer).getSpanEnd(span) == position);
    }

    public static boolean isSpanStartAt(int position, CharSequence buffer, Object span) {
        return ((buffer instanceof Spanned) && ((Spanned) buffer).getSpanStart(span) == position);
    }
}
