/*
 * Maps file extensions to MIME content types and writes download headers on servlet responses.
 */
package com.ixberex.ipdms.utils;

import java.io.File;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;

public class ResponseUtils {

	public static String getContentType(File file) {
		// The extension is the text after the last dot, e.g. report.PDF gives PDF. A name without
		// a dot gives an empty extension and so the default type.
		String extension = FilenameUtils.getExtension(file.getAbsolutePath());
		return getContentType(extension);
	}

	public static String getContentType(String extension) {
		// Checks run in order and ignore case, but only exact extensions match, so jpeg and jpg
		// each need their own entry.
		if ("odt".equalsIgnoreCase(extension)) {
			return "application/vnd.oasis.opendocument.text";
		}

		if ("docx".equalsIgnoreCase(extension)) {
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}

		if ("pdf".equalsIgnoreCase(extension)) {
			return "application/pdf";
		}

		if ("txt".equalsIgnoreCase(extension)) {
			return "application/txt";
		}

		if ("html".equalsIgnoreCase(extension)) {
			return "text/html";
		}

		if ("xml".equalsIgnoreCase(extension)) {
			return "text/xml";
		}

		if ("rtf".equalsIgnoreCase(extension)) {
			return "text/richtext";
		}

		if ("gif".equalsIgnoreCase(extension)) {
			return "image/gif";
		}

		if ("jpeg".equalsIgnoreCase(extension)) {
			return "image/jpeg";
		}

		if ("jpg".equalsIgnoreCase(extension)) {
			return "image/jpg";
		}

		if ("png".equalsIgnoreCase(extension)) {
			return "image/png";
		}
		if ("bmp".equalsIgnoreCase(extension)) {
			return "image/bmp";
		}

		if ("ps".equalsIgnoreCase(extension)) {
			return "application/postscript";
		}

		if ("zip".equalsIgnoreCase(extension)) {
			return "application/x-zip-compressed";
		}

		// Any unlisted, empty or null extension falls back to generic binary.
		return "application/octet-stream";
	}

	public static void setDownloadedFileName(HttpServletResponse response, String fileName){
		// The file name is appended exactly as given, with no quoting or encoding.
		response.setHeader("Content-disposition", "attachment; filename=" + fileName);
	}
	
	public static void setDownloadedFileContentLength(HttpServletResponse response, long length){
		// Written as decimal text, e.g. 2048 becomes the header value 2048.
		response.setHeader("Content-Length", String.valueOf(length));
	}
}
