/*
 * Holds the current user and company code for the running thread in two ThreadLocals.
 * setCurrentUser also copies the company from the principal and refuses a second user until
 * clearUser or clear runs. clear empties both.
 */
package com.ixberex.kcms.security;

public class KCMSContext {

	private static ThreadLocal<KCMSPrincipal> user = new ThreadLocal<KCMSPrincipal>();
	private static ThreadLocal<Integer> empresa = new ThreadLocal<Integer>();

	public static int getEmpresa() {
		// Unboxing throws NullPointerException if no company was set on this thread.
		return empresa.get();
	}

	public static void setEmpresa(int codEmpresa) {
		empresa.set(codEmpresa);
	}

	protected static void clear() {
		clearUser();
		empresa.remove();
	}

	protected static void clearUser() {
		user.remove();
	}

	public static KCMSPrincipal getCurrentUser() {
		return user.get();
	}

	public static void setCurrentUser(KCMSPrincipal principal) {
		if (principal == null) {
			throw new IllegalArgumentException("Principal can't be null!");
		} else if (user.get() != null) {
			throw new IllegalStateException("KCMSContext: User already setted!");
		} else {
			setEmpresa(principal.getCodEmpresa());
			user.set(principal);
		}
	}

}
