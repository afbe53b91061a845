/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.android.sl.restaurant.common.event;

public class CloseTypeFragmentEvent {
}
