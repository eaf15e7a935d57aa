/*
 * Runtime exception for a file rejected as a PDF; its message is built from the file's absolute
 * path, so the file must not be null.
 */
package com.ixberex.ipdms.utils.pdf.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

import java.io.File;

public class FileNotPDFException extends IpdmsRuntimeException {

    private static final long serialVersionUID = -6230968820475252947L;

    public FileNotPDFException(File file) {
        super("File " + file.getAbsolutePath() + " it's not a valid PDF file");
    }
}
