/*
 * Loads a Relatorio by the numeric id read from a named request parameter.
 */
package com.ixberex.ipdms.domain;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;

public final class RelatorioHelper {

    public static Relatorio getFromRequest(HttpServletRequest request, String key) {
        // toLong yields 0 for a missing, blank or non-numeric value, and the parameter is not
        // trimmed, so " 5" fails too. All of these cases, and a literal "0", throw.
        long idRelatorio = NumberUtils.toLong(request.getParameter(key));
        if (idRelatorio == 0) {
            throw new NullableFieldFromRequestException(key);
        }
        return RepositoryFactory.getRelatorioRepository()
                                            .load(idRelatorio);
    }

    private RelatorioHelper() {/* no welcome */
    }
}
