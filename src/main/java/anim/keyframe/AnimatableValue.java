/*
 * Declares a generic marker type with no members, parameterised by its value type.
 */
package anim.keyframe;

public interface AnimatableValue<T> {
}
