/*
 * Saves the choices posted from the option-list association page. execute loads the item named by
 * the form id and empties its current set of option lists. It then walks every submitted element
 * and reloads its option list by id: checked ones get their back reference pointed at the item
 * through addAssociation and go into a new set, and unchecked ones have that reference cleared
 * through removeAssociation. The new set replaces the item's set, and the action forwards to
 * "sucesso". Subclasses say how to find the item and which back reference field to set.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class SaveListaOpcoesAssociationsAction extends
		AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.execute(mapping, form, request, response);
		AssociacaoForm associacoesForm = (AssociacaoForm) form;
		
		IEntityWithListaOpcoes entity = getEntity(associacoesForm.getId());
		
		// isNotEmpty also covers a null set, so clear is only called on an existing set that has
		// entries.
		if(CollectionUtils.isNotEmpty(entity.getListaOpcoes())){
			entity.getListaOpcoes().clear();
		}
		
		entity.setListaOpcoes(toSetListaOpcoes(entity, associacoesForm.getElementos()));
		
		return mapping.findForward("sucesso");
	}
	
	protected abstract IEntityWithListaOpcoes getEntity(long id);
	
	protected abstract void addAssociation(ListaOpcoes listaOpcoes, IEntityWithListaOpcoes entity);
	
	protected abstract void removeAssociation(ListaOpcoes entity);

	/**
	 * For elements [3 checked, 5 unchecked], list 3 gets the item as its owner and ends up in the
	 * returned set, and list 5 has its owner set to null, giving {3}. Lists that were not posted
	 * are not touched.
	 */
	private Set<ListaOpcoes> toSetListaOpcoes(IEntityWithListaOpcoes entity, List<IListAdministrationEntity> formElements) {
		Set<ListaOpcoes> selectedEntities = new HashSet<ListaOpcoes>();
		
		for (IListAdministrationEntity listAdministrationEntity : formElements) {
			// The cast expects each element to be an IListAdministrationSimpleEntity, such as the
			// SimpleListElement the listing action builds; any other type throws
			// ClassCastException.
			Long id = ((IListAdministrationSimpleEntity) listAdministrationEntity).getId();
			ListaOpcoes listaOpcoes = RepositoryFactory.getListaOpcoesRepository().get(id);
			if (listAdministrationEntity.isSeleccionado()){
				addAssociation(listaOpcoes, entity);
				selectedEntities.add(listaOpcoes);
			}else{
				removeAssociation(listaOpcoes);
			}
		}
		return selectedEntities;
	}
	
	
	
}
