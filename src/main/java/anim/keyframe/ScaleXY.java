/*
 * Mutable pair of x and y scale factors that default to 1 each. setScaleXY overwrites both in
 * place, so one instance can be reused across updates.
 */
package anim.keyframe;

public class ScaleXY {
    private float scaleX;
    private float scaleY;

    public ScaleXY() {
        this(1.0f, 1.0f);
    }

    /**
     * Exact float equality with no tolerance, so a NaN component never matches.
     */
    public boolean isEqualTo(float scaleX, float scaleY) {
        return this.scaleX == scaleX && this.scaleY == scaleY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public String toString() {
        return getScaleX() + "x" + getScaleY();
    }

    public ScaleXY(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
