package com.ixberex.daemon;

/**
 * A daemon of the program: init is called once with the daemon's arguments and working path,
 * then run is called on each turn of its schedule.
 */
public interface DaemonServiceInterface extends Runnable {

	/**
	 * Keep what run needs from these, since init receives the arguments and path only once.
	 */
	void init(String[] args, String path);
}
