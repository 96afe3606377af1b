/*
 * Keeps one mutable static Activity reference that any class can read or replace.
 */
package app.session;

import android.app.Activity;

public abstract class ActivityHolder
{
   public static Activity currentActivity;
}
