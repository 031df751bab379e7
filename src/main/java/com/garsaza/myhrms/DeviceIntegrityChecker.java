/*
 * Decides whether the device looks rooted, hooked, emulated or built with test tags, using Build
 * fields, file paths and installed packages. isCompromised runs a fixed series of static checks
 * and returns true at the first hit, so later checks are skipped once one matches. hasRootPackage
 * is separate and needs a Context to query installed packages. Patterns and paths are stored
 * Base64-encoded and decoded by decodeBase64 just before use, except the package names in
 * hasRootPackage, which are used as written.
 */
package com.garsaza.myhrms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.io.File;

public class DeviceIntegrityChecker {

  /**
   * Base64-encoded file paths; hasRootPaths decodes each one and reports a hit if any exists.
   */
  private static final String[] ROOT_PATHS = {
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      "",
      ""
  };

  /**
   * Order of checks: model or manufacturer substrings, one file path, hardware name, fingerprint,
   * then hasSuspiciousSignals, hasRootPaths and hasTestBuildTags; false only when none of them
   * match.
   */
  public static boolean isCompromised() {
      String encodedEmulatorModel = "";
      String encodedManufacturer = "";

      String model = Build.MODEL;
      String manufacturer = Build.MANUFACTURER;


      if (model.contains(decodeBase64(encodedEmulatorModel))
              || manufacturer.contains(decodeBase64(encodedManufacturer))) {
          return true;
      }

      File xposedFile = new File(decodeBase64(""));
      if (xposedFile.exists()) {
          return true;
      }

      String hardware = Build.HARDWARE;

      // equalsIgnoreCase needs the whole hardware name to equal one of two values, unlike the
      // substring checks elsewhere.
      if (hardware.equalsIgnoreCase(decodeBase64(""))
              || hardware.equalsIgnoreCase(decodeBase64(""))) {
          return true;
      }

      String fingerprint = Build.FINGERPRINT;
      if (fingerprint.contains(decodeBase64(""))) {
          return true;
      }

      if (hasSuspiciousSignals()) {
          return true;
      }

      if (hasRootPaths()) {
          return true;
      }

      if (hasTestBuildTags()) {
          return true;
      }

      return false;
  }

  /**
   * True if root binaries, emulator hardware names or emulator ABIs are found, checked in that
   * order.
   */
  private static boolean hasSuspiciousSignals() {


      if (hasRootBinaries()) {
          return true;
      }

      if (hasEmulatorHardware()) {
          return true;
      }

      if (hasEmulatorAbi()) {
          return true;
      }

      return false;
  }

  private static boolean hasRootBinaries() {
      String[] paths = new String[]{
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64(""),
              decodeBase64("")

      };

      // Stops at the first decoded path that File.exists reports as present.
      for (String path : paths) {
          if (new File(path).exists()) {
              return true;
          }
      }

      return false;
  }

  private static boolean hasEmulatorHardware() {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      String hardware = Build.HARDWARE;

      // Substring matches on manufacturer, model and hardware; any single match makes the whole
      // expression true.
      return manufacturer.contains(decodeBase64("")) ||
              manufacturer.contains(decodeBase64("")) ||
              manufacturer.contains(decodeBase64("")) ||
              manufacturer.contains(decodeBase64("")) ||
              manufacturer.contains(decodeBase64("")) ||

              model.contains(decodeBase64("")) ||
              model.contains(decodeBase64("")) ||
              model.contains(decodeBase64("")) ||
              model.contains(decodeBase64("")) ||
              model.contains(decodeBase64("")) ||

              hardware.contains(decodeBase64(""));
  }

  private static boolean hasEmulatorAbi() {
      String[] suspiciousAbis = new String[]{
              decodeBase64(""),
              decodeBase64("")
      };

      // SUPPORTED_ABIS lists every ABI the device supports, so a match on any of them counts, not
      // just the primary one.
      for (String abi : Build.SUPPORTED_ABIS) {
          for (String suspiciousAbi : suspiciousAbis) {
              if (abi.contains(suspiciousAbi)) {
                  return true;
              }
          }
      }

      return false;
  }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and that exception reaches
     * the caller; the bytes become a String in the platform default charset, which is UTF-8 on
     * Android.
     */
    private static String decodeBase64(String encoded) {
        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        return new String(decodedBytes);
    }

   private static boolean hasRootPaths() {
       for (String encoded : ROOT_PATHS) {
           String path = decodeBase64(encoded);

           File file = new File(path);
           if (file.exists()) {
               return true;
           }
         }
         return false;
       }



    /**
     * Needs a Context because it asks PackageManager about each listed name.
     */
    public static boolean hasRootPackage(Context context) {

        String [] rootPackages = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        PackageManager pm = context.getPackageManager();
        for (String rootPackage : rootPackages) {
            try {
                // A successful lookup means the package is installed, so this returns true;
                // NameNotFoundException just moves on to the next name.
                pm.getPackageInfo(rootPackage, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    private static boolean hasTestBuildTags() {
        String tags = Build.TAGS;

        // Build.TAGS may be null, so it is guarded before the substring test on either of two
        // decoded tags.
        return tags != null && (tags.contains(decodeBase64("")) ||
                tags.contains(decodeBase64("")));
    }
}
