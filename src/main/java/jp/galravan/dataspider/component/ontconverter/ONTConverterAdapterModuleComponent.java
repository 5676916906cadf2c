/*
 * Registers the converter as an adapter module. It exposes one operation factory and checks the
 * license through the LicenseManager taken from the module context, passing the component name and
 * the permitted package types.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.kernel.modules.LicenseManager;
import com.appresso.ds.dp.spi.AdapterModuleComponent;
import com.appresso.ds.dp.spi.OperationFactory;

public class ONTConverterAdapterModuleComponent extends AdapterModuleComponent {
  
  public ONTConverterAdapterModuleComponent () {
  }
  
  public OperationFactory[] getOperationFactories () throws Exception {
    // A new factory is created on every call.
    return new OperationFactory[] {new ONTConverterAdapterOperationFactory() };
  }
  
  public void checkLicense() throws Exception {
    LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
    licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
  }
  
  private String getModuleComponentName () {
    return "Oracle Node Text Converter";
  }
  
  private int[] getPermittedPackageType() {
    return new int[] { };
  }
}
