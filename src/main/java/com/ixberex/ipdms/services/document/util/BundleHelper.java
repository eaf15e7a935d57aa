/*
 * Packs exported documents into a zip bundle and reads its metadata back. On export, createXmlFile
 * serializes a BundleMetadata to a temporary XML file. createBundle then zips each listed
 * document, with non-PDF ones converted to PDF, together with that XML as metadata.xml and an
 * optional signature file. On import, containsMetadata and extractMetadata locate metadata.xml
 * inside a bundle, and fileToMetadata turns it back into a BundleMetadata under a restricted
 * XStream type whitelist.
 */
package com.ixberex.ipdms.services.document.util;

import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FileToZip;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.io.util.ZipHelper;
import com.ixberex.ipdms.services.document.xmlpojos.BundleFileMetadata;
import com.ixberex.ipdms.services.document.xmlpojos.BundleMetadata;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class BundleHelper {
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n";

	public static File createBundle(
			IFileEngine fileEngine, 
			File xmlMetadata, 
			BundleMetadata metadata, 
			File signatureFile, 
			IPDFConverter pdfConverter) throws Exception {
		
		// Document entries come first, then metadata.xml, then the signature if one is given;
		// extractMetadata and the builder's signatureImageFile depend on these exact entry names.
		List<FileToZip> fileZipList = toFileZip(metadata, pdfConverter);
		fileZipList.add(new FileToZip("metadata.xml", xmlMetadata));
		
		if(signatureFile != null){
			fileZipList.add(new FileToZip("signature." + FilenameUtils.getExtension(signatureFile.getName()), signatureFile));	
		}
		
		StringBuilder filename = new StringBuilder(); 
		// The name is a timestamp prefix, then the export user, then a fixed suffix; export user
		// admin gives yyyyMMdd_hhmm_admin_exportbundle with the pattern letters filled in.
		filename.append(new SimpleDateFormat("yyyyMMdd_hhmm_").format(Calendar.getInstance().getTime()));
		filename.append(metadata.getExportuser());
		filename.append("_exportbundle");
		
		String fileExtension = "ipdmsbundle";
		File bundle = fileEngine.createTmpFile(filename.toString(), fileExtension);
		ZipHelper.zipFiles(fileZipList, bundle);
		return bundle;
	}
	
	private static List<FileToZip> toFileZip(BundleMetadata metada, IPDFConverter pdfConverter) throws Exception{
		List<FileToZip> files = new ArrayList<FileToZip>(metada.getFiles().size());
		
		for (BundleFileMetadata fileMetadata : metada.getFiles()) {
			File fileToAdd = fileMetadata.getFile();
			// Only files whose stored extension is not PDF go through the converter, and the zip
			// entry still takes the metadata's fileName, such as file0, not the source file's
			// name.
			if(!PDFFile.isPDFExtension(fileMetadata.getExtensao())){
				fileToAdd = pdfConverter.toPDF(fileMetadata.getFile());
			}
			files.add(new FileToZip(fileMetadata.getFileName(), fileToAdd));
		}
		return files;
	}
	
	public static File createXmlFile(IFileEngine fileEngine, BundleMetadata metadata) throws IOException {
		// The header declares iso-8859-15, and the file is written in that same encoding.
		StringBuilder xmlBuilder = new StringBuilder(XML_HEADER);
		XStream xstream = new XStream();

		xstream.autodetectAnnotations(true);
		xmlBuilder.append(xstream.toXML(metadata));
		File tmpFile = fileEngine.createTmpFile();
		FileUtils.writeStringToFile(tmpFile, xmlBuilder.toString(), "iso-8859-15");
		
		return tmpFile;
	}

	public static File extractMetadata(IFileEngine fileEngine, File bundleFile) throws IOException {
		File metadata = ZipHelper.unzipFileFromZip(fileEngine, bundleFile, "metadata.xml");
		if(metadata == null){
			// A bundle without metadata.xml is reported as a NullPointerException carrying the
			// bundle path rather than as a null return.
			throw new NullPointerException("No metada.xml file found on zip file " + bundleFile.getAbsolutePath());
		}
		return metadata;
	}
	
	public static BundleMetadata fileToMetadata(File metadata) throws IOException{
		InputStream is = new FileInputStream(metadata);
		try{
			XStream xstream = new XStream();
			// The whitelist starts from no allowed types and adds null, primitives, String, UUID,
			// ArrayList and every class in the xmlpojos package, so XML naming any other class is
			// rejected rather than instantiated.
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.allowTypes(new Class[] { String.class, UUID.class, ArrayList.class });
			xstream.allowTypesByWildcard(new String[] { BundleMetadata.class.getPackage().getName() + ".*" });
			xstream.autodetectAnnotations(true);
			xstream.alias("BundleFileMetadata", BundleFileMetadata.class);
			return (BundleMetadata) xstream.fromXML(is);
		}finally{
			// Runs whether parsing succeeds or throws, so the stream is closed in both cases.
			IOUtils.closeQuietly(is);
		}
	}
	
	public static boolean containsMetadata(File bundleFile) throws IOException {
		return ZipHelper.containsFile(bundleFile, "metadata.xml");
	}
	
	private BundleHelper(){}
}
