/*
 * Opens a named file from app-private storage or bundled assets, preferring a copy wrapped by
 * SecurityFileReader. openDecryptedStream parses a header from both the local file under
 * getFilesDir and the asset at the same relative path, picks one source by comparing header names
 * with VersionUtil, and falls back to openPlainStream when neither has a header. The stream not
 * chosen is closed before returning, and the caller owns the returned stream.
 */
package com.calrorix.android.contacts.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.sdk.security.file.SecurityFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileStreams {
  public static InputStream openStream(Context c, String fileName) {
    return openStream(c, "", fileName);
  }

  private static InputStream openPlainStream(Context c, String path, String fileName) {
    InputStream is = null;

    // A non-empty path gains a trailing separator, so "conf" and "conf/" both resolve to
    // "conf/name"; an empty path leaves the bare file name.
    if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
      path = path + File.separator;
    }

    try {
      File tedFile = new File(c.getFilesDir(), path + fileName);
      if (tedFile.exists()) {
        is = new FileInputStream(tedFile);
      }
    } catch (Exception e) {}

    // The asset is tried only when no local file was opened.
    if (is == null) {
      try {
        is = c.getAssets().open(path + fileName);
      } catch (Exception ignored) {}
    }
    return is;
  }

  public static InputStream openStream(Context c, String path, String fileName) {
    return openDecryptedStream(c, path, fileName, false);
  }

  public static InputStream openDecryptedStream(Context c, String path, String fileName, boolean isRemove) {
    ComManager.init(c);

    SecurityFileReader.Header assetHeader = null;
    SecurityFileReader.Header localFileHeader = null;
    InputStream is;
    InputStream asstIs = null;
    InputStream localFileIs = null;

    // 0 means neither source has a readable header, 1 selects the asset, 2 selects the local file.
    int needReadLocalOrAssert = 0;

    if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
      path = path + File.separator;
    }

    try {
      File tedFile = new File(c.getFilesDir(), path + fileName);
      if (tedFile.exists()) {
        localFileIs = new FileInputStream(tedFile);
        localFileHeader = SecurityFileReader.parseHeader(localFileIs);
      }
    } catch (Exception ignored) {}

    try {
      asstIs = c.getAssets().open(path + fileName);
      assetHeader = SecurityFileReader.parseHeader(asstIs);
    } catch (Exception e) {}

    if (localFileHeader == null && assetHeader == null) {
      needReadLocalOrAssert = 0;
    } else if (localFileHeader != null && assetHeader != null) {
      try {
        // 本地文件版本不大于 assets 内部文件版本，使用 assets 文件
        if (VersionUtil.compare(localFileHeader.getName(), assetHeader.getName()) <= 0) {
          needReadLocalOrAssert = 1;
        } else {
          needReadLocalOrAssert = 2;
        }
      } catch (Exception e) {
        GsonUtil.closeQuietly(localFileIs);
        GsonUtil.closeQuietly(asstIs);
        return null;
      }

    } else {
      // With one header present, that source is used.
      if (localFileHeader == null) {
        needReadLocalOrAssert = 1;
      } else {
        needReadLocalOrAssert = 2;
      }
    }

    // If wrapping throws, both streams are closed and null is returned; in case 0 openPlainStream
    // reopens the file without header parsing.
    try {
      if (needReadLocalOrAssert == 1) {
        is = SecurityFileReader.openStream(assetHeader, asstIs, isRemove);
      } else if (needReadLocalOrAssert == 2) {
        is = SecurityFileReader.openStream(localFileHeader, localFileIs, isRemove);
      } else {
        is = openPlainStream(c, path, fileName);
      }
    } catch (Exception ignored) {
      GsonUtil.closeQuietly(localFileIs);
      GsonUtil.closeQuietly(asstIs);
      return null;
    } finally {
      // Closes only the stream not handed to SecurityFileReader; in case 0 both header-probe
      // streams are closed.
      if (needReadLocalOrAssert == 1) {
        GsonUtil.closeQuietly(localFileIs);
      } else if (needReadLocalOrAssert == 2) {
        GsonUtil.closeQuietly(asstIs);
      } else {
        GsonUtil.closeQuietly(localFileIs);
        GsonUtil.closeQuietly(asstIs);
      }
    }

    return is;
  }
}
