/*
 * Represents one piece of split text, holding either a plain string or a SpecialDelimiter. Each
 * public constructor sets only one of the two. isSpecialDelimiter tells which kind it is, and
 * toString prints only the side that is set.
 */
package com.ixberex.ipdms.comum.document.filler.util;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Utilizado em conjunto com o SpecialDelimiterHelper para mapear a quebra de strings
 * realizadas.
 */
public class SplitterElement {

    private String string;
    private SpecialDelimiter specialDelimiter;

    public SplitterElement(String string) {
        this(string, null);
    }

    public SplitterElement(SpecialTag tag) {
        this(null, new SpecialDelimiter(tag));
    }

    /**
     * Used for wildcard tags, so the matched text, for example "<ptab12>", is kept and its number
     * can be read later.
     */
    public SplitterElement(SpecialTag tag, String value) {
        this(null, new SpecialDelimiter(tag, value));
    }

    /**
     * É Privado para que use os construtores que ofuscam esta implementacao
     */
    private SplitterElement(String string, SpecialDelimiter specialDelimiter) {
        this.string = string;
        this.specialDelimiter = specialDelimiter;
    }

    public String getString() {
        return this.string;
    }

    public SpecialDelimiter getSpecialDelimiter() {
        return this.specialDelimiter;
    }

    /**
     * Text elements are told apart only by having no delimiter, so a text element may still hold
     * an empty or null string.
     */
    public boolean isSpecialDelimiter() {
        return (this.specialDelimiter != null);
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);

        if (isSpecialDelimiter()) {
            builder.append("specialString", this.specialDelimiter);
        } else {
            builder.append("string", this.string);
        }

        return builder.toString();
    }

}
