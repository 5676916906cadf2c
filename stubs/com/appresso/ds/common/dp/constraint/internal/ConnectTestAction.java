/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint.internal;

import com.appresso.ds.common.dp.constraint.ActionConstraint;

public class ConnectTestAction extends ActionConstraint {
}
