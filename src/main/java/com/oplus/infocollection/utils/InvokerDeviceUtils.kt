package com.oplus.infocollection.utils

import android.app.OplusActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.infocollection.debug.InvokerLogger
import com.oplus.screenshot.OplusScreenshotCompatible
import com.oplus.splitscreen.OplusSplitScreenManager
import com.oplus.zoomwindow.OplusZoomWindowManager

object InvokerDeviceUtils {
  private const val TAG = "InvokerDeviceUtils"

  /**
   * Whether a freeform window is currently shown.
   *
   * @return True if a visible task is in a flexible window, or the zoom window is shown, otherwise false.
   */
  @JvmStatic
  fun isFreeformMode(): Boolean {
    // Any exception from the window managers is logged and turns into false, so callers never see
    // a throw from this check.
    return runCatching {
      if (InvokerVersionUtils.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
        // On UPSIDE_DOWN_CAKE and above only the flexible window state of visible tasks decides
        // the result; the zoom window state below is not consulted there.
        val tasks = OplusActivityManager().getRunningTasks(Int.MAX_VALUE)
        InvokerLogger.debug(TAG, "isFreeformMode tasks num:" + tasks.size)
        for (task in tasks) {
          val flexibleWindowState =
              FlexibleWindowManager.getInstance().getFlexibleWindowState(task)
          // A task counts only when it is visible and its flexible window state equals 1; the
          // first such task ends the scan.
          if (task.isVisible() && flexibleWindowState == 1) {
            InvokerLogger.debug(
                TAG,
                "isFreeformMode zoom status task activity:" + task.topActivity
            )
            return true
          }
        }
        return false
      }
      // Below UPSIDE_DOWN_CAKE a missing zoom window state is treated as not shown.
      return OplusZoomWindowManager.getInstance().currentZoomWindowState?.windowShown ?: false
    }.onSuccess {
      InvokerLogger.debugLazy(
          tag = TAG,
          source = "isFreeformMode"
      ) { "$it" }
    }.onFailure {
      InvokerLogger.error(TAG, "isFreeformMode", "ERROR!", it)
    }.getOrNull() ?: false
  }

  /**
   * Whether the device is neither a tablet nor unfolded.
   *
   * @param[context] The current application context.
   * @return Whether the device is the normal mode.
   */
  @JvmStatic
  fun isNormalMode(context: Context): Boolean {
    // A tablet or an unfolded device both count as not normal, so this is true only when both
    // checks are false.
    return !InvokerFeatureUtils.isTablet() && !InvokerFeatureUtils.isDeviceUnfold(context)
  }

  /**
   * Whether the device is in keyguard
   *
   * @return True if the keyguard is showing and not occluded, otherwise false.
   */
  @JvmStatic
  fun isInKeyguard(context: Context): Boolean {
    // Failure to read the keyguard state is logged and reported as not in keyguard.
    return runCatching {
      val compatible = OplusScreenshotCompatible(context)
      return@runCatching compatible.isKeyguardShowingAndNotOccluded
    }.onSuccess {
      InvokerLogger.debugLazy(
          tag = TAG,
          source = "isInKeyguard"
      ) { "$it" }
    }.onFailure {
      InvokerLogger.error(TAG, "isInKeyguard", "ERROR!", it)
    }.getOrDefault(false)
  }

  /**
   * Whether the device is in landscape mode
   *
   * @param[context] The current application context.
   * @return True if the orientation is landscape, otherwise false.
   */
  @JvmStatic
  fun isInLandscape(context: Context) = isLandscape(context.resources)

  /**
   * Whether the device is in landscape mode
   *
   * @param[resources] The resources of the context.
   * @return True if the orientation is landscape, otherwise false.
   */
  @JvmStatic
  fun isLandscape(resources: Resources): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
  }

  /**
   * Whether the device is in pocket studio mode.
   *
   * @return True if the device is worked pocket mode, otherwise false.
   */
  @JvmStatic
  fun isPocketStudioMode(): Boolean {
    return runCatching {
      // The argument 0 is passed through unchanged to isInPocketStudio; errors fall back to false.
      return@runCatching FlexibleWindowManager.getInstance().isInPocketStudio(0)
    }.onSuccess {
      InvokerLogger.debugLazy(
          tag = TAG,
          source = "isPocketStudioMode"
      ) { "$it" }
    }.onFailure {
      InvokerLogger.error(TAG, "isPocketStudioMode", "ERROR!", it)
    }.getOrDefault(false)
  }

  /**
   * Whether the device is in SplitScreen mode
   *
   * @return True if the device is in SplitScreen mode, otherwise false.
   */
  @JvmStatic
  fun isInSplitScreenMode(): Boolean {
    return runCatching {
      // Errors from the split screen manager are logged and reported as not in split screen.
      return@runCatching OplusSplitScreenManager.getInstance().isInSplitScreenMode
    }.onSuccess {
      InvokerLogger.debugLazy(
          tag = TAG,
          source = "isInSplitScreenMode"
      ) { "$it" }
    }.onFailure {
      InvokerLogger.error(TAG, "isInSplitScreenMode", "ERROR!", it)
    }.getOrDefault(false)
  }

  /**
   * Determine whether the current working condition is in child mode
   *
   * @param[context] The current application context.
   * @return True if children mode is on, or false.
   */
  @JvmStatic
  fun isChildrenMode(context: Context): Boolean {
    val childrenMode = InvokerFeatureUtils.getChildrenMode(context)
    InvokerLogger.debugLazy(
        tag = TAG,
        source = "isChildrenMode"
    ) {
      "childrenMode=$childrenMode"
    }
    // Any nonzero value, including negative ones, is treated as children mode on.
    return childrenMode != 0
  }

  /**
   * Check if the device set-up process has been completed.
   *
   * @param[context] The current application context.
   * @return True if the device is provisioned and the user setup is complete, or false.
   */
  @JvmStatic
  fun isDeviceProvisioned(context: Context): Boolean {
    val provisioned = InvokerFeatureUtils.getDeviceProvisioned(context)
    val setupComplete = InvokerFeatureUtils.getUserSetupComplete(context)
    InvokerLogger.debugLazy(
        tag = TAG,
        source = "isDeviceProvisioned"
    ) {
      "provisioned=$provisioned, setupComplete=$setupComplete"
    }
    // Both flags must be nonzero; either being 0 means set-up is treated as unfinished.
    return provisioned != 0 && setupComplete != 0
  }

  /**
   * Whether the device is in Super power save mode
   *
   * @param[context] The current application context.
   * @return True if the device is worked in Super power save mode, otherwise false.
   */
  @JvmStatic
  fun isSuperPowerSave(context: Context): Boolean {
    val superPowerSave = InvokerFeatureUtils.getSuperPowersaveModeState(context)
    InvokerLogger.debugLazy(
        tag = TAG,
        source = "isSuperPowerSave"
    ) {
      "superPowerSave=$superPowerSave"
    }
    // Any nonzero state counts as super power save.
    return superPowerSave != 0
  }

  /**
   * Delegates to [InvokerFeatureUtils.isDeviceUnfold].
   *
   * @param[context] The current application context.
   */
  @JvmStatic
  fun isPowerSaving(context: Context): Boolean {
    // This returns the unfold state, not a power saving state, despite the method name.
    return InvokerFeatureUtils.isDeviceUnfold(context)
  }

  /**
   * Whether the device is in second display mode.
   *
   * @param[context] the current application context.
   * @return True if the device is worked in second display mode, otherwise false.
   */
  @JvmStatic
  fun isSecondDisplay(context: Context): Boolean {
    val type = getDisplayType(context)
    // Only type 1, set when a non-default display shares the default display's name, counts as
    // second display.
    return type == 1
  }

  // -- HELPER --

  /**
   * Get the type of the working display of the device.
   *
   * @param[context] The current application context.
   * @return 1 when a non-default display shares the name of the off default display, otherwise 0.
   */
  @JvmStatic
  private fun getDisplayType(context: Context): Int {
    // Used only as a label in the debug log.
    val mode = "second display"
    var type: Int = 0
    // Below TIRAMISU no display is inspected and the type stays 0.
    val level = mapLevel(Build.VERSION_CODES.TIRAMISU)
    if (currentLevel() >= level) {
      val displayManager = context.getSystemService(DisplayManager::class.java)
      type = displayManager.run {
        // The default display's name is the reference for matching the other displays below.
        val displayWork = getDisplay(Display.DEFAULT_DISPLAY)

        // the default display is not off, so it is the working one
        if (displayWork.getState() != Display.STATE_OFF) {
          // A default display that is on yields Display.DEFAULT_DISPLAY, which is 0, as the type.
          InvokerLogger.errorMessage(
              tag = TAG,
              source = "getDisplayType",
              message = "default display"
          )
          // Set type to DEFAULT_DISPLAY
          Display.DEFAULT_DISPLAY
        }
        // Look for a non-default display sharing the default display's name
        else getDisplays(DisplayManager.DISPLAY_CATEGORY_ALL_INCLUDING_DISABLED).forEach {
          // if non-default display.name equals default display.name, then display on sub secondary
          if (it.displayId != Display.DEFAULT_DISPLAY && it.getName() == displayWork.getName()) {
            InvokerLogger.debugLazy(
                tag = TAG,
                source = "getDisplayType"
            ) { "$mode: $it" }
            // Leaves the run block at the first match, so later displays are not checked.
            return@run 1
          }
        }
        // Return default value.
        Display.DEFAULT_DISPLAY
      }
    } else if (currentLevel() < level) {
      // No display check below TIRAMISU.
    }

    // 0 unless the default display is off and another display carries its name.
    return type
  }

}
