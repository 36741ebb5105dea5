/*
 * Records timing traces keyed by a type string, in one shared map. A trace exists only between
 * startNode() and endNode(). It begins with a zero-time node, and each later node is timed against
 * both the first and the previous node. endNode() appends a final node, logs the total and the
 * trace as JSON, hands the trace to the listener and then discards it. For a type with no open
 * trace, calls only log a warning. Times come from elapsedRealtime in milliseconds, so wall-clock
 * changes do not affect them.
 */
package com.coloros.sylabex.util

import android.os.SystemClock
import androidx.collection.ArrayMap
import app.util2.JsonUtil
import app.util2.Logger
import androidx.annotation.Keep

/**
 * 功能：查找某个操作（用户篇：type）的详细执行时间信息（程序篇：key + value）
 * 流程：start --> add ----> add ----> add -> end
 * job：耗时计算，定位程序运行的卡点，便于优化
 */
object LoadTimeAnalyzer {

    /**
     * 耗时节点类，Node[name=inflate, duration=83, interval=83, time=150051263]
     *  name -- 节点逻辑片段名
     *  duration -- 与第一个结点之间的耗时（与开始时间的耗时）
     *  interval -- 与上一个结点之间的耗时（与上次运行耗时）
     *  time -- 系统绝对时间
     */
    @Keep
    data class Node(
        val name: String,
        val time: Long,
        val interval: Long,
        val duration: Long
    )
    /**
     * 节点网络信息类
     */
    @Keep
    data class NodeLinkInfo(
        val info: MutableMap<String, String>,
        val nodeLink: MutableList<Node>
    )

    /**
     * Holds at most one open trace per type. startNode() replaces the trace and endNode() removes
     * it.
     */
    private val nodeLinkInfos = ArrayMap<String, NodeLinkInfo>()

    /**
     * 在某节点内部添加信息内容
     * @param type 大类相同，这样十分方便操作
     * @param key 逻辑片段key
     * @param value 逻辑片段value
     */
    fun addInfo(type: String, key: String, value: String) {
        val nodeLinkInfo = nodeLinkInfos[type]?.info
        if (nodeLinkInfo == null) {
            Logger.warn(
                "LoadTimeAnalyzer",
                "addInfo, type=$type, key=$key, value=$value, info is null"
            )
            return
        }
        Logger.info("LoadTimeAnalyzer", "addInfo, type=$type, key=$key, value=$value")
        nodeLinkInfo[key] = value
    }

    /**
     * 添加节点
     * @param type 大类相同，这样十分方便操作
     * @param name 节点名称
     */
    fun addNode(type: String, name: String) {
        val nodeLink = nodeLinkInfos[type]?.nodeLink
        if (nodeLink == null) {
            Logger.warn(
                "LoadTimeAnalyzer",
                "addNode, type=$type, name=$name, nodeLink is null"
            )
            return
        }

        // startNode() puts a first node into every list it creates, so for a started type neither
        // this check nor the next one fails.
        val firstNode = nodeLink.firstOrNull()
        if (firstNode == null) {
            Logger.warn(
                "LoadTimeAnalyzer",
                "addNode, type=$type, name=$name, firstNode is null"
            )
            return
        }

        val lastNode = nodeLink.lastOrNull()
        if (lastNode == null) {
            Logger.warn(
                "LoadTimeAnalyzer",
                "addNode, type=$type, name=$name, lastNode is null"
            )
            return
        }

        // Example: first node at 1000, last at 1200 and now 1250 give interval 50 and duration
        // 250.
        val now = SystemClock.elapsedRealtime()
        val intervalDuration = now - lastNode.time
        val startDuration = now - firstNode.time

        val node = Node(name, now, intervalDuration, startDuration)
        Logger.info(
            "LoadTimeAnalyzer",
            "addNode, type=$type, name=$name, node=$node"
        )
        nodeLink.add(node)
    }

    /**
     * 结束某节点
     * @param type 大类相同，这样十分方便操作
     * @param name 节点名称
     * @param listener 结束节点后的数据收集器回调，便于客户自己上报想关的数据
     */
    fun endNode(
        type: String,
        name: String,
        listener: ((NodeLinkInfo) -> Unit)? = null
    ) {
        val nodeLinkInfo = nodeLinkInfos[type]
        if (nodeLinkInfo == null) {
            Logger.warn(
                "LoadTimeAnalyzer",
                "endNode, type=$type, name=$name, nodeLinkInfo is null"
            )
            return
        }
        // The end node is appended like any other, so its duration is the total for the whole
        // trace.
        addNode(type, name)
        // The total is the end node's duration, in milliseconds since startNode().
        val timeTotal = nodeLinkInfos[type]?.nodeLink?.let {
            it.lastOrNull()?.duration
        }
        val nodeLinkInfoJson = nodeLinkInfos[type]?.let {
            JsonUtil.toJson(it)
        }
        Logger.info(
            "LoadTimeAnalyzer",
            "endNode, type=$type, name=$name, timeTotal=$timeTotal"
        )
        Logger.info(
            "LoadTimeAnalyzer",
            "endNode, type=$type, name=$name, nodeLinkInfoJson=$nodeLinkInfoJson"
        )
        nodeLinkInfos[type]?.apply {
            // The listener runs before removal, so it sees the full trace including the end node.
            // After this call the type has no trace.
            listener?.invoke(this)
        }
        nodeLinkInfos.remove(type)
    }

    /**
     * 开始某标签节点
     * @param type 大类相同，这样十分方便操作
     * @param name 节点名称
     */
    fun startNode(type: String, name: String) {
        // An unfinished trace for this type is dropped with no log and no listener call.
        nodeLinkInfos.remove(type)

        val nodeLink = mutableListOf<Node>()
        val now = SystemClock.elapsedRealtime()
        // The start node has zero interval and duration, and all later nodes measure from its
        // time.
        val node = Node(name, now, 0, 0)
        Logger.info(
            "LoadTimeAnalyzer",
            "startNode, type=$type, name=$name, node=$node"
        )
        nodeLink.add(node)

        nodeLinkInfos[type] = NodeLinkInfo(mutableMapOf(), nodeLink)
    }
}
