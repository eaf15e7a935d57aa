/*
 * Holds one delimiter found while splitting text: its SpecialTag and, for wildcard tags such as
 * PTAB, the exact text that matched.
 */
package com.ixberex.ipdms.comum.document.filler.util;

public class SpecialDelimiter {

    private SpecialTag tag;
    private String value;

    public SpecialDelimiter(SpecialTag tag) {
        this(tag, null);
    }

    public SpecialDelimiter(SpecialTag tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public SpecialTag getTag() {
        return this.tag;
    }

    public String getValue() {
        return this.value;
    }

}
