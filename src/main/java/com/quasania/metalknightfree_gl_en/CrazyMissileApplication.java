/*
 * Declares an Application subclass with no members, so it keeps every default behaviour.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Application;

public class CrazyMissileApplication extends Application {
}
