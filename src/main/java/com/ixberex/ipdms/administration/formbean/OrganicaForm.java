/*
 * Form for editing an Organica and the Funcao entries attached to it. Services looked up by Spring
 * bean name supply the active Funcao list and the option lists for the result-centre key. reset
 * picks the Organica the form holds from the "organica.id" parameter, keeping the same object
 * across requests while that id is unchanged. getAvailableFuncoes compares the active functions
 * with those of the held Organica.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.IFuncaoCRUDService;
import com.ixberex.ipdms.administration.IListaOpcoesCRUDService;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringValidatorForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.IConfigEntryHelper;

import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionMapping;

public class OrganicaForm extends SpringValidatorForm
{

    private static final long serialVersionUID = 3818170238510052362L;

    /**
     * Key passed to getByCentroResultados in reset to find the option list whose options are
     * exposed to the page as "opcoes".
     */
    private static final String CENTRORESULTADOS = "CR_ORGANICA";

    private Organica organica;

    private Long idCentroResultado;

    private IFuncaoCRUDService funcaoCRUDService;

    private IListaOpcoesCRUDService listaOpcoesCRUDService;

    private IConfigEntryHelper configEntryHelper;

    /**
     * Fills the service fields by Spring bean name. reset and getAvailableFuncoes call two of
     * these services, so both depend on this having run first.
     */
    protected void initializeSpringBeans(SpringBeanHelper beanHelper)
    {
        super.initializeSpringBeans(beanHelper);

        this.funcaoCRUDService = (IFuncaoCRUDService)beanHelper.getBeanByName("funcaoCRUDService");
        this.listaOpcoesCRUDService = (IListaOpcoesCRUDService)beanHelper.getBeanByName("listaOpcoesService");
        this.configEntryHelper = (IConfigEntryHelper) beanHelper.getBeanByName("configEntryHelper");
    }

    public Organica getOrganica()
    {
        return organica;
    }

    public void setOrganica(Organica organica)
    {
        this.organica = organica;
    }

    public Long getIdCentroResultado() {
        return idCentroResultado;
    }

    public void setIdCentroResultado(Long idCentroResultado) {
        this.idCentroResultado = idCentroResultado;
    }

    /**
     * Get all available funcoes that have not been associated with this organica
     */
    public List<Funcao> getAvailableFuncoes()
    {
        List<Funcao> funcoes = funcaoCRUDService.getAllActive();
        // CollectionUtils.disjunction returns the elements found in exactly one of the two
        // collections, matched by equals. For example, active {A,B,C} and unit functions {B,D}
        // give {A,C,D}. It needs organica and its function set to be non-null; reset ensures this
        // for a newly created unit.
        return (List<Funcao>)CollectionUtils.disjunction(funcoes, this.organica.getFuncoes());
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // The unit that the page edits: the one of "organica.id" (a new one where there is none),
        // kept in the form while its functions are added and removed, until it is saved.
        String id = request.getParameter("organica.id");
        // Reload when nothing is held, or when the parameter names a different id; with no
        // parameter the held unit stays. NumberUtils.toLong turns a missing or malformed id into
        // 0, so id "abc" against a held id of 7 reloads with get(0).
        if (getOrganica() == null || (id != null && NumberUtils.toLong(id) != getOrganica().getId()))
        {
            setOrganica(RepositoryFactory.getOrganicaRepository().get(NumberUtils.toLong(id)));
            // When the repository returns nothing, start a fresh Organica with an empty function
            // set, so later additions and getAvailableFuncoes have a set to work on.
            if (getOrganica() == null)
            {
                setOrganica(new Organica());
                getOrganica().setFuncoes(new HashSet<Funcao>());
            }
        }

        // The active checkbox is read only for mappings that validate. An unchecked box is not
        // submitted, so an absent parameter sets the flag to false.
        if (getOrganica() != null)
            if (mapping.getValidate())
                getOrganica().setActive(request.getParameter("organica.active") != null);

        // Cleared on every call, so it holds only what the current request binds.
        idCentroResultado = null;

        // Only the first option list found for the key is used; when none is found, no "opcoes"
        // attribute is set.
        List<ListaOpcoes> listaOpcoes = listaOpcoesCRUDService.getByCentroResultados(CENTRORESULTADOS);
        if (CollectionUtils.isNotEmpty(listaOpcoes))
            request.setAttribute("opcoes", listaOpcoes.get(0).getOpcoes());
    }

}
