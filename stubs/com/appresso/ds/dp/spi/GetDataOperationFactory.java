/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.dp.spi;

public abstract class GetDataOperationFactory extends OperationFactory {
}
