/*
 * Stand-in for Spring 2.5.6's org.springframework.core.JdkVersion (not the project's code).
 * The jar's own class reads a "17" version string as Java 1.4 and then refuses
 * <context:annotation-config/> and <tx:annotation-driven/>. This copy, compiled into
 * WEB-INF/classes ahead of the jar, keeps the same constants and static methods and
 * reports Java 1.7 on any newer runtime.
 */
package org.springframework.core;

public abstract class JdkVersion {

	public static final int JAVA_13 = 0;
	public static final int JAVA_14 = 1;
	public static final int JAVA_15 = 2;
	public static final int JAVA_16 = 3;
	public static final int JAVA_17 = 4;

	private static final String javaVersion = System.getProperty("java.version");

	public static String getJavaVersion() {
		return javaVersion;
	}

	public static int getMajorJavaVersion() {
		// Fixed on every runtime, unlike Spring's, which parses java.version.
		return JAVA_17;
	}

	public static boolean isAtLeastJava14() {
		return true;
	}

	public static boolean isAtLeastJava15() {
		return true;
	}

	public static boolean isAtLeastJava16() {
		return true;
	}
}
