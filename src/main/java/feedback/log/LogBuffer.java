/*
 * Shared logging state: one global instance, the output directory, the worker thread and a queue
 * of entries waiting to be written.
 */
package feedback.log;

import java.util.concurrent.LinkedBlockingQueue;

public class LogBuffer {
	/** 对外的唯一实例 */
	public static LogBuffer					instance	= new LogBuffer();
	/** 日志输出目录 */
	public String							logDir		= null;
	/** 运行中的线程 */
	public Thread							worker		= null;
	/** 等待处理的队列 */
	public LinkedBlockingQueue<LogEntry>	pending		= new LinkedBlockingQueue<LogEntry>();
}
