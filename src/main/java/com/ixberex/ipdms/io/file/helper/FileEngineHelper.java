/*
 * Creates temporary files through the injected IFileEngine and can fill them by copying an
 * existing file or by writing a byte array. Both filling variants first get an empty temp file
 * from the single-argument createTmpFile and then write into it, so the naming rules are kept in
 * one place.
 */
package com.ixberex.ipdms.io.file.helper;

import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class FileEngineHelper {

    private static final String TMP_EXTENSION = "tmp";
    private static final String PDF_EXTENSION = "pdf";
	private final IFileEngine fileEngine;

    public FileEngineHelper(IFileEngine fileEngine) {
        this.fileEngine = fileEngine;
    }

    /**
     * Create a temporary file on {@link #fileEngine} with a copy of the given file
     *
     * @param src from old physical file
     * @return new tmp file
     * @throws IOException
     */
    public File createTmpFile(File src) throws IOException {
        // The temp name comes from the source file's name, so the copy keeps the source's
        // extension.
        File tmpFile = createTmpFile(src.getName());
        FileUtils.copyFile(src, tmpFile);

        return tmpFile;
    }

    public File createTmpFile(String filename, byte[] content) throws IOException {
        File tmpFile = createTmpFile(filename);
        FileUtils.writeByteArrayToFile(tmpFile, content);

        return tmpFile;
    }

    public File createTmpPDFFile(String filename) throws IOException {
        // No "ipdms_" prefix is added and any given extension is dropped: "a.docx" becomes base
        // "a" with extension pdf.
        return fileEngine.createTmpFile(FilenameUtils.getBaseName(filename), PDF_EXTENSION);
    }

    public File createTmpFile(String filename) throws IOException {
        String baseName = FilenameUtils.getBaseName(filename);
        String extension = FilenameUtils.getExtension(filename);
        // A name without an extension, such as "notes", falls back to "tmp". "report.docx" gives
        // prefix "ipdms_report" and extension "docx".
        if (StringUtils.isEmpty(extension)) {
            extension = TMP_EXTENSION;
        }
        
        return fileEngine.createTmpFile(
                "ipdms_" + baseName,
                extension);
    }
    
    public boolean isPDF(String filename) {
        return com.ixberex.ipdms.io.util.FilenameUtils.isPDF(filename) ;
    }

    /**
     * @return the fileEngine
     */
    public IFileEngine getFileEngine() {
        return fileEngine;
    }

}
