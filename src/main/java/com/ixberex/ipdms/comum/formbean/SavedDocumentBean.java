/*
 * Pairs a Documento with a selection flag that starts false. The document is fixed at construction
 * and has no setter, while the flag can be toggled. Serializing this bean also serializes the
 * Documento it holds.
 */
package com.ixberex.ipdms.comum.formbean;

import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.Serializable;

public class SavedDocumentBean implements Serializable {

    private static final long serialVersionUID = 8946835636151655920L;

    private Documento document;

    private boolean selected;

    /**
     * A null document is accepted and stored as is.
     */
    public SavedDocumentBean(Documento document) {
        this.document = document;
        selected = false;
    }

    public Documento getDocument() {
        return document;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
