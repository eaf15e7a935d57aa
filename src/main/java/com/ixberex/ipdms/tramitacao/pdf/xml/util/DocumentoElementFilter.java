/*
 * Filters a list in place, dropping each DocumentoElement whose date falls strictly after a cutoff
 * Calendar fixed at construction, so entries dated exactly at the cutoff are kept.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.util;

import com.ixberex.ipdms.tramitacao.pdf.xml.pojo.DocumentoElement;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Removes from a list the documents dated after the filter date.
 */
public final class DocumentoElementFilter {

    private final Calendar filterDate;

    public DocumentoElementFilter(Calendar filterDate) {
        super();
        this.filterDate = filterDate;
    }

    /**
     * Removes through the iterator and returns the same list, so the caller's list must support
     * removal; an element with a null date throws.
     */
    public List<DocumentoElement> filter(List<DocumentoElement> list) {
        Iterator<DocumentoElement> it = list.iterator();
        while (it.hasNext()) {
            DocumentoElement el = it.next();
            if (el.getData().after(filterDate)) {
                it.remove();
            }
        }
        return list;
    }
}
