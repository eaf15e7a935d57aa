/*
 * Saves a portal news item from a submitted Struts form and reports whether it was created or
 * edited. It builds a fresh NoticiaGuichet and gives it the form id when editing. It copies the
 * title, subtitle, description and any filled dates, then saves the item and places a success
 * message on the request before forwarding to sucesso.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.guichetadministration.formbean.NoticiaGuichetForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveNoticiaGuichetAction extends Action {


	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		NoticiaGuichetForm noticiaForm = (NoticiaGuichetForm) form;
		// The news item is not loaded from the repository. An edit only carries the form id on a
		// new object, so fields not set here keep the new object's defaults.
		NoticiaGuichet noticia = new NoticiaGuichet();
                
                if(noticiaForm.getId() > 0)
                {
                    noticia.setId(noticiaForm.getId());
                }

		noticia.setTitulo(noticiaForm.getTitulo());
		noticia.setSubtitulo(noticiaForm.getSubtitulo());
                noticia.setDescricao(noticiaForm.getDescricao());
                // Dates are converted only when the text is non-empty, so a blank field leaves
                // that date unset.
                if(StringUtils.isNotEmpty(noticiaForm.getDataInicio()))
                {
                    noticia.setDataInicio(DateUtils.getInstance().toCalendar(noticiaForm.getDataInicio()));
                }
                if(StringUtils.isNotEmpty(noticiaForm.getDataFim()))
                {
                    noticia.setDataFim(DateUtils.getInstance().toCalendar(noticiaForm.getDataFim()));
                }

		RepositoryFactory.getNoticiaGuichetRepository().save(noticia);
                
                String mensagemSucesso;
                if(noticiaForm.getId() > 0)
                {
                    mensagemSucesso = "A notícia foi editada com sucesso.";
                }
                else{
                    mensagemSucesso = "Uma nova notícia foi criada com sucesso.";
                }

		request.setAttribute("mensagem", mensagemSucesso);

		return mapping.findForward("sucesso");
	}
}
