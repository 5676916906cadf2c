/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

import com.appresso.ds.common.kernel.modules.LicenseManager;

/** What the host loads; its context hands out the host's services. */
public abstract class AdapterModuleComponent {

  private final Context _context = new Context();

  public abstract OperationFactory[] getOperationFactories() throws Exception;

  public abstract void checkLicense() throws Exception;

  public Context getContext() {
    return _context;
  }

  public static class Context {

    public Object getProxy(Class type) {
      if (type == LicenseManager.class) {
        return new LicenseManager();
      }
      throw new IllegalArgumentException("No such service: " + type.getName());
    }
  }
}
