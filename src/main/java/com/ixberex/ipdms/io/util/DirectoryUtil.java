/*
 * Resolves web-application paths through a servlet context that Spring hands over through the
 * ServletContextAware callback and that is stored in a static field, and builds working folder
 * paths from the default file engine. The static path methods depend on setServletContext having
 * run first, since they read that shared field.
 */
package com.ixberex.ipdms.io.util;

import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.io.File;
import java.io.FileNotFoundException;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;
import org.springframework.web.util.WebUtils;

public final class DirectoryUtil implements ServletContextAware {

	private static ServletContext servletContext;

	/**
	 * 
	 * @return the webapp path
	 * @throws FileNotFoundException
	 */
	public static String getWebappRealPath() throws FileNotFoundException {
		return getWebappRealPath("");
	}

	/**
	 * 
	 * @return the realPath relative to webapp path
	 * @throws FileNotFoundException
	 */
	public static String getWebappRealPath(String relativePath) throws FileNotFoundException {
		return WebUtils.getRealPath(servletContext, relativePath);
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		// Writing to the static field makes the context visible to every static caller, not only
		// to this instance.
		DirectoryUtil.servletContext = servletContext;
	}

	public static String getDefaultWorkingFolder() {
		return FileManagerFactory.getDefaultEngine().getFolder();
	}

	public static String getDefaultPdfWorkingFolder() {
		// A default folder of /data gives /data/pdf on a system whose separator is a slash.
		return FileManagerFactory.getDefaultEngine().getFolder() + File.separator + "pdf";
	}

	public static String getDefaultTmpFolder() {
		return FileManagerFactory.getDefaultEngine().getTmpFolder();
	}

	private DirectoryUtil() {

	}

}
