/*
 * Model action that adds parameters derived from the process identifier and the current date to
 * the base parameters. The process identifier is split at its last slash into number and year
 * parts, and each part is added only when non-empty. The date values are computed at request time,
 * so the same template yields different values on different days.
 */
package com.ixberex.ipdms.tramitacao.modelo;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Este tipo de acções funcionam da seguinte forma: <br>
 * - Ir buscar a informação comum, processo, etc... <br>
 */
public class StandardModeloAction extends BaseModeloAction {

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.tramitacao.modelo.BaseModeloAction#verificarObjecto(com.ixberex.ipdms.domain.entity.ServicoOnline)
     */
    @Override
    protected void verificarObjecto(ServicoOnline servicoOnline) throws ClassCastException {

    }

    @Override
    protected List<CustomParameter> obterParamsEspecificos(ServicoOnline servicoOnline) {

        List<CustomParameter> params = new ArrayList<CustomParameter>();
        // Processo
        final String numeroProcesso = servicoOnline.getIdProcessoEntidade();
        // With "12/3456" the slash is at index 2, giving numeroprocesso "12/3456",
        // numeroProcessoSano "12", anoProcesso "3456" and anoProcesso2D "56"; an identifier with
        // no slash, or one starting with a slash, yields only numeroprocesso.
        if (numeroProcesso != null && StringUtils.isNotEmpty(numeroProcesso)) {
            params.add(new CustomParameter("numeroprocesso", numeroProcesso));
            int slashIndex = numeroProcesso.lastIndexOf("/");
            if (slashIndex > 0) {
                String numeroProcessoSano = numeroProcesso.substring(0, slashIndex);
                if (numeroProcessoSano != null && StringUtils.isNotEmpty(numeroProcessoSano))
                    params.add(new CustomParameter("numeroProcessoSano", numeroProcessoSano));
                String anoProcesso = numeroProcesso.substring(slashIndex +1, numeroProcesso.length());
                if (anoProcesso != null && StringUtils.isNotEmpty(anoProcesso)) {
                    params.add(new CustomParameter("anoProcesso", anoProcesso));
                    // Years of two characters or fewer get no anoProcesso2D; longer ones keep
                    // everything after the first two characters.
                    if (anoProcesso.length() > 2) {
                        params.add(new CustomParameter("anoProcesso2D", anoProcesso.substring(2)));
                    }
                }
            }
        }
        // Datas
        Calendar dataActual = Calendar.getInstance();
        // The day is not zero-padded, so the fifth gives "5"; mes holds the month description from
        // DateUtils rather than its number.
        params.add(new CustomParameter("dia", String.valueOf(dataActual.get(Calendar.DAY_OF_MONTH))));
        params.add(new CustomParameter("mes", DateUtils.getDescricaoMes(dataActual)));
        params.add(new CustomParameter("ano", String.valueOf(dataActual.get(Calendar.YEAR))));
        // ano2d drops the first two digits of the year string.
        params.add(new CustomParameter("ano2d", String.valueOf(dataActual.get(Calendar.YEAR)).substring(2)));
        // mesDataPedido is present only when the service has a fill date.
        if (servicoOnline.getDataPreenchimento() != null) {
            Calendar dataPreenchimento = servicoOnline.getDataPreenchimento();
            params.add(new CustomParameter("mesDataPedido", DateUtils.getDescricaoMes(dataPreenchimento)));
        }
        return params;
    }


    /**
     * Null values are skipped, so callers can pass optional properties unchecked; anything else is
     * stored through toString.
     */
    protected void addCustomParameterToList(List<CustomParameter> paramList, String propertyName, Object propertyValue) {
        if (propertyValue != null)
            paramList.add(new CustomParameter(propertyName, propertyValue.toString()));
    }
}
