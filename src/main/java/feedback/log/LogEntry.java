package feedback.log;

/**
 * One log line waiting in {@link LogBuffer}, with the time it was made.
 */
public class LogEntry {
	public final long time;
	private final String content;

	public LogEntry(long time, String content) {
		this.time = time;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
