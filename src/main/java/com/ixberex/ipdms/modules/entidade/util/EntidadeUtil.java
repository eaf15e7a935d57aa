/*
 * Builds option lists for HTML select fields on an entity form and resolves a submitted value back
 * to its option. Five of the lists come from a ListaOpcoes record whose id is read from a named
 * configuration entry, and they are reloaded from the repository on every call. The gender and
 * entity-type lists are built from fixed constants. Each single-option getter reloads its list and
 * scans it with getOption.
 */
package com.ixberex.ipdms.modules.entidade.util;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.modules.entidade.domain.GenderType;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.util.Collection;
import java.util.HashSet;

public class EntidadeUtil {

    /**
     * Configuration entry codes; each entry holds the integer id of the ListaOpcoes record that
     * supplies one select list.
     */
    private static final String TITULO_CONFIG = "ENTIDADE_TITULO";
    private static final String ESTADOCIVIL_CONFIG = "ENTIDADE_ESTADOCIVIL";
    private static final String REGIMECASAMENTO_CONFIG = "ENTIDADE_REGIMECASAMENTO";
    private static final String TIPOSOCIEDADE_CONFIG = "ENTIDADE_TIPOSOCIEDADE";
    private static final String PAIS_CONFIG = "ENTIDADE_PAIS";
    private boolean extendedSingular;

    public EntidadeUtil() {
    }

    public Collection<IHtmlSelectOption> getTituloOptions() {
        return getOptionsFromListaOpcao(TITULO_CONFIG);
    }

    /**
     * Reloads the whole list before matching, so a sigla removed from the configured list makes
     * this throw rather than return null.
     */
    public IHtmlSelectOption getTitulo(String selectedSigla) {
        return getOption(getTituloOptions(), selectedSigla);
    }

    public Collection<IHtmlSelectOption> getEstadoCivilOptions() {
        return getOptionsFromListaOpcao(ESTADOCIVIL_CONFIG);
    }

    public IHtmlSelectOption getEstadoCivil(String selectedSigla) {
        return getOption(getEstadoCivilOptions(), selectedSigla);
    }

    public Collection<IHtmlSelectOption> getRegimeCasamentoOptions() {
        return getOptionsFromListaOpcao(REGIMECASAMENTO_CONFIG);
    }

    public IHtmlSelectOption getRegimeCasamento(String selectedSigla) {
        return getOption(getRegimeCasamentoOptions(), selectedSigla);
    }

    public Collection<IHtmlSelectOption> getTipoSociedadeOptions() {
        return getOptionsFromListaOpcao(TIPOSOCIEDADE_CONFIG);
    }

    public IHtmlSelectOption getTipoSociedade(String selectedSigla) {
        return getOption(getTipoSociedadeOptions(), selectedSigla);
    }

    public Collection<IHtmlSelectOption> getPaisOptions() {
        return getOptionsFromListaOpcao(PAIS_CONFIG);
    }

    public IHtmlSelectOption getPais(String selectedSigla) {
        return getOption(getPaisOptions(), selectedSigla);
    }

    public Collection<IHtmlSelectOption> getSexoOptions() {
        // Built fresh on each call as a HashSet, so the two options come back in no guaranteed
        // order.
        Collection<IHtmlSelectOption> sexo = new HashSet<IHtmlSelectOption>();
        sexo.add(GenderType.MALE);
        sexo.add(GenderType.FEMALE);
        return sexo;
    }

    public Collection<IHtmlSelectOption> getTipoEntidadeOptions() {
        Collection<IHtmlSelectOption> sexo = new HashSet<IHtmlSelectOption>();
        sexo.add(TipoEntidade.SINGULAR);
        sexo.add(TipoEntidade.COLECTIVO);
        return sexo;
    }

    /**
     * Returns the option whose value matches the given sigla.
     */
    private IHtmlSelectOption getOption(Collection<IHtmlSelectOption> options, String selectedSigla) {

        // Linear scan comparing each option's value with equals; the first match wins, and a null
        // sigla never matches and so ends in the exception below.
        for (IHtmlSelectOption htmlSelectOption : options) {
            if (htmlSelectOption.getValue().equals(selectedSigla)) {
                return htmlSelectOption;
            }

        }

        throw new IllegalArgumentException("Select combo item " + selectedSigla
                + " is no more available. The ipdms configuration was changed!");
    }

    /**
     * Loads the options of the ListaOpcoes whose id is held by the given
     * configuration entry.
     */
    private Collection<IHtmlSelectOption> getOptionsFromListaOpcao(String codigoConfiguracao) {

        // The int from the configuration entry is widened to long to key the repository lookup,
        // e.g. 42 becomes 42L.
        int numero = ConfigEntryHelper.getIntValue(codigoConfiguracao);

        long id = Long.valueOf(numero);

        // obtain list
        ListaOpcoes lista = RepositoryFactory.getListaOpcoesRepository().get(id);

        // Failing here reports a configured id with no matching record instead of handing null
        // back to the callers.
        if (lista == null) {
            throw new IllegalArgumentException(
                    "The selected ListaOpcao is not available. The ipdms configuration was changed!");
        }

        // Raw cast: the entries of getOpcoes are returned as select options without checking each
        // element.
        return (Collection) lista.getOpcoes();
    }

    public boolean isExtendedSingular() {
        return extendedSingular;
    }

    public void setExtendedSingular(boolean extendedSingular) {
        this.extendedSingular = extendedSingular;
    }

}
