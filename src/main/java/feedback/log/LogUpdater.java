/*
 * Runs as an endless consumer of a LogBuffer's queue. It blocks until an entry arrives, then
 * appends it with a newline to a file in the buffer's log directory, named by the entry's date in
 * GMT+8.
 */
package feedback.log;

import com.customer.feedback.sdk.util.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogUpdater implements Runnable {
	public final LogBuffer	logBuffer;
	
	public LogUpdater(LogBuffer logBuffer) {
		this.logBuffer = logBuffer;
	}
	
	@Override
	public void run() {
		while (true) {
			try {
				final LogEntry	entry	= logBuffer.pending.take();
				synchronized (LogBuffer.instance) {
					final String content = entry.getContent() + '\n';
					final String path = logBuffer.logDir;
					final String logName;
					{
						long time = entry.time;
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
						// An entry stamped 17:00 UTC counts as 01:00 the next day in GMT+8, so it
						// goes into the next day's file.
						logName = format.format(new Date(time));
					}
					LogWriter.write(content, path, logName, true);
				}
			} catch (InterruptedException exceptionInfo){
				// An interrupt is only logged, and the loop goes back to taking entries.
				LogUtil.e("FbLogUpdater", "exceptionInfo：" + exceptionInfo);
			}
		}
	}
}
