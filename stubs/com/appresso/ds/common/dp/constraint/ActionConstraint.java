/* Stand-in for the host integration platform, which cannot be had here: a plain working replacement. */
package com.appresso.ds.common.dp.constraint;

/** A button on the screen. */
public class ActionConstraint extends PropertyConstraint {
}
