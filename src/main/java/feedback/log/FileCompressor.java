/*
 * Gzip-compresses one file into a sibling file named with an added .gz suffix, optionally deletes
 * the original, and returns the new path.
 */
package feedback.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class FileCompressor {
	/**
	 * 压缩文件函数
	 * 
	 * @param filename
	 * @return 新的文件名
	 * @throws IOException
	 */
	public static String compressFile(String filename, boolean deleteSource) throws IOException {
		String zippedFilePath;
		File originFile = new File(filename);
		// For example, logs/app.log becomes logs/app.log.gz; a file already at that path is
		// overwritten.
		zippedFilePath = originFile.getPath() + ".gz";
		FileInputStream fileIn = new FileInputStream(originFile);
		FileOutputStream fileOut = new FileOutputStream(zippedFilePath);
		GZIPOutputStream gzipOut = new GZIPOutputStream(fileOut);

		byte[] buf = new byte[5 * 1024];
		int num;

		while ((num = fileIn.read(buf, 0, buf.length)) != -1) {
			gzipOut.write(buf, 0, num);
		}

		// Closing the gzip stream writes the gzip trailer, so the output is only a complete
		// archive after this call.
		gzipOut.close();
		fileIn.close();

		fileOut.flush();
		fileOut.close();

		if (deleteSource) {
			originFile.delete();
		}

		return zippedFilePath;
	}
}
