package com.ixberex.ipdms.io.util;

import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class with methods to deal with compressed files.
 */
public class ZipHelper {

	/** private logger */
	private static final Log log = LogFactory.getLog(ZipHelper.class);

	/**
	 * Creates a zip representation of the given file and returns a ByteArray representation of the zipped content.
	 * 
	 * @param file
	 *            the file to be zipped
	 * @return a byte array representing the zipped content
	 * @throws IOException
	 */
	public static byte[] zipToByteArray(final File file) throws IOException {

		// The timing only feeds the debug log line in the finally block.
		final StopWatch t = new StopWatch();
		t.start();
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			final ZipOutputStream zipOutputStream = new ZipOutputStream(os);
			try {
				addZipEntry(zipOutputStream, file.getName(), file);
			} finally {
				// The zip stream is closed before os.toByteArray(), because closing writes the
				// central directory; reading the bytes earlier gives an incomplete archive.
				IOUtils.closeQuietly(zipOutputStream);
			}

			return os.toByteArray();
		} finally {
			t.stop();
			IOUtils.closeQuietly(os);
			log.debug("Zipped file " + file.getAbsolutePath() + " file in " + t.getTime() + "ms");
		}
	}

	/**
	 * Restores a zipped content into the outputFile
	 * 
	 * @param zippedContent
	 * @param outputFile
	 * @throws IOException
	 */
	public static void unzipByteArrayToFile(final byte[] zippedContent, final File outputFile) throws IOException {

		final ByteArrayInputStream bis = new ByteArrayInputStream(zippedContent);
		try {
			// The byte array must hold a zip archive; only its first entry is read and any others
			// are ignored.
			final ZipInputStream zis = new ZipInputStream(bis);
			try {
				// Get only the first entry
				zis.getNextEntry();
				// If the archive has no entries, getNextEntry returns null and the copy writes an
				// empty output file.
				final FileOutputStream fos = new FileOutputStream(outputFile);
				try {
					IOUtils.copy(zis, fos);
				} finally {
					IOUtils.closeQuietly(fos);
				}
				log.debug("Unzipped file content into tmp file " + outputFile.getAbsolutePath());
			} finally {
				IOUtils.closeQuietly(zis);
			}
		} finally {
			IOUtils.closeQuietly(bis);
		}
	}

	/**
	 * Restores a zipped content into a new tmp file created by the file engine
	 *
	 * @param zippedFileContent
	 * @param fileEngine
	 * @return the tmp file with the unzipped content
	 * @throws IOException
	 */
	public static File unzipByteArrayToTmpFile(byte[] zippedFileContent, IFileEngine fileEngine) throws IOException {

		final ByteArrayInputStream bis = new ByteArrayInputStream(zippedFileContent);
		try {
			final ZipInputStream zis = new ZipInputStream(bis);
			try {
				// Get only the first entry
				final ZipEntry nextEntry = zis.getNextEntry();
				// The temp file takes its base name and extension from the entry name, so
				// "report.pdf" gives a name built from "report" and "pdf".
				File tmpFile = fileEngine.createTmpFile(
						org.apache.commons.io.FilenameUtils.getBaseName(nextEntry.getName()),
						org.apache.commons.io.FilenameUtils.getExtension(nextEntry.getName())
				);
				final FileOutputStream fos = new FileOutputStream(tmpFile);
				try {
					IOUtils.copy(zis, fos);
				} finally {
					IOUtils.closeQuietly(fos);
				}
				log.debug("Unzipped file content into tmp file " + tmpFile.getAbsolutePath());
				return tmpFile;
			} finally {
				IOUtils.closeQuietly(zis);
			}
		} finally {
			IOUtils.closeQuietly(bis);
		}
	}

	/**
	 * Create a zip file with all the given files
	 * 
	 * @param files
	 *            the list of files to zip
	 * @param outputZipFile
	 *            the target zip file
	 * @throws IOException
	 */
	public static void zipRawFiles(final List<File> files, final File outputZipFile) throws IOException {

		final StopWatch t = new StopWatch();
		t.start();
		// An existing output file is overwritten.
		final FileOutputStream os = new FileOutputStream(outputZipFile);
		try {
			final ZipOutputStream zipOutputStream = new ZipOutputStream(os);
			try {
				for (final File file : files) {
					// Each entry is named by file name only, without its folder; two files with
					// the same name in different folders make putNextEntry throw ZipException.
					addZipEntry(zipOutputStream, file.getName(), file);
				}
			} finally {
				IOUtils.closeQuietly(zipOutputStream);
			}
		} finally {
			t.stop();
			IOUtils.closeQuietly(os);
			log.debug("Zipped files into " + outputZipFile.getAbsolutePath() + " file in " + t.getTime() + "ms");
		}
	}

	/**
	 * Create a zip file with all the given files
	 * 
	 * @param files
	 *            the list of files to zip
	 * @param outputZipFile
	 *            the target zip file
	 * @throws IOException
	 */
	public static void zipFiles(final List<FileToZip> files, final File outputZipFile) throws IOException {

		final StopWatch t = new StopWatch();
		t.start();
		final FileOutputStream os = new FileOutputStream(outputZipFile);
		try {
			final ZipOutputStream zipOutputStream = new ZipOutputStream(os);
			try {
				for (final FileToZip fileWrapper : files) {
					// The entry name comes from the wrapper, so the name stored in the zip can
					// differ from the name on disk.
					addZipEntry(zipOutputStream, fileWrapper.getName(), fileWrapper.getFile());
				}
			} finally {
				IOUtils.closeQuietly(zipOutputStream);
			}
		} finally {
			t.stop();
			IOUtils.closeQuietly(os);
			log.debug("Zipped files into " + outputZipFile.getAbsolutePath() + " file in " + t.getTime() + "ms");
		}
	}

	/**
	 * Writes the content of the given file with the given entry name into the ZipOutputStream
	 * 
	 * @param zos
	 * @param fileName
	 * @param file
	 * @throws IOException
	 */
	private static void addZipEntry(final ZipOutputStream zos, final String fileName, final File file) throws IOException {

		log.debug("Adding file " + file.getAbsolutePath() + " to zip file");
		final ZipEntry zipEntry = new ZipEntry(fileName);
		// The size is set before putNextEntry from file.length(); if the file changes size before
		// it is copied, closeEntry throws ZipException.
		zipEntry.setSize(file.length());
		zos.putNextEntry(zipEntry);
		final FileInputStream fis = new FileInputStream(file);
		try {
			IOUtils.copy(fis, zos);
		} finally {
			IOUtils.closeQuietly(fis);
		}
		zos.closeEntry();
	}

	public static File unzipFileFromZip(final IFileEngine fileEngine, final File zipFile, final String entryName)
			throws ZipException, IOException {

		final ZipFile sourceZipFile = new ZipFile(zipFile);
		try {
			ZipEntry entry = sourceZipFile.getEntry(entryName);
			if (entry == null) {
				// Tries the name with ".tmp" added when the exact name is absent, so an entry
				// saved as "a.pdf.tmp" is found by asking for "a.pdf".
				entry = sourceZipFile.getEntry(entryName + ".tmp");
			}
			if (entry != null) {

				// The temp file is created only once an entry has been found, so a missing entry
				// leaves no file behind.
				final File file = fileEngine.createTmpFile();
				final InputStream is = sourceZipFile.getInputStream(entry);
				try {
					final FileOutputStream fos = new FileOutputStream(file);
					try {
						IOUtils.copy(is, fos);
					} finally {
						IOUtils.closeQuietly(fos);
					}
				} finally {
					IOUtils.closeQuietly(is);
				}

				return file;
			}

			// Returns null, not an exception, when neither name is present; callers must check for
			// it.
			return null;
		} finally {
			// Closed in finally so the archive file handle is released on every path, including a
			// failed copy.
			sourceZipFile.close();
		}
	}

	/**
	 * Checks if the given zipFile contains an entry with the given name
	 * 
	 * @param zipFile
	 *            the zipped file
	 * @param filename
	 *            the entry name to search
	 * @return true if the zipfile contains the entry
	 */
	public static boolean containsFile(final File zipFile, final String filename) throws IOException {

		final ZipFile sourceZipFile = new ZipFile(zipFile);
		try {
			// Matches the exact entry name only, without the ".tmp" fallback used by
			// unzipFileFromZip.
			return sourceZipFile.getEntry(filename) != null;
		} finally {
			sourceZipFile.close();
		}
	}

	// Static class
	private ZipHelper() {

	}

}
