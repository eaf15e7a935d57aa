package com.ixberex.ipdms.comum.document.filler.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Helper que faz splitting de uma String utilizando os padroes de SpecialTag
 */
public class SpecialDelimiterHelper {

    /**
     * Separa o texto informado utilizando os padroes de splitting de SpecialTag
     *
     * @return uma lista com os elementos que sobraram apos o splitting
     */
    public static List<SplitterElement> splitUsingSpecialDelimiterEnum(String text) {
        // Every SpecialTag pattern joined with "|", so the split and the matcher below use exactly
        // the same alternatives.
        String regexString = getStringRegexToSplit();

        // A negative limit keeps trailing empty strings, so text ending in a delimiter still yields
        // one piece per delimiter plus one, and the matcher loop reaches every delimiter.
        String[] stringsSplittedBySpecialDelimiters = text.split(regexString, -1);

        List<SplitterElement> splitResult = new ArrayList<>();

        // Caso nao tenham sido encontrados delimitadores especiais baseados no padrao descrito na enum SpecialTag, retorna o proprio texto dentro da lista
        if (stringsSplittedBySpecialDelimiters.length == 1) {
            splitResult.add(new SplitterElement(stringsSplittedBySpecialDelimiters[0]));
        } else {
            Pattern pattern = Pattern.compile(regexString);
            Matcher matcher = pattern.matcher(text);

            // Pieces and matches alternate: piece i is followed by match i, which rebuilds the
            // original order. Example: "a<b>c" gives "a", START_BOLD, "c".
            for (int i = 0; i < stringsSplittedBySpecialDelimiters.length; i++) {
                splitResult.add(new SplitterElement(stringsSplittedBySpecialDelimiters[i]));

                if (matcher.find()) {
                    String value = matcher.group();

                    SpecialTag tag = SpecialTag.getEnum(value);

                    if (tag == null) {
                        // Cannot happen while getEnum tests the same patterns used to build the
                        // split regex.
                        throw new NullPointerException("Problems with getEnum static factory method from SpecialTag");
                    } else {
                        // Se a SpecialTag tiver wildcards (ex.: <ptab\d+>) usar construtor do splitter element que aceita tag e value
                        if (tag.isContainsWildcards()) {
                            splitResult.add(new SplitterElement(tag, value));
                        } else {
                            splitResult.add(new SplitterElement(tag));
                        }
                    }
                }

            }

            // Elimina os elementos de texto vazios
            Iterator<SplitterElement> iter = splitResult.iterator();
            while (iter.hasNext()) {
                SplitterElement element = iter.next();

                if (!element.isSpecialDelimiter() && StringUtils.isEmpty(element.getString())) {
                    iter.remove();
                }
            }
        }

        return splitResult;
    }

    /**
     * @param pTabDelim o special delimiter do tipo pTabDelim para computar o tamanho do rpr
     */
    public static int getRprSize(SpecialDelimiter pTabDelim) {
        // Only PTAB values carry a number to extract.
        if (SpecialTag.PTAB != pTabDelim.getTag()) {
            throw new IllegalArgumentException("Cannot process tags different from <ptab/>. Tag given: " + pTabDelim.getTag());
        }

        String value = pTabDelim.getValue();
        // Strips the tag text to leave the digits, e.g. "<ptab12>" becomes "12" and returns 12;
        // anything unparsable gives 0.
        value = StringUtils.remove(value, "<ptab");
        value = StringUtils.remove(value, ">");

        return NumberUtils.toInt(value);
    }

    // Retorna a expressao regular para split
    private static String getStringRegexToSplit() {
        SpecialTag[] specialDelimiters = SpecialTag.values();

        StringBuilder sb = new StringBuilder();
        for (SpecialTag specialDelimiter : specialDelimiters) {
            if (sb.length() > 0) {
                sb.append("|");
            }

            // Patterns are appended as regex without quoting, so new tags must be valid regular
            // expressions.
            sb.append(specialDelimiter.getPattern());
        }

        return sb.toString();
    }

    private SpecialDelimiterHelper() {
        // Classe utilitaria
    }

}
