/*
 * Lists the delimiters recognised in text to be filled, each as a regular expression. The patterns
 * are joined with "|" to split text, and each matched piece is mapped back to its tag with
 * getEnum.
 */
package com.ixberex.ipdms.comum.document.filler.util;

import java.util.regex.Pattern;

public enum SpecialTag {
    BR("\n"),
    TAB("\t"),
    P("<p>"),
    PTAB("<ptab\\d+>", true),
    START_BOLD("<b>"),
    END_BOLD("</b>");

    private final String pattern;
    private final boolean containsWildcards;

    SpecialTag(String pattern) {
        this(pattern, false);
    }

    SpecialTag(String pattern, boolean containsWildcards) {
        this.pattern = pattern;
        this.containsWildcards = containsWildcards;
    }

    public String getPattern() {
        return this.pattern;
    }

    public boolean isContainsWildcards() {
        return this.containsWildcards;
    }

    /**
     * Procura o delimitador especial que apresenta o padrao informado como valor
     */
    public static SpecialTag getEnum(String value) {
        for (SpecialTag delimEnum : SpecialTag.values()) {
            // Pattern.matches requires the whole value to match, so "<ptab12>" resolves to PTAB
            // while "<ptab>" matches no tag and null is returned.
            boolean match = Pattern.matches(delimEnum.getPattern(), value);

            if (match) {
                return delimEnum;
            }
        }

        return null;
    }

}
