/*
 * Four named states for the refresh loop's lifecycle; no transitions between them are defined
 * here.
 */
package net.daum.mobilead.protocol;

/** States of AdRefreshTask's refresh loop. */
enum RefreshState {
	READY, LIVE, PAUSE, DEAD
}
