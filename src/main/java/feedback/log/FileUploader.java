/*
 * Uploads one file to the feedback server. It reads the file whole into memory, Base64-encodes it,
 * and wraps it in a JSON object with the file name, the given category as id and the app code as
 * pid. It posts that JSON to the configured upload URL and returns the response bytes. It returns
 * null for a null or empty path, a missing file, or any exception.
 */
package feedback.log;

import android.content.Context;
import android.util.Base64;

import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.LogUtil;

import config.UrlConfig;
import network.JsonPoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class FileUploader {
	public Context context;

	public FileUploader(Context context) {
		this.context = context;
	}

	public byte[] uploadFile(String path, String category) {
		if (path != null && path.length() > 0) {
			String url = UrlConfig.baseUrl + UrlConfig.uploadPath;
			File myFile = new File(path);
			try {
				if (!myFile.exists()) {
					return null;
				}
				FileInputStream fInputStream = new FileInputStream(myFile);
				int size = (int) myFile.length();
				byte[] buffer = new byte[size];
				LogUtil.d("feedbackc.feedbackh", "file buffer size is " + size);
				fInputStream.read(buffer);
				fInputStream.close();
				// NO_WRAP keeps the encoded text on one line, so it fits in a single JSON string
				// value.
				String bufferStr = Base64.encodeToString(buffer, Base64.NO_WRAP);
				JSONObject fileInfo = new JSONObject();
				fileInfo.put("name", myFile.getName());
				fileInfo.put("file", bufferStr);
				fileInfo.put("id", category);
				// The app code is looked up from the Context given to the constructor.
				fileInfo.put("pid", HeaderInfoHelper.getAppCode(context));
				return JsonPoster.post(url, fileInfo.toString());
			} catch (FileNotFoundException e) {
				LogUtil.e("feedbackc.feedbackh", "FileNotFoundException");
				return null;
			} catch (IOException e) {
				LogUtil.e("feedbackc.feedbackh", "IOException");
				return null;
			} catch (Exception e) {
				LogUtil.e("feedbackc.feedbackh", "Exception");
				return null;
			}
		} else {
			return null;
		}

	}

}
