// Stand-in for the vendor OS screen capture. "The screen" is the picture whose path the setting sylabex.screen (a
// system property; the start command's `screen`) gives, at the size of the device's screen (scaled to the default
// display's real width x height in pixels, as that display's capture is); a capture crops it to the requested area
// and scales it to the requested size. Without that setting there is nothing on screen to capture and the capture
// answers null.
package com.oplus.screenshot;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceControl;

public class OplusScreenCapture {
    public static final String SCREEN_PROPERTY = "sylabex.screen";

    private static final OplusScreenCapture sInstance = new OplusScreenCapture();

    public static OplusScreenCapture getInstance() {
        return sInstance;
    }

    public ScreenshotHardwareBuffer captureLayers(LayerCaptureArgs args) {
        return capture(args.mSourceCrop, args.mFrameScale, 0, 0);
    }

    public ScreenshotHardwareBuffer captureDisplay(DisplayCaptureArgs args) {
        return capture(args.mSourceCrop, 1f, args.mWidth, args.mHeight);
    }

    /** An empty crop is the whole screen; a zero size keeps the crop's size times the scale. */
    private static ScreenshotHardwareBuffer capture(Rect sourceCrop, float scale, int width, int height) {
        String path = System.getProperty(SCREEN_PROPERTY);
        Bitmap screen = path == null ? null : BitmapFactory.decodeFile(path);
        if (screen == null) {
            return null;
        }
        DisplayMetrics display = new DisplayMetrics();
        ActivityThread.currentApplication().getSystemService(DisplayManager.class)
                .getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(display);
        screen = Bitmap.createScaledBitmap(screen, display.widthPixels, display.heightPixels, true);
        Rect area = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        if (sourceCrop != null && !sourceCrop.isEmpty() && !area.intersect(sourceCrop)) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height());
        int outWidth = width > 0 ? width : Math.max(1, Math.round(area.width() * scale));
        int outHeight = height > 0 ? height : Math.max(1, Math.round(area.height() * scale));
        if (outWidth != bitmap.getWidth() || outHeight != bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        }
        return new ScreenshotHardwareBuffer(bitmap);
    }

    public static class ScreenshotHardwareBuffer {
        private final Bitmap mBitmap;

        ScreenshotHardwareBuffer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap asBitmap() {
            return mBitmap;
        }
    }

    public static class LayerCaptureArgs {
        final Rect mSourceCrop;
        final float mFrameScale;

        LayerCaptureArgs(Builder builder) {
            mSourceCrop = builder.mSourceCrop;
            mFrameScale = builder.mFrameScale;
        }

        public static class Builder {
            private Rect mSourceCrop = new Rect();
            private float mFrameScale = 1f;

            public Builder(SurfaceControl layer) {
            }

            public Builder setSourceCrop(Rect sourceCrop) {
                mSourceCrop = new Rect(sourceCrop);
                return this;
            }

            public Builder setFrameScale(float frameScale) {
                mFrameScale = frameScale;
                return this;
            }

            /** The picture is always 32-bit RGBA. */
            public Builder setPixelFormat(int pixelFormat) {
                return this;
            }

            /** The picture has no layers of its own to leave out. */
            public Builder setExcludeLayers(SurfaceControl[] excludeLayers) {
                return this;
            }

            public LayerCaptureArgs build() {
                return new LayerCaptureArgs(this);
            }
        }
    }

    public static class DisplayCaptureArgs {
        final Rect mSourceCrop;
        final int mWidth;
        final int mHeight;

        DisplayCaptureArgs(Builder builder) {
            mSourceCrop = builder.mSourceCrop;
            mWidth = builder.mWidth;
            mHeight = builder.mHeight;
        }

        public static class Builder {
            private Rect mSourceCrop = new Rect();
            private int mWidth;
            private int mHeight;

            public Builder(int displayId) {
            }

            public Builder setSourceCrop(Rect sourceCrop) {
                mSourceCrop = new Rect(sourceCrop);
                return this;
            }

            public Builder setSize(int width, int height) {
                mWidth = width;
                mHeight = height;
                return this;
            }

            public DisplayCaptureArgs build() {
                return new DisplayCaptureArgs(this);
            }
        }
    }
}
