/*
 * Builds identifiers of the form base-NNN. The base is fixed for the builder's lifetime, and NNN
 * is 000 for the main document or a running index for the others. Subclasses choose which document
 * field gets the result.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import org.apache.commons.lang.StringUtils;

public abstract class NumeroUnicoBuilder implements INumeroUnicoDocumentoBuilder {
    protected static final int MAIN_FILE_INDEX = 0;
    public static final String SEPARATOR = "-";
    protected String numerounico;
    protected int documentoindex;

    /**
     * Draws one value from the sequencer at construction, so every identifier from this builder
     * shares that base. Non-main indexes start at 1.
     */
    public NumeroUnicoBuilder(ICustomSequencer numeradorUnico) {
        this.numerounico = String.valueOf(numeradorUnico.getNextValue());
        this.documentoindex = 1;
    }

    public NumeroUnicoBuilder(String numeroUnico, int maxSequence) {
        this.numerounico = numeroUnico;
        this.documentoindex = maxSequence;
    }

    protected String getNextId(boolean isMainDocument) {
        return this.numerounico + SEPARATOR + getSuffix(isMainDocument);
    }

    /**
     * A main file always gets 000 and does not advance the counter. Any other file takes the
     * current index and bumps it, so with documentoindex 7 the calls yield 007 and then 008.
     */
    private String getSuffix(boolean isMainFile) {
        int internalindex = MAIN_FILE_INDEX;
        if (!isMainFile) {
            internalindex = this.documentoindex;
            this.documentoindex++;
        }
        return StringUtils.leftPad(String.valueOf(internalindex), 3, "0");
    }
}
