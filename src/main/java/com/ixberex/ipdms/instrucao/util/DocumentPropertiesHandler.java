package com.ixberex.ipdms.instrucao.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hpsf.HPSFRuntimeException;
import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.MutableProperty;
import org.apache.poi.hpsf.MutablePropertySet;
import org.apache.poi.hpsf.MutableSection;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.Variant;
import org.apache.poi.hpsf.WritingNotSupportedException;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSDocumentPath;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Copies an OLE2 (POIFS) document from sourceFileName to destinationFileName, adding every
 * registered name/value pair as a custom property in the document summary stream. All other
 * streams are copied unchanged.
 */
public class DocumentPropertiesHandler {

	/** Name of the source file. */
	private String sourceFileName;

	/** Name of the destination file. */
	private String destinationFileName;

	/**
	 * propertyName and propertyValue are parallel lists, so the name at index i pairs with the
	 * value at index i. addCostumParameterValue keeps them in step.
	 */
	private java.util.Vector<String> propertyName;

	private Vector<String> propertyValue;

	/**
	 * When true, editSI removes the existing property IDs from 2 up to one less than the section's
	 * property count before the new properties are added.
	 */
	boolean clear = false;

	/**
	 * Creates a new instance of DocumentPropertiesHandler
	 * 
	 * @param sourceFileName
	 * @param destinationFileName
	 */
	public DocumentPropertiesHandler(String sourceFileName, String destinationFileName) {
		propertyName = new Vector<String>();
		propertyValue = new Vector<String>();
		this.sourceFileName = sourceFileName;
		this.destinationFileName = destinationFileName;
	}

	public DocumentPropertiesHandler() {
		propertyName = new Vector<String>();
		propertyValue = new Vector<String>();
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}

	/**
	 * Does the conversion. After this command the destfile is written to receive data from the sourrcefile.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void process() throws FileNotFoundException, IOException {
		System.out.println("Sourcefile is " + sourceFileName);
		System.out.println("Write to " + destinationFileName);
		// Both arrays keep the insertion order, so each name stays paired with its value.
		String[] strPropertyName = propertyName.toArray(new String[propertyName.size()]);
		String[] strPropertyValue = propertyValue.toArray(new String[propertyValue.size()]);

		/* Process the source stream. */
		final POIFSReader r = new POIFSReader();
		// The listener builds the copy in memory. Nothing reaches the destination file until
		// msrl.close().
		final ModifySICopyTheRest msrl = new ModifySICopyTheRest(destinationFileName, strPropertyName,
				strPropertyValue, clear);

		/*
		 * Register a listener for *all* documents.
		 */
		r.registerListener(msrl);
		FileInputStream fi = new FileInputStream(sourceFileName);
		// Calls processPOIFSReaderEvent once for each document in the source file.
		r.read(fi);
		fi.close();
		// Must run after read, so that every document is in the in-memory filesystem before it is
		// written. If read throws, this is never reached and no destination is written.
		msrl.close();
	}

	/**
	 * Does the same as process(), then streams the destination file to the response as an
	 * attachment. If the destination is not a regular file, nothing is sent.
	 */
	public void process(HttpServletResponse response, ServletContext context) throws FileNotFoundException, IOException {
		System.out.println("Sourcefile is " + sourceFileName);
		System.out.println("Write to " + destinationFileName);
		String[] strPropertyName = propertyName.toArray(new String[propertyName.size()]);
		String[] strPropertyValue = propertyValue.toArray(new String[propertyValue.size()]);

		/* Process the source stream. */
		final POIFSReader r = new POIFSReader();
		final ModifySICopyTheRest msrl = new ModifySICopyTheRest(destinationFileName, strPropertyName,
				strPropertyValue, clear);

		/*
		 * Register a listener for *all* documents.
		 */
		r.registerListener(msrl);
		FileInputStream fi = new FileInputStream(sourceFileName);
		r.read(fi);
		fi.close();
		msrl.close();

		File destinationFile = new File(destinationFileName);
		if (destinationFile.isFile()) {

			int lastDirIndex = destinationFileName.lastIndexOf(File.separator);
			// Keeps only the part after the last separator, e.g. "/tmp/out/a.doc" gives "a.doc"
			// where the separator is "/".
			String filename = lastDirIndex == -1 ? destinationFileName : destinationFileName.substring(lastDirIndex + 1);
			String contentType = context.getMimeType(filename);

			// set the MIME type.
			if (contentType == null) {
				// Used when the servlet context has no MIME mapping for the file's extension.
				contentType = "application/octet-stream";
			}
			response.setContentType(contentType);
			response.setHeader("Content-Disposition", "attachment; filename=" + filename);
			response.setContentLength((int) destinationFile.length());
			FileInputStream fis = null;
			BufferedInputStream buf = null;
			try {
				fis = new FileInputStream(destinationFile);
				buf = new BufferedInputStream(fis);
				int bytesRead;
				while ((bytesRead = fis.read()) != -1) {
					response.getOutputStream().write(bytesRead);
				}
				response.flushBuffer();
			} finally {
				if (buf != null) {
					buf.close();
				}
				if (fis != null) {
					fis.close();
				}
			}
		}
	}

	public String getDestinationFileName() {
		return destinationFileName;
	}

	public String getSourceFileName() {
		return sourceFileName;
	}

	public void setDestinationFileName(String string) {
		destinationFileName = string;
	}

	public void setSourceFileName(String string) {
		sourceFileName = string;
	}

	/**
	 * Duplicate names are not merged. Each call adds one more property.
	 */
	public void addCostumParameterValue(String name, String value) {
		propertyName.add(name);
		propertyValue.add(value);
	}

	/** When a property is copied it is done by this class. */
	private static class ModifySICopyTheRest implements POIFSReaderListener {
		private static final Log log = LogFactory.getLog(ModifySICopyTheRest.class);

		/** The destination's name. */
		private String dstName;

		/** The destination stream. */
		private OutputStream out;

		/** The destination file. */
		private POIFSFileSystem poiFs;

		private String[] pName;

		private String[] pValue;

		boolean clear;

		/**
		 * Create an instance of this class.
		 * 
		 * @param dstName
		 *            The name of the destinationstream.
		 */
		public ModifySICopyTheRest(String dstName, String[] pName, String[] pValue, boolean clear) {
			this.dstName = dstName;
			this.pName = pName;
			this.pValue = pValue;
			// Starts empty and is filled by processPOIFSReaderEvent. close() writes it to dstName.
			poiFs = new POIFSFileSystem();
			this.clear = clear;
		}

		public void processPOIFSReaderEvent(final POIFSReaderEvent event) {
			final POIFSDocumentPath path = event.getPath();
			final String name = event.getName();
			final DocumentInputStream stream = event.getStream();
			System.out.println("Name of the current Stream: " + name);
			Throwable t = null;
			try {
				// Property set streams are parsed and rewritten. Any other stream is copied byte
				// for byte.
				if (PropertySet.isPropertySetStream(stream)) {
					PropertySet ps = null;
					try {
						ps = PropertySetFactory.create(stream);
						/* This is the name of the document summary stream. */
						if (ps.isDocumentSummaryInformation()) {
							editSI(poiFs, path, name, ps);
						} else {
							copy(poiFs, path, name, ps);
						}
					} catch (final NoPropertySetStreamException ex) {
						// A stream that passed the check but cannot be parsed is logged and left
						// out of the destination.
						log.error("POI error", ex);
					}
				} else {
					copy(poiFs, path, name, stream);
				}
			} catch (final MarkUnsupportedException ex) {
				t = ex;
			} catch (final IOException ex) {
				t = ex;
			} catch (final WritingNotSupportedException ex) {
				t = ex;
			}
			// The listener method declares no checked exceptions, so failures are rethrown
			// unchecked. This aborts POIFSReader.read.
			if (t != null) {
				throw new HPSFRuntimeException("Could not readDTO file \"" + path + "/" + name + "\". Reason: "
						+ t.getMessage());
			}
		}

		/**
		 * Adds the custom properties to the second section of the document
		 * summary stream, creating that section if it does not exist.
		 * 
		 * @param si
		 *            The document summary stream.
		 * @param path
		 *            The path of the stream.
		 * @param name
		 *            The name of the stream.
		 * @throws WritingNotSupportedException
		 * @throws IOException
		 */
		@SuppressWarnings("unchecked")
		public void editSI(final POIFSFileSystem poiFileSystem, final POIFSDocumentPath path, final String name,
				final PropertySet si) throws WritingNotSupportedException, IOException {
			final DirectoryEntry de = getPath(poiFileSystem, path);

			/* Copy the Properties: */
			final MutablePropertySet mps = new MutablePropertySet(si);

			// Section 0 is carried over from the source unchanged. Custom properties go in section
			// 1.
			MutableSection s = null;
			Map<Long, String> hm = new HashMap<Long, String>();
			if (mps.getSectionCount() > 1) {
				// Reuses the existing section and its dictionary, so new IDs are numbered after
				// the existing entries.
				s = (MutableSection) mps.getSections().get(1);
				hm = s.getDictionary();

				if (clear) {
					Property[] props = s.getProperties();
					for (int i = 0; i < props.length; i++) {
						// IDs 0 and 1 are kept. In OLE property sets these are the dictionary and
						// the codepage.
						if (i > 1) {
							s.removeProperty(i);
						}
					}

				}

			} else {
				System.out.println("Adding the section.");

				// New section. hm is filled afterwards by setProperty.
				s = new MutableSection();
				s.setDictionary(hm);
				byte[] theID = new byte[] { -43, -51, -43, 5, 46, -100, 16, 27, -109, -105, 8, 0, 43, 44, -7, -82 };
				s.setFormatID(theID);
				// FormatID em hexa:
				// FormatID 0xd5cdd505 2e9c101b9397 08002b2cf9ae
				mps.addSection(s);
			}

			// Adds the names to hm and the values to s under matching IDs.
			setProperty(s, hm);

			Iterator<Map.Entry<Long, String>> i = hm.entrySet().iterator();

			System.out.print("Dictionary: {");
			while (i.hasNext()) {
				System.out.print(i.next() + ", ");
			}
			System.out.println("}");

			Property[] props = s.getProperties();
			System.out.println("Section contains the following properties:");
			for (int j = 0; j < props.length; j++) {
				System.out.println(props[j]);
			}

			final InputStream pss = mps.toInputStream();
			// Written under the source name and path, so the edited stream replaces the original
			// in the copy.
			de.createDocument(name, pss);
		}

		private void setProperty(MutableSection s, Map<Long, String> hm) {
			 for (int j = 0; j < pName.length; j++) {
				 // IDs start at 2 to skip the reserved 0 and 1. Each put grows hm by one, so with
				 // an empty dictionary three names get IDs 2, 3 and 4. pValue must be at least as
				 // long as pName.
				 long infoPos = hm.size() + 2;
				 hm.put(infoPos, pName[j]);
				 MutableProperty p = new MutableProperty();
				 // Every value is stored as a string property.
				 p.setType(Variant.VT_LPSTR);
				 p.setValue(pValue[j]);
				 p.setID(infoPos);
				 s.setProperty(p);
				 }
		}

		/**
		 * Copy a property set to a POIFS.
		 * 
		 * @param poiFileSystem
		 * @param path
		 * @param name
		 * @param ps
		 * @throws WritingNotSupportedException
		 * @throws IOException
		 */
		public void copy(final POIFSFileSystem poiFileSystem, final POIFSDocumentPath path, final String name,
				final PropertySet ps) throws WritingNotSupportedException, IOException {
			final DirectoryEntry de = getPath(poiFileSystem, path);
			// The property set is re-serialized through MutablePropertySet, not copied as raw
			// bytes.
			final MutablePropertySet mps = new MutablePropertySet(ps);
			de.createDocument(name, mps.toInputStream());
		}

		/**
		 * Copy a DocumentInputStream.
		 * 
		 * @param poiFileSystem
		 * @param path
		 * @param name
		 * @param stream
		 * @throws IOException
		 */
		public void copy(final POIFSFileSystem poiFileSystem, final POIFSDocumentPath path, final String name,
				final DocumentInputStream stream) throws IOException {
			final DirectoryEntry de = getPath(poiFileSystem, path);
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int c;
			// The whole stream is buffered in memory before the document is created.
			while ((c = stream.read()) != -1) {
				outputStream.write(c);
			}
			stream.close();
			outputStream.close();
			final InputStream in = new ByteArrayInputStream(outputStream.toByteArray());
			de.createDocument(name, in);
		}

		/**
		 * Call once, after the reader has finished. It creates or overwrites dstName.
		 */
		public void close() throws FileNotFoundException, IOException {
			/* Write the POI file system to an OutputStream. */
			out = new FileOutputStream(dstName);
			poiFs.writeFilesystem(out);
			out.close();
		}

		/**
		 * Directory entries already created, keyed by path string. Each directory is created once,
		 * and later documents in it reuse the same entry.
		 */
		private final Map<String, DirectoryEntry> paths = new HashMap<String, DirectoryEntry>();

		/**
		 * Retrieves a path and return it as a {@link DirectoryEntry}. If
		 * path is {@link POIFSDocumentPath#POIFSDocumentPath()}, the root will
		 * be passed back via {@link POIFSFileSystem#getRoot()}. Otherwise the
		 * last component is created under its parent via
		 * {@link DirectoryEntry#createDirectory(String)}.
		 * 
		 * @param path
		 * @return The path in the POI filesystem, may not be <code>null</code>
		 */
		public DirectoryEntry getPath(final POIFSFileSystem poiFileSystem, final POIFSDocumentPath path) {

			try {

				/*
				 * See whether the path is already in the HashMap. If yes,
				 * return it. If not, create it.
				 */
				final String s = path.toString();
				DirectoryEntry de = paths.get(s);
				if (de != null)
					return de;
				// A length of 0 is the root. Otherwise the parent is resolved first, recursively,
				// and then the last component is created under it.
				final int l = path.length();
				if (l == 0)
					de = poiFileSystem.getRoot();
				else {
					de = getPath(poiFileSystem, path.getParent());
					de = de.createDirectory(path.getComponent(path.length() - 1));
				}
				paths.put(s, de);
				return de;
			} catch (final IOException ex) {
				// Unchecked, so the failure propagates out of processPOIFSReaderEvent and aborts
				// the read.
				throw new RuntimeException(ex);
			}
		}

	}
}
