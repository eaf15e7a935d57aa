/*
 * Struts form for creating or editing a process with its variants, backed by services that
 * initializeSpringBeans looks up by Spring bean name. reset sizes the variant list from the
 * request, clears checkbox values and restores the full set of permission choices. validate then
 * checks the workflow code against the processes already using it, the two unique-number flags,
 * the entity role and, for each non-empty variant, its option lists and support class. Organicas,
 * entity roles and WMS/WFS services are fetched on first read and cached in the form.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.administration.IEntidadeRoleCRUDService;
import com.ixberex.ipdms.administration.IGeographicServiceService;
import com.ixberex.ipdms.administration.IOrganicaCRUDService;
import com.ixberex.ipdms.administration.IProcessoCRUDService;
import com.ixberex.ipdms.administration.IVarianteCRUDService;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringValidatorForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class ProcessoForm extends SpringValidatorForm
{

    private static final long serialVersionUID = 7652863135639351488L;

    private Integer numero;

    /**
     * Created with the form, so nested "processo" values bind into an existing bean and validate
     * can read it directly.
     */
    private ProcessoBean processo = new ProcessoBean();

    /**
     * Grown only by reset while it is empty. Later requests reuse the same VarianteBean objects,
     * each reset before binding.
     */
    private List<VarianteBean> variantes = new ArrayList<VarianteBean>();

    /**
     * organicas, entidadeRoles, wmsGeographicServices and wfsGeographicServices stay null until
     * their getters first run, and then hold the fetched list for the life of the form. Setting
     * one to null makes its next read fetch it again.
     */
    private List<Organica> organicas;

    private List<EntidadeRole> entidadeRoles;

    private List<GeographicServiceWms> wmsGeographicServices;
            
    private List<GeographicServiceWfs> wfsGeographicServices;
    
    /**
     * Replaced by all PermissaoEnum values on every reset, so the page always offers the full set.
     */
    private PermissaoEnum[] permissoes;
    
    private IProcessoCRUDService processoCRUDService;

    private IVarianteCRUDService varianteCRUDService;

    private IOrganicaCRUDService organicaCRUDService;

    private IEntidadeRoleCRUDService entidadeRoleCRUDService;
    
    private IGeographicServiceService geographicServiceService;
    
    private Set<Etapa> etapasAssociadas;

    private Set<ListaOpcoes> listaOpcoesAssociadas;

    /**
     * Looks up the services by Spring bean name. validate and the lazy getters call them, so this
     * must run before either is used.
     */
    protected void initializeSpringBeans(SpringBeanHelper beanHelper)
    {
        super.initializeSpringBeans(beanHelper);

        this.processoCRUDService = (IProcessoCRUDService)beanHelper.getBeanByName("processoService");
        this.varianteCRUDService = (IVarianteCRUDService)beanHelper.getBeanByName("varianteCRUDService");
        this.organicaCRUDService = (IOrganicaCRUDService)beanHelper.getBeanByName("organicaCRUDService");
        this.entidadeRoleCRUDService = (IEntidadeRoleCRUDService)beanHelper.getBeanByName("entidadeRoleCRUDService");
        this.geographicServiceService = (IGeographicServiceService)beanHelper.getBeanByName("geographicServiceService");
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        if (getVariantes().isEmpty())
        {
            // Same sizing as for option items: the smaller of "variantesSize" and the parameter
            // count, with 0 for a missing or non-numeric value. For example, variantesSize=4 with
            // 30 parameters adds 4 beans, so each variant the request carries has a bean to bind
            // into.
            int size = Math.min(NumberUtils.toInt(request.getParameter("variantesSize")), request.getParameterMap().size());
            for (int i = 0; i < size; i++)
                getVariantes().add(new VarianteBean());
        }

        // reset checkboxes
        for (VarianteBean variante : getVariantes())
            variante.reset();

        // Unchecked checkboxes are not submitted, so sistema and suporte are set to false here and
        // become true only when the request carries them.
        if (getProcesso() != null)
        {
            getProcesso().setSistema(false);
            getProcesso().setSuporte(false);
        }

        setPermissoes(PermissaoEnum.values());
    }
		
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = super.validate(mapping, request);

        // verifica se o código de workflow já existe e está devidamente associado
        String codWkflow = getProcesso().getCodWorkflow();
        List<Processo> processesWithWkflowList = processoCRUDService.getProcessosByCodigoWorkflow(codWkflow);
        // The checks below turn on this value: 0 rejects any existing use of the code, and a value
        // above 0 allows one use, only by the same content number.
        int numeroConteudo = com.ixberex.util.NumberUtils.getInt(getNumero());

        // Worked cases where one stored process uses the code with a getNumeroConteudo equal to
        // 12: numero 0 gives "existente", numero 12 passes, and numero 15 gives "existente". With
        // two stored processes, any numero above 0 gives "multiplos.existentes". A negative
        // numero, or a null or empty lookup result, adds no error.
        if (!CollectionUtils.isEmpty(processesWithWkflowList))
        {
            // se o código de workflow já existe, só permite validar se o código de workflow for NULL
            // ou se for um editar de um processo que utilize esse código de workflow
            if (numeroConteudo == NumberUtils.INTEGER_ZERO)
                errors.add(null, new ActionMessage("ipdms.processo.codworkflow.existente"));
            else if (numeroConteudo > 0)
            {
                if (processesWithWkflowList.size() > 1)
                    errors.add(null, new ActionMessage("ipdms.processo.codworkflow.multiplos.existentes"));
                else
                    // verifica se o nº de conteúdo corresponde ao nº de conteúdo do processo que utiliza esse código de workflow
                    if (!ObjectUtils.equals(numeroConteudo, processesWithWkflowList.get(0).getNumeroConteudo()))
                        errors.add(null, new ActionMessage("ipdms.processo.codworkflow.existente"));
            }
        }

        // The two unique-number flags together are rejected; either one alone, or neither, passes.
        if (getProcesso().isNumeroUnicoEntrada() && getProcesso().isNumeroUnicoSaida())
            errors.add(null, new ActionMessage("ipdms.processo.numerosunicos.selecionados"));

        if (getProcesso().getEntidaderole() == null)
            errors.add(null, new ActionMessage("ipdms.processo.entidade.emfalta"));

        int i = 0;
        for (VarianteBean variante : getVariantes())
        {
            // Variants whose isEmpty is true skip both the option-list check and the class check.
            if (!variante.isEmpty())
            {
                try
                {
                    // Checks the latest stored version of the variant. If it has a non-empty
                    // option-list set and the request carries a parameter named "cut#" followed by
                    // its content number, such as "cut#42", an error naming the variant's title is
                    // added.
                    Variante v = varianteCRUDService.getLatest(variante.getNumeroConteudo());

                    if (v != null)
                    {
                        Set<ListaOpcoes> listaOpcoes = v.getListaOpcoes();
                        if (listaOpcoes != null && request.getParameter("cut#" + variante.getNumeroConteudo()) != null)
                            if (CollectionUtils.isNotEmpty(listaOpcoes))
                            {
                                Object[] value = { variante.getTitulo(), i };
                                errors.add(null, new ActionMessage("ipdms.processo.variante.listaopcoesassociada", value));
                            }
                    }

                    // Loads the support class by name only to show that it exists. A
                    // ClassNotFoundException becomes a "driverinvalido" error with the class name
                    // and the variant title, and any option-list error already added for the
                    // variant stays. This check also runs when getLatest returns null.
                    ClassUtils.getClass(variante.getClasseSuporte());
                }
                catch (ClassNotFoundException e)
                {
                    Object[] values = { variante.getClasseSuporte(), variante.getTitulo() };
                    errors.add(null, new ActionMessage("ipdms.processo.variante.driverinvalido", values));
                }
            }
        }

        return errors;
    }

    public ProcessoBean getProcesso()
    {
        return processo;
    }

    public List<VarianteBean> getVariantes()
    {
        return variantes;
    }

    public void setProcesso(ProcessoBean processo)
    {
        this.processo = processo;
    }

    public void setVariantes(List<VarianteBean> variantes)
    {
        this.variantes = variantes;
    }

    public List<Organica> getOrganicas()
    {
        if (organicas == null)
            organicas = organicaCRUDService.getAllActive();

        return organicas;
    }

    public void setOrganicas(List<Organica> organicas)
    {
        this.organicas = organicas;
    }

    public List<EntidadeRole> getEntidadeRoles()
    {
        if (entidadeRoles == null)
            entidadeRoles = entidadeRoleCRUDService.getAll();

        return entidadeRoles;
    }

    public void setEntidadeRoles(List<EntidadeRole> entidadeRoles)
    {
        this.entidadeRoles = entidadeRoles;
    }

    public Integer getNumero()
    {
        return numero;
    }

    public void setNumero(Integer numero)
    {
        this.numero = numero;
    }

    public Set<Etapa> getEtapasAssociadas()
    {
        return etapasAssociadas;
    }

    public void setEtapasAssociadas(Set<Etapa> etapasAssociadas)
    {
        this.etapasAssociadas = etapasAssociadas;
    }

    public List<GeographicServiceWms> getWmsGeographicServices() {
        if (wmsGeographicServices == null)
            wmsGeographicServices = geographicServiceService.getAllWms();

        return wmsGeographicServices;
    }
    
    public void setWmsGeographicServices(List<GeographicServiceWms> wmsGeographicServices) {
        this.wmsGeographicServices = wmsGeographicServices;
    }
    
    public List<GeographicServiceWfs> getWfsGeographicServices() {
        if (wfsGeographicServices == null)
            wfsGeographicServices = geographicServiceService.getAllWfs();

        return wfsGeographicServices;
    }
    
    public void setWfsGeographicServices(List<GeographicServiceWfs> wfsGeographicServices) {
        this.wfsGeographicServices = wfsGeographicServices;
    }

    public Set<ListaOpcoes> getListaOpcoesAssociadas() {
        return listaOpcoesAssociadas;
    }

    public void setListaOpcoesAssociados(Set<ListaOpcoes> listaOpcoesAssociadas) {
        this.listaOpcoesAssociadas = listaOpcoesAssociadas;
    }

    public PermissaoEnum[] getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(PermissaoEnum[] permissoes) {
        this.permissoes = permissoes;
    }
    
}
