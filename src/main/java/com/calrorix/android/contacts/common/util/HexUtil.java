package com.calrorix.android.contacts.common.util;

/**
 * Converts between byte arrays and lowercase hexadecimal strings, two characters per byte, high
 * nibble first; toHex returns null for null or empty input.
 */
public class HexUtil {
  /**
   * 将byte数组转化为相应的16进制字符串
   *
   */
  public static String toHex(byte[] bytes) {
    if (bytes != null && bytes.length > 0) {
      StringBuilder sb = new StringBuilder(bytes.length * 2);
      String hexChars = "0123456789abcdef";
      for (int i = 0; i < bytes.length; i++) {
        // Masking after the shift drops sign extension, so byte -1 becomes "ff".
        sb.append(hexChars.charAt((bytes[i] >> 4) & 0x0f));
        sb.append(hexChars.charAt(bytes[i] & 0x0f));
      }
      return sb.toString();
    }
    return null;
  }

  /**
   * 将16进制字符串转化为相应的byte数组
   *
   */
  public static byte[] fromHex(String hex) {
    byte[] bts = null;
    // Empty input returns null; odd-length input drops its last character, so "abc" gives one byte
    // 0xab, and a non-hex character makes Integer.parseInt throw.
    if (hex.length() < 1) {
      return null;
    } else {
      bts = new byte[hex.length() / 2];
      for (int i = 0; i < hex.length() / 2; i++) {
        bts[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 1), 16) * 16
            + Integer.parseInt(hex.substring(2 * i + 1, 2 * i + 2), 16));
      }
      return bts;
    }
  }
}
