/*
 * Keeps one lazily created status object per slot id in a static map.
 */
package kr.co.lanleno.dmpcontrol;

import java.util.HashMap;

/**
 * The last status of each slot (the codes that onAdStatus reports); 0 for a slot not seen yet. A
 * null slot is a slot too.
 */
public class AdStateManage {
	/**
	 * Guarded by the static synchronized methods; a HashMap accepts a null key.
	 */
	private static final HashMap<String, AdStateManage> states = new HashMap<String, AdStateManage>();
	/**
	 * volatile, because it is read and written without the map's lock and possibly from different
	 * threads.
	 */
	private volatile int error;

	public static synchronized AdStateManage getInstance(String slotId) {
		AdStateManage state = states.get(slotId);
		if (state == null) {
			state = new AdStateManage();
			states.put(slotId, state);
		}
		return state;
	}

	public static synchronized void clear(String slotId) {
		// The next getInstance for this slot makes a fresh object whose error is 0.
		states.remove(slotId);
	}

	public void setError(int code) {
		error = code;
	}

	public int getError() {
		return error;
	}
}
