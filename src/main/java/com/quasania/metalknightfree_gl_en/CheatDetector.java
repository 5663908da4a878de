/*
 * Tells whether any package named in the R.array.cheat_packages resource is installed on the
 * device.
 */
package com.quasania.metalknightfree_gl_en;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Cheat check: whether any package of the list R.array.cheat_packages is installed.
 */
final class CheatDetector {
	static boolean isCheatDetected(Context context) {
		PackageManager packageManager = context.getPackageManager();
		for (String name : context.getResources().getStringArray(R.array.cheat_packages)) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// so reaching the next line means it is installed. The first installed package
				// ends the search with true; an empty list gives false.
				packageManager.getPackageInfo(name, 0);
				return true;
			}
			catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return false;
	}
}
