package com.ixberex.ipdms.integration.birt.utility;

import com.ixberex.ipdms.utils.DateUtils;

import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Static state shared by the whole application: the image folder and a once-only init flag.
 */
public class BirtUtility {

	public static final String INIT_PARAM_IMAGE_DIR 	= "BIRT_VIEWER_IMAGE_DIR";
	
	/** dir to store report image */
	public static String imageFolder = null;
	protected static boolean isInitContext = false;

	/**
	 * @return the imageFolder
	 */
	public static String getImageFolder() {
		return imageFolder;
	}

	/**
	 * @param imageFolder
	 *            the imageFolder to set
	 */
	public static void setImageFolder(String imageFolder) {
		BirtUtility.imageFolder = imageFolder;
	}

	/**
	 * @return the isInitContext
	 */
	public static boolean isInitContext() {
		return isInitContext;
	}

	/**
	 * @param isInitContext
	 *            the isInitContext to set
	 */
	public static void setInitContext(boolean isInitContext) {
		BirtUtility.isInitContext = isInitContext;
	}

	public static String getInitParamImageDir() {
		return INIT_PARAM_IMAGE_DIR;
	}

	/**
	 * init parameters.
	 * 
	 * @param config
	 *            the servlet config
	 */

	public synchronized static void initParameters(ServletConfig config) {
		if (!isInitContext)
			BirtUtility.initParameters(config.getServletContext());
	}

	/**
	 * init parameters from web.xml.
	 * 
	 * @param context
	 *            the servlet context
	 */

	public synchronized static void initParameters(ServletContext context) {
		// Repeated calls do nothing until reset(), so the folder is wiped only on the first init.
		if (isInitContext)
			return;

		BirtUtility.imageFolder = BirtUtility.processRealPath(context, context
				.getInitParameter(INIT_PARAM_IMAGE_DIR),
				IBirtConstants.DEFAULT_IMAGE_FOLDER, true);

		// Deletes the whole image folder, every session subfolder included, then recreates it
		// empty.
		clearTempFiles();

		BirtUtility.setInitContext(true);
	}

	public synchronized static void reset() {
		BirtUtility.setInitContext(false);
	}

	/**
	 * Resolves the given path to a real directory, creating it if needed and
	 * falling back to the system temp dir when it can not be written.
	 */
	public static String processRealPath(ServletContext context, String pathStr,
			String defaultPath, boolean canWrite) {
		String realPath = null;
		boolean isRelative = false;
		String path = convertSystemPath(pathStr);

		// A missing or blank init parameter falls back to defaultPath.
		if (path == null || path.trim().length() <= 0)
			// use default realPath
			path = DateUtils.getInstance().trimString(defaultPath);

		if (isRelativePath(path)) {
			isRelative = true;
			// relative paths are made to start with /
			if (!path.startsWith("/")) {
				// e.g. report/images becomes /report/images, resolved under the web application
				// root.
				path = "/" + path;
			}

			realPath = DateUtils.getInstance().trimEndSeparator(BirtUtility.getRealPath(path, context));
		} else {
			realPath = DateUtils.getInstance().trimEndSeparator(path);
		}

		boolean flag = BirtUtility.makeDir(realPath);

		// Callers that need no write access get the path even if the directory could not be
		// created.
		if (!canWrite)
			return realPath;

		try {
			if (flag && (canWrite && (new File(realPath)).canWrite())) {
				return realPath;
			}
		} catch (Exception e) {
		}

		// can not use real path, use temp system path
		if (isRelative) {
			// e.g. tmpdir /tmp and path /report/images give /tmp/report/images.
			realPath = DateUtils.getInstance().trimEndSeparator(System.getProperty("java.io.tmpdir")) + path;
		} else if (defaultPath != null) {
			// An unusable absolute path falls back to tmpdir plus the default, e.g.
			// /tmp/report/images.
			realPath = DateUtils.getInstance().trimEndSeparator(System.getProperty("java.io.tmpdir")) + File.separator
					+ defaultPath;
		}

		// A failure to create the directory here is ignored; the path is returned anyway.
		BirtUtility.makeDir(realPath);
		return realPath;
	}
	
	private static String getRealPath(String path, ServletContext context) {	
		assert path != null;
		String realPath = null;

		try {
			// don't care if the realPath == null
			if (!path.startsWith("/")) {
				path = "/" + path;
			}

			realPath = context.getRealPath(path);

			// getRealPath gives null when the application is not unpacked on disk, so the root
			// resource URL is used.
			if (realPath == null) {
				URL url = context.getResource("/");
				if (url != null)
					realPath = DateUtils.getInstance().trimString(url.getFile()) + path;
			}

		} catch (Exception e) {
			// On any exception the context-relative path is returned as is.
			realPath = path;
		}

		return realPath;
	}

	protected static String convertSystemPath(String path) {
		if (path == null)
			return path;
		// Handles a ${name} prefix, e.g. ${java.io.tmpdir}/img with tmpdir /tmp gives /tmp/img.
		Pattern p = Pattern.compile("\\$\\s*\\{([^\\}]*)\\}\\s*(.*)",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(path);
		if (m.find()) {
			String sysPath = DateUtils.getInstance().trimEndSeparator(System.getProperty(m.group(1)
					.trim()));

			// An empty property value drops the prefix and strips the leading separator from the
			// rest.
			if (sysPath.length() <= 0)
				return DateUtils.getInstance().trimStartSeparator(m.group(2).trim());
			return sysPath + m.group(2).trim();
		}
		return path;
	}

	/**
	 * check if it is relative path
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isRelativePath(String path) {
		if (path == null)
			return false;

		// Relative by the host platform's rules, as File.isAbsolute decides.
		return !new File(path).isAbsolute();
	}

	protected static void clearTempFiles() {
		File file = new File(BirtUtility.imageFolder);
		deleteDir(file);

	 	makeDir(BirtUtility.imageFolder);
	}

	public static void clearSessionFiles(String sessionId) {

		if (sessionId == null) {
			return;
		}

 
		// Session files live under imageFolder/sessionId; a missing folder just makes deleteDir
		// return false.
		String tempFolder = BirtUtility.imageFolder + File.separator + sessionId;
		
		File file = new File(tempFolder);
		deleteDir(file);
	}

	// Deletes all files and subdirectories under dir.
	// Returns true if all deletions were successful.
	// If a deletion fails, the method stops attempting to delete and returns
	// false.
	protected static boolean deleteDir(File dir) {
		// Children go first because File.delete fails on a directory that is not empty.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	

	private static boolean makeDir(String path) {
		assert path != null;
		File file = new File(path);
		// An existing path counts as success, even if it is a plain file.
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}

}
