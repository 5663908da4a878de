/*
 * Waits four seconds, then ends the process; even an interrupted sleep still exits.
 */
package com.quasania.metalknightfree_gl_en;

final class ExitDelayRunnable implements Runnable {
	@Override
	public void run() {
		try {
			Thread.sleep(4000);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		
		System.exit(0);
	}
}
