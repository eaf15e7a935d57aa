/*
 * Static entry point for the identifier scheme. The factory methods build entry or exit builders
 * in one of two ways: from a fresh value drawn from a Spring sequencer bean chosen by name, or
 * from an existing base number plus the highest index used so far. The parsing methods split an
 * identifier back into its base and its three-digit index. getMaxNumberOfSequencia finds the
 * highest index among instruction documents, which is the kind of value the continuing overloads
 * take. isMainFile is the only instance method and comes from INumeroUnicoHelper.
 */
package com.ixberex.ipdms.domain.business.numerounico;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.INumeroUnicoHelper;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class NumeroUnicoHelper implements INumeroUnicoHelper {
    private static final String ENTRADA_SEQUENCER_BEAN =
        "numeroUnicoEntradaDocumentoSequencerBean";
    private static final String SAIDA_SEQUENCER_BEAN =
        "numeroUnicoSaidaDocumentoSequencerBean";

    
    public static INumeroUnicoDocumentoBuilder getNumeroEntradaBuilder() {
        return new NumeroEntradaBuilder(getCustomSequencer(ENTRADA_SEQUENCER_BEAN));
    }

    public static INumeroUnicoDocumentoBuilder getNumeroEntradaBuilder(String numeroUnico, int maxSequencia) {
        // Adds one here because the entry builder takes its argument as the next index directly: a
        // highest index of 4 gives 005 first.
        return new NumeroEntradaBuilder(numeroUnico, 1 + maxSequencia);
    }
    
    public static INumeroUnicoDocumentoBuilder getNumeroSaidaBuilder() {
        return new NumeroSaidaBuilder(getCustomSequencer(SAIDA_SEQUENCER_BEAN));
    }

    public static INumeroUnicoDocumentoBuilder getNumeroSaidaBuilder(String numeroUnico, int maxSequencia) {
        // Passed unchanged because NumeroSaidaBuilder adds one itself, so both continuing
        // overloads start at max + 1.
        return new NumeroSaidaBuilder(numeroUnico, maxSequencia);
    }

    private static ICustomSequencer getCustomSequencer(String beanName) {
        // Looks the bean up by name on every call and does not call init on it. Spring throws if
        // no bean has that name.
        return (ICustomSequencer) SpringAppContext.getApplicationContext()
                                                  .getBean(beanName);
    }

    @Override
    public boolean isMainFile(String numeroUnico) {
        // True when the three characters after the first separator parse to 0, as in 123-000.
        // NumberUtils.toInt also returns 0 for a non-numeric suffix.
        return (getNumeroSequenciaInt(numeroUnico) == NumeroUnicoBuilder.MAIN_FILE_INDEX);
    }

    public static String getNumeroUnico(String numeroUnico) {
        if (StringUtils.isEmpty(numeroUnico)) {
            // Null and empty input are both rejected with this exception.
            throw new NullPointerException("Numero Unico is empty!");
        }
        // Returns the text before the first '-', or the whole string when it has no '-'.
        return StringUtils.substringBefore(numeroUnico, NumeroUnicoBuilder.SEPARATOR);
    }

    public static String getNumeroSequencia(String numeroUnico) {
        if (StringUtils.isEmpty(numeroUnico)) {
            throw new NullPointerException("Numero Unico is empty!");
        }
        // Keeps the first three characters after the first '-', so 123-004 gives 004. With fewer
        // than three characters after it, or no '-' at all, substring throws.
        return StringUtils.substringAfter(numeroUnico, NumeroUnicoBuilder.SEPARATOR)
                          .substring(0, 3);
    }

    public static int getNumeroSequenciaInt(String numeroUnico) {
        return NumberUtils.toInt(getNumeroSequencia(numeroUnico));
    }

    public static int getMaxNumberOfSequencia(List<Documento> documentos) {
        int maxSequencia = 0;

        for (final Documento documento : documentos) {
            // Only instruction and associated-instruction documents count. An empty list, or one
            // without those types, yields 0.
            if (!documento.getTipoDocumento().equals(TipoDocumento.TIPO_INSTRUCAO) && !documento.getTipoDocumento().equals(TipoDocumento.TIPO_INSTRUCAO_ASSOCIADO)) {
                continue;
            }

            final int numeroSequencia = getNumeroSequenciaInt(documento.getNumeroUnico());
            if (numeroSequencia > maxSequencia) {
                maxSequencia = numeroSequencia;
            }
        }

        return maxSequencia;
    }

    private NumeroUnicoHelper() {
        // Prevent instantiation
    }
}
