/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

public abstract class OperationFactory {

  public abstract OperationConfigurator createOperationConfigurator(OperationConfiguration config, OperationContext context)
      throws Exception;

  public abstract OperationIO createOperationIO(OperationConfiguration config, OperationContext context) throws Exception;

  public abstract Operation createOperation(OperationConfiguration config, OperationContext context) throws Exception;

  public abstract OperationMetaData getOperationMetaData(OperationContext context) throws Exception;

  public abstract String getOperationName();
}
