/*
 * Collects a device and SIM profile once per process and serializes it into a pipe-delimited key
 * string. getInstance builds the single instance through the private constructor, which fills
 * version, screen size and the device UUID, then reads SIM data through readSimInfo and the
 * network type only when full fields are requested. Later getInstance calls never rebuild; they
 * only refill version, density type, UUID and network type from the shared ContactsKeys statics.
 * toString mixes instance fields with ContactsKeys statics, so its output reflects whatever those
 * statics hold when it is called.
 */
package com.calrorix.android.contacts.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calrorix.android.contacts.common.util.DeviceUtil;
import com.calrorix.android.contacts.common.util.NetworkTypeUtil;
import com.calrorix.android.contacts.common.util.ReflectUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DeviceInfo {
  private String phoneNumber;
  private String subscriberId;
  private String iccId;
  private String secondIccId;
  @Deprecated
  private String mccMnc;
  private String secondPhoneNumber;
  private String secondSubscriberId;
  private String deviceUuid;
  private String deviceId;
  private String osName = "android";
  private String version = ContactsKeys.VERSION;
  private String appChannel = ContactsKeys.APP_CHANNEL;
  private int sdkInt = Build.VERSION.SDK_INT;
  private String model = Build.MODEL;
  private String manufacturer = Build.MANUFACTURER;
  private String brand = Build.BRAND;
  private String buildId = Build.ID;
  private String screenSize;
  /**
   * The two SIM country fields below copy this value, so both start as the locale country in upper
   * case, such as "US", until readSimInfo finds a network ISO.
   */
  private String countryCode = Locale.getDefault().getCountry().toUpperCase();
  private String simOneCountry = countryCode;
  private String simTwoCountry = countryCode;
  private String language = Locale.getDefault().getDisplayLanguage();
  private int densityType = ContactsKeys.DENSITY_TYPE;
  private float xRatio = 0f;
  private float yRatio = 0f;
  private int reserved;
  private int countryType;
  /**
   * Starts empty so readSimInfo and readNetworkCountryIso can tell whether a network ISO was
   * already recorded; the first non-empty one found is kept.
   */
  private String countryIso = "";
  private int netType;
  private boolean hasPhoneStatePermission = false;
  private static DeviceInfo instance;

  private DeviceInfo(Context context, boolean isFullField) {
    // With a null context the body returns at once and every field keeps its initializer value,
    // leaving screenSize and deviceUuid null.
    if (context == null) {
      return;
    }
    // 版本号
    if (TextUtils.isEmpty(version)) {
      // ContactsKeys.VERSION is shared, so the value computed here is also what getInstance falls
      // back to when it later repairs an invalid version.
      if (TextUtils.isEmpty(ContactsKeys.VERSION)) {
        ContactsKeys.VERSION = DeviceUtil.getVersion(context, isFullField);
      }
      version = ContactsKeys.VERSION;
    }
    // 屏幕尺寸
    screenSize = getScreenSize(context);
    // 初始化设备UUID
    if (TextUtils.isEmpty(ContactsKeys.DEVICE_UUID)) {
      // Computed at most once while ContactsKeys.DEVICE_UUID stays non-empty; the constructor and
      // getInstance both read the same static.
      ContactsKeys.DEVICE_UUID = DeviceUtil.getDeviceUuid(context);
    }
    // 设备 uuid
    deviceUuid = ContactsKeys.DEVICE_UUID;
    // 如果不需要全参数的时候，不进行以下操作
    if (!isFullField) {
      return;
    }
    // Any Throwable from SIM or network reading is swallowed, so a failure partway through
    // readSimInfo keeps the fields already set and leaves netType at 0.
    try {
      readSimInfo(context);
      // hasPermission returns true when a permission is denied, so this branch runs only when both
      // ACCESS_NETWORK_STATE and READ_PHONE_STATE are granted.
      if (!hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)
          && !hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
        netType = NetworkTypeUtil.getNetworkType(context);
      }
    } catch (Throwable ignored) {
    }
  }

  public static DeviceInfo getInstance(Context context) {
    return getInstance(context, true);
  }

  public static DeviceInfo getInstance(Context context, boolean isFullField) {
    // Lazy creation with a second check under the lock; only the first call's isFullField decides
    // whether SIM data is ever read, because later calls never rebuild the instance.
    if (instance == null) {
      synchronized (DeviceInfo.class) {
        if (instance == null) {
          instance = new DeviceInfo(context, isFullField);
        }
      }
    } else {
      // Version is reset from ContactsKeys.VERSION when it is empty, flagged by
      // DeviceUtil.isInvalidVersion or not accepted by isSupportedVersion; the replacement is not
      // checked again.
      if (TextUtils.isEmpty(instance.version)
          || DeviceUtil.isInvalidVersion(instance.version)
          || !DeviceUtil.isSupportedVersion(instance.version)) {
        instance.version = ContactsKeys.VERSION;
      }

      // A density type of -1 is replaced by the current ContactsKeys.DENSITY_TYPE.
      if (instance.densityType == -1) {
        instance.densityType = ContactsKeys.DENSITY_TYPE;
      }

      if (TextUtils.isEmpty(instance.deviceUuid)) {
        if (TextUtils.isEmpty(ContactsKeys.DEVICE_UUID)) {
          ContactsKeys.DEVICE_UUID = DeviceUtil.getDeviceUuid(context);
        }
        instance.deviceUuid = ContactsKeys.DEVICE_UUID;
      }

      // When both permissions are granted the network type is re-read on every later call, so it
      // follows connectivity changes.
      if (!hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)
          && !hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
        instance.netType = NetworkTypeUtil.getNetworkType(context);
      }
    }
    return instance;
  }

  private static String getScreenSize(Context context) {
    StringBuilder screenSize = new StringBuilder();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Height comes before width, so a 1080 by 2400 pixel portrait display yields "2400x1080".
    screenSize.append(dm.heightPixels).append("x").append(dm.widthPixels);
    return screenSize.toString();
  }

  private void readSimInfo(Context context) {
    // Because hasPermission reports denial, negating it makes this flag true when READ_PHONE_STATE
    // is granted; without it no SIM field is read.
    hasPhoneStatePermission =
        !hasPermission(context, android.Manifest.permission.READ_PHONE_STATE);

    if (!hasPhoneStatePermission) {
      return;
    }
    TelephonyManager manager = (TelephonyManager) context.getSystemService(
        Context.TELEPHONY_SERVICE);

    if (manager == null) {
      return;
    }

    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

    if (subscriptionManager == null) {
      return;
    }

    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

    // A null subscription list falls back to the TelephonyManager's single-SIM values for the
    // first-SIM fields.
    if (subscriptionInfoList == null) {
      phoneNumber = manager.getLine1Number();
      subscriberId = manager.getSubscriberId();
      String isoCode = readNetworkCountryIso(manager);
      if (!TextUtils.isEmpty(isoCode)) {
        countryCode = isoCode;
      }
      // The first five characters of the subscriber id become mccMnc, so "123456789" gives
      // "12345"; empty or shorter ids leave it unchanged.
      if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
        mccMnc = subscriberId.substring(0, 5);
      }
    } else {
      // Per-subscription country and subscriber id are fetched by calling TelephonyManager methods
      // by name through ReflectUtil with the subscription id.
      ReflectUtil reflectUtil = ReflectUtil.of(manager);

      for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
        // Slot 0 fills the first-SIM fields and mccMnc, slot 1 fills the second-SIM fields;
        // subscriptions in any other slot are skipped.
        switch (subscriptionInfo.getSimSlotIndex()) {
          case 0: {
            String iso = (String) reflectUtil.invoke("getNetworkCountryIso", subscriptionInfo.getSubscriptionId()).get();
            if (!TextUtils.isEmpty(iso)) {
              simOneCountry = iso.toUpperCase();

              // countryIso takes the first non-empty network ISO in list order, so slot 1 can set
              // it when slot 0 reports none.
              if (TextUtils.isEmpty(countryIso)) {
                countryIso = iso.toUpperCase();
              }
            }

            phoneNumber = subscriptionInfo.getNumber();
            subscriberId = (String) reflectUtil.invoke("getSubscriberId", subscriptionInfo.getSubscriptionId()).get();
            iccId = subscriptionInfo.getIccId();
            // mcc mnc
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
              mccMnc = subscriberId.substring(0, 5);
            }
            break;
          }

          case 1: {
            String iso = (String) reflectUtil.invoke("getNetworkCountryIso", subscriptionInfo.getSubscriptionId()).get();
            if (!TextUtils.isEmpty(iso)) {
              simTwoCountry = iso.toUpperCase();

              if (TextUtils.isEmpty(countryIso)) {
                countryIso = iso.toUpperCase();
              }
            }

            secondPhoneNumber = subscriptionInfo.getNumber();
            secondSubscriberId = (String) reflectUtil.invoke("getSubscriberId", subscriptionInfo.getSubscriptionId()).get();
            secondIccId = subscriptionInfo.getIccId();
            break;
          }
        }
      }
    }
  }

  private String readNetworkCountryIso(TelephonyManager manager) {
    String iso = null;
    try {
      iso = manager.getNetworkCountryIso();
      // A two-letter network ISO such as "us" becomes "US" and is also stored in countryIso; any
      // other value falls back to the locale country without touching countryIso, and an exception
      // leaves iso null.
      if (iso != null && iso.length() == 2) {
        iso = iso.toUpperCase();
        countryIso = iso;
      } else {
        iso = Locale.getDefault().getCountry();
        if (iso != null) {
          iso = iso.toUpperCase();
        }
      }
      return iso;
    } catch (Exception ignored) {
    }

    return iso;
  }

  // 权限被拒绝时返回 true
  private static boolean hasPermission(Context context, String permission) {
    // Callers negate the result to test for a granted permission.
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
  }

  private JSONArray toJsonArray() {
    // This local shadows the countryCode field and is not upper-cased, so the third entry is the
    // raw locale country.
    String countryCode = Locale.getDefault().getCountry();
    // Entries are positional: countryIso, ContactsKeys.SIM_ONE_COUNTRY, locale country,
    // ContactsKeys.SIM_TWO_COUNTRY, ContactsKeys.LANGUAGE and ContactsKeys.MCC_MNC; only the first
    // comes from this instance.
    JSONArray jsonArray = new JSONArray();
    jsonArray.put(this.countryIso);
    jsonArray.put(ContactsKeys.SIM_ONE_COUNTRY);
    jsonArray.put(countryCode);
    jsonArray.put(ContactsKeys.SIM_TWO_COUNTRY);
    jsonArray.put(ContactsKeys.LANGUAGE);
    jsonArray.put(ContactsKeys.MCC_MNC);
    return jsonArray;
  }

  @Override
  public String toString() {
    // Values are joined as pN=value with "|" separators; null fields print as "null", p9 joins
    // yRatio and xRatio with a colon, and p25 is the text of toJsonArray.
    return "p1=" + osName+"|p2="+version+"|p3="+appChannel+ "|p4="+sdkInt+"|p5="+model+"|p6="+manufacturer + "|p7="+phoneNumber
        + "|p8=" + densityType + "|p9=" + yRatio + ":" + xRatio + "|p10=" + reserved+"|p11="+screenSize+"|p12="+mccMnc+"|p13="+secondPhoneNumber+"|p14="+subscriberId+"|p15="+secondSubscriberId+"|p16="+ContactsKeys.HARDWARE_ID+"|p17="+deviceId+"|p18="
        + resolveCountry() + "|p19=" + language + "|p20=" + brand
        + "|p21=" + buildId + "|p22=" + deviceUuid + "|p25=" + toJsonArray();
  }

  private String resolveCountry() {
    // ContactsKeys.SIM_ONE_COUNTRY takes priority; only when it is empty does getCountryByIndex
    // apply, which with countryType at 0 returns simOneCountry.
    String country = ContactsKeys.SIM_ONE_COUNTRY;

    if (TextUtils.isEmpty(country)) {
      country = getCountryByIndex(countryType);
    }

    return country;
  }

  public String getCountryByIndex(int index) {
    // Index 0 gives the first SIM country, 1 the second, and any other value, such as -1 or 2, the
    // locale country captured at construction.
    switch (index) {
      case 0: {
        return simOneCountry;
      }
      case 1: {
        return simTwoCountry;
      }
      default: {
        return countryCode;
      }
    }
  }
}
