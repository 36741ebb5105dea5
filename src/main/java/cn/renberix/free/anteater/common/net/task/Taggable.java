/*
 * Gives a task the tag used in NetworkManager and TaskCallback log lines.
 */
package cn.renberix.free.anteater.common.net.task;

public interface Taggable {
  String getTag();
}
