/*
 * Builds a selectable list of users, marking those whose numbers were passed in. The
 * semicolon-separated "ids" parameter is parsed into numbers. Every collaborator from
 * getAllExternos is wrapped in a MyItens, except those whose content number is configured as
 * INTERUSER or ADMIN. The list goes on the request as "colaboradores".
 */
package com.ixberex.ipdms.comum.action.mail;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailboxShowUsersAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		String ids = request.getParameter("ids");
		// For "3;17" this gives ["3","17"] and then [3, 17]; a missing parameter gives a null
		// array of length 0, so nothing is marked, and a non-numeric part becomes 0.
		String[] id = StringUtils.split(ids, ";");
		int idLength = ArrayUtils.getLength(id);
		int[] idis = new int[idLength];
		
		for (int i=0; i<idLength; i++) { idis[i] = NumberUtils.toInt(id[i]); }

		List<MyItens> lst = new ArrayList<MyItens>();
		List<ColaboradorInfo> colaboradoresInternos = RepositoryFactory.getColaboradorRepository().getAllExternos();
		for (ColaboradorInfo colaboradorInfo : colaboradoresInternos) {
			
			if (colaboradorInfo.getNumeroConteudo().intValue() != ConfigEntryHelper.getIntValue("INTERUSER") 
					&& colaboradorInfo.getNumeroConteudo().intValue() != ConfigEntryHelper.getIntValue("ADMIN")) {
				
				lst.add(new MyItens(colaboradorInfo, idis));
			}
		}
		
		request.setAttribute("colaboradores", lst);
		
		return mapping.findForward("sucesso");
		
	}
	
	
	/**
	 * One row for the view: the content number as text, the title with each single quote escaped
	 * by a backslash, and "checked" or an empty string depending on whether the number is among
	 * the passed ids.
	 */
	public static class MyItens {
		
		private String codigo;
		private String descricao;
		private String selected;
		public MyItens(Conteudo conteudo, int[] ids) {
			this.codigo = (conteudo.getNumeroConteudo() + "");
			String nome = conteudo.getTitulo();
			nome = nome.replace("'", "\\'");
			this.descricao = nome;
			this.selected = "";
			int len = ArrayUtils.getLength(ids);
			for (int i=0; i<len; i++) {
				if (conteudo.getNumeroConteudo().intValue() == ids[i]) {
					this.selected = "checked";
					break;
				}
			}
		}
		public String getCodigo() {
			return codigo;
		}
		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		public String getDescricao() {
			return descricao;
		}
		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}
		public String getSelected() {
			return selected;
		}
		public void setSelected(String selected) {
			this.selected = selected;
		}
		
	}
}
