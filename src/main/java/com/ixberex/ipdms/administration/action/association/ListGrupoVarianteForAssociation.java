package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Esta acção carrega a lista de associacoes no requerente {@link AssociacaoForm}
 * As associacoes sao para variantes
 * 
 */
public abstract class ListGrupoVarianteForAssociation extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		super.execute(mapping, form, request, response);
		
		//obtem todos os grupos de variante existentes
		List<GrupoVariante> grupoVarianteAll = RepositoryFactory.getGrupoVarianteRepository().getAll();
		// A missing or non-numeric "numero" parses to 0 and is refused. All groups are loaded
		// before this check, even when the request is refused.
		int numero = NumberUtils.toInt(request.getParameter("numero"));
				
		if (numero == 0) {
			throw new NullableFieldFromRequestException("numero");
		}
		// The id must be set on the form before setFormProperties runs, because subclasses read it
		// back from the form.
		List<IListAdministrationEntity> elementsToList = toElementList(getGrupoVarianteAssociated(numero), grupoVarianteAll);
		AssociacaoForm associacoesForm = (AssociacaoForm) form;
		associacoesForm.setId(Long.valueOf(numero));
		associacoesForm.setElementos(elementsToList);
		request.setAttribute("numeroConteudoRetorno", getNumeroConteudoRetorno(numero));
		setFormProperties(associacoesForm);


		return mapping.findForward("sucesso");
	}
	
	protected abstract Set<GrupoVariante> getGrupoVarianteAssociated(int numeroConteudo);
	
	protected abstract void setFormProperties(AssociacaoForm associacoesForm);
	
	/**
	 * By default the return target is the input number itself; subclasses may override this.
	 */
	protected Integer getNumeroConteudoRetorno(int numeroConteudoInput) {
		return numeroConteudoInput;
	}
	
	/**
	 * Selected groups come first and are marked; the rest follow only if absent from the selected
	 * set. If selectedGrupos is null all groups are listed unmarked.
	 */
	protected List<IListAdministrationEntity> toElementList(Set<GrupoVariante> selectedGrupos, List<GrupoVariante> AllGrupos) {
		List<IListAdministrationEntity> listElements = new ArrayList<IListAdministrationEntity>();
		if(selectedGrupos!=null){
			//adiciona os seleccionados primeiro e marca-os como seleccionado
			for (GrupoVariante gv : selectedGrupos) {
				listElements.add(toListElement(gv, true));
			}
		}
		//adiciona os restantes, desde que nao sejam parte do grupo inicial
		if (AllGrupos != null) {
	            for (GrupoVariante gVariante : AllGrupos) {
	                if (selectedGrupos == null || !selectedGrupos.contains(gVariante)) {
	                    listElements.add(toListElement(gVariante, false));

	                }
	            }
		}
		return listElements;
	}
	
	 private IListAdministrationEntity toListElement(GrupoVariante grpVariante, boolean checked) {
	        IListAdministrationSimpleEntity listElement = new SimpleListElement();
	        listElement.setId(grpVariante.getId());
	        listElement.setTitulo(grpVariante.getTitulo());
	        listElement.setSeleccionado(checked);
	        return listElement;
	    }
}
