package feedback.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes log text to a file in the log directory, appending or replacing.
 */
public class LogWriter {
	public static void write(String content, String dir, String fileName, boolean append) {
		File file = new File(dir, fileName);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
			writer.write(content);
		} catch (IOException e) {
			com.customer.feedback.sdk.util.LogUtil.e("FbLogWriter", "write failed: " + e);
		}
	}
}
