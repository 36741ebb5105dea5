/*
 * Marker type for objects registered with ComponentManager and looked up by class.
 */
package cn.renberix.free.anteater.common.base;

public interface Component {
}
