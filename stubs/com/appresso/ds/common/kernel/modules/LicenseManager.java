/* Stand-in for the host integration platform: its licence manager, which asks a licence server that cannot be had here. */
package com.appresso.ds.common.kernel.modules;

/** Always refuses: there is no licence server behind it, and nothing passes it. */
public class LicenseManager {

  public void checkLicense(String componentName, int[] packageTypes) throws Exception {
    throw new Exception("License refused: " + componentName + " (no licence server)");
  }
}
