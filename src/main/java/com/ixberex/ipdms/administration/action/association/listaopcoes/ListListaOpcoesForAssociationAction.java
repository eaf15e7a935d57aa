/*
 * Builds the page where an administrator ticks which option lists belong to one content item,
 * named by the request parameter "numero". execute loads the option lists not yet attached to
 * anything, asks the subclass for the lists already attached to that item, and merges both into
 * one element list, with attached lists first and checked. It fills the AssociacaoForm with the
 * number and the elements, lets the subclass add the item's title, stores the number to return to,
 * and forwards to "sucesso". Subclasses only say how to find the item and its lists.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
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

public abstract class ListListaOpcoesForAssociationAction extends
		AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.execute(mapping, form, request, response);
		
		List<ListaOpcoes> freeListaOpcoes = RepositoryFactory.getListaOpcoesRepository().getFreeListaOpcoes();
		
		// NumberUtils.toInt gives 0 when the parameter is absent or not a number, so a missing
		// value, "abc" and a literal "0" all end in the exception below.
		int numero = NumberUtils.toInt(request.getParameter("numero"));
		if (numero == 0) {
			throw new NullableFieldFromRequestException("numero");
		}
		
		List<IListAdministrationEntity> elementsToList = toElementList(getListaOpcoesAssociated(numero), freeListaOpcoes);
		
		AssociacaoForm associacoesForm = (AssociacaoForm) form;
		
		// The id must be on the form before setFormProperties runs, because subclasses read it
		// back from the form to look up the item's title.
		associacoesForm.setId(Integer.valueOf(numero).longValue());
		associacoesForm.setElementos(elementsToList);
		
		setFormProperties(associacoesForm);
		// The page uses this number to know where to go back to; by default it is the same number
		// that came in.
		request.setAttribute("numeroConteudoRetorno", getNumeroConteudoRetorno(numero));
		
		return mapping.findForward("sucesso");	
	}
	
	protected abstract IEntityWithListaOpcoes getEntity(long id);
	
	protected abstract Set<ListaOpcoes> getListaOpcoesAssociated(int numeroConteudo);
	
	protected abstract void setFormProperties(AssociacaoForm associacoesForm);
	
	/**
	 * Hook for subclasses whose return page belongs to a parent item; the default keeps the input
	 * number.
	 */
	protected Integer getNumeroConteudoRetorno(int numeroConteudoInput){
		return numeroConteudoInput;
	}
	
	/**
	 * Either argument may be null and then adds nothing. For a set {A} and free lists [B, C] the
	 * result is [A checked, B unchecked, C unchecked].
	 */
	protected List<IListAdministrationEntity> toElementList(
			Set<ListaOpcoes> selectedListaOpcoes, List<ListaOpcoes> freeListaOpcoes) {
		
		List<IListAdministrationEntity> listElements = new ArrayList<IListAdministrationEntity>();
		
		if(selectedListaOpcoes != null){
			for(ListaOpcoes entity : selectedListaOpcoes){
				listElements.add(toListElement(entity, true));
			}
		}
		
		if(freeListaOpcoes != null){
			for(ListaOpcoes entity : freeListaOpcoes){
				listElements.add(toListElement(entity, false));
			}
		}
		
		return listElements;
	}
	
	/**
	 * The checked flag becomes seleccionado, which the save action reads back to decide between
	 * adding and removing the association.
	 */
	private IListAdministrationEntity toListElement(ListaOpcoes entity, boolean checked) {
		IListAdministrationSimpleEntity listElement = new SimpleListElement();
		listElement.setId(entity.getId());
		listElement.setTitulo(entity.getTitulo());
		listElement.setSeleccionado(checked);
		return listElement;
	}
}
