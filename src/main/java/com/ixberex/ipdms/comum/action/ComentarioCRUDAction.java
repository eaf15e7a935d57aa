/*
 * Struts dispatch action that creates, edits, deletes and lists the comments attached to an item
 * identified by the numeric request parameter nid, and also lists the dynamic form instances
 * recorded in that item's log. Each mutating method validates its parameters in a fixed order,
 * calls a static Comentario operation and then finishes through getForward, which reloads the
 * comment list for the nid and the current user's collaborator number so the page redisplays it.
 * Validation and backend failures are reported by setting message keys in request attributes
 * (errorMessageKey, errocomentarios or erroatributos) rather than thrown, and the request still
 * forwards to a configured view.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.business.Comentario;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.enums.TipoComentario;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Action para as funcionalidades de CRUD para comentários/observações
 */
public class ComentarioCRUDAction extends DispatchAction {
    private static final String NID_PARAMETER = "nid";
    private static final String COMENTARIOID_PARAMETER = "comentarioid";
    private static final String COMENTARIO_PARAMETER = "comentario";
    private static final String TIPOCOMENTARIO_PARAMETER = "tipocomentario";
    /**
     * Request attribute under which the comment list is published; unlike the other names it is
     * public.
     */
    public static final String LISTACOMENTARIOS = "comentarios";
    private static final String DYNAMICFORMS = "dynamicForms";
    /**
     * Request attribute holding the message key of the specific validation or operation error.
     */
    private static final String ERROR_FIELD = "errorMessageKey";
    /**
     * Set to "true" only after create succeeds, marking a successful creation in the request.
     */
    private static final String CREATEMARK = "commentCreation";
    /**
     * Signals that the comment list could not be shown; it is set both when reading fails and when
     * no valid nid exists to read it with.
     */
    private static final String ERRO_OBTERLISTACOMENTARIOS = "errocomentarios";
    /**
     * Same role for the dynamic form read in readAllAtributos, though it is given the same message
     * key as the comment list error.
     */
    private static final String ERRO_OBTERLISTAATRIBUTOS = "erroatributos";
    
    /**
     * Metodo para criação de um comentário
     */
    public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String nid = request.getParameter(NID_PARAMETER);    	
    	// isEmpty is checked before isNumeric because commons-lang isNumeric treats an empty
    	// string as numeric; isNumeric accepts digits only, so "-5" or " 12" are rejected.
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		// Without a valid nid there is nothing to reload, so the three-argument variant is
    		// used, which skips the list read and flags the list as unavailable.
    		return getFowardWithError(mapping, request, "ipdms.observacoes.nid.invalido");
    	}
    	
    	String textocomentario = request.getParameter(COMENTARIO_PARAMETER);
    	if(StringUtils.isEmpty(textocomentario)){
    		log.warn("O campo texto do comentário vem vazio");
    		// From here on the nid is known to be digits, so errors go through the variant that
    		// still reloads and shows the existing comments.
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.texto.vazio");
    	}
    	
    	String tipoComentario = request.getParameter(TIPOCOMENTARIO_PARAMETER);
    	// The type must be a digit string whose int value TipoComentario.exitsEnum accepts; the
    	// short-circuit order keeps parseInt from ever seeing empty or non-digit text.
    	if(StringUtils.isEmpty(tipoComentario) || !StringUtils.isNumeric(tipoComentario) || !TipoComentario.exitsEnum(Integer.parseInt(tipoComentario))){
    		log.warn("O campo tipo de comentario do request tem valor invalido: "+tipoComentario);
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.tipocomentario.invalido");
    	}
    	
    	try{
    		// The author is the current user's collaborator numeroConteudo, resolved inside the
    		// try, so an exception while resolving the user is caught together with a creation
    		// failure.
    		Comentario.createComentario(Integer.valueOf(nid), textocomentario, IpdmsSessionContext.getCurrentUser().getColaborador().getNumeroConteudo(), TipoComentario.getEnum(Integer.parseInt(tipoComentario)));
    		request.setAttribute(CREATEMARK, "true");
    	}
    	catch(Exception e){
    		// Any exception is logged and shown with the creation error key, and the comment list
    		// is still reloaded for the nid.
    		log.error("Ocorreu um erro ao criar o comentário!", e);
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.erro.criacao");
    	}

    	return getForward(mapping, request, Integer.valueOf(nid));
    }
    
    /**
     * Método para edição de um comentário
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String nid = request.getParameter(NID_PARAMETER);    	
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		return getFowardWithError(mapping, request, "ipdms.observacoes.nid.invalido");
    	}
    	
    	// comentarioid is checked like nid; an invalid id takes the no-reload error path even
    	// though nid is already valid.
    	String comentarioId = request.getParameter(COMENTARIOID_PARAMETER);    	
    	if(StringUtils.isEmpty(comentarioId) || !StringUtils.isNumeric(comentarioId)){
    		log.warn("O campo comentário id do request tem valor invalido: "+comentarioId);
    		return getFowardWithError(mapping, request, "ipdms.observacoes.comentarioid.invalido");
    	}
    	
    	String textocomentario = request.getParameter(COMENTARIO_PARAMETER);
    	if(StringUtils.isEmpty(textocomentario)){
    		log.warn("O campo texto do comentário vem vazio");
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.texto.vazio");
    	}
    	
    	String tipoComentario = request.getParameter(TIPOCOMENTARIO_PARAMETER);
    	if(StringUtils.isEmpty(tipoComentario) || !StringUtils.isNumeric(tipoComentario) || !TipoComentario.exitsEnum(Integer.parseInt(tipoComentario))){
    		log.warn("O campo tipo de comentario do request tem valor invalido: "+tipoComentario);
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.tipocomentario.invalido");
    	}
    	
    	try{
    		// The edit is addressed by comment id alone; nid is used only to reload the list
    		// afterwards.
    		Comentario.editComentario(Integer.parseInt(comentarioId), textocomentario, TipoComentario.getEnum(Integer.parseInt(tipoComentario)));
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao editar o comentário "+comentarioId, e);
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.erro.edicao");
    	}
    	
    	return getForward(mapping, request, Integer.valueOf(nid));
    }
    
    /**
     * Método para remover um comentário
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String nid = request.getParameter(NID_PARAMETER);    	
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		return getFowardWithError(mapping, request, "ipdms.observacoes.nid.invalido");
    	}
    	
    	String comentarioId = request.getParameter(COMENTARIOID_PARAMETER);    	
    	if(StringUtils.isEmpty(comentarioId) || !StringUtils.isNumeric(comentarioId)){
    		log.warn("O campo comentário id do request tem valor invalido: "+comentarioId);
    		return getFowardWithError(mapping, request, "ipdms.observacoes.comentarioid.invalido");
    	}
    	
    	try{
    		// delete takes the id as a long, while update parses the same parameter as an int.
    		Comentario.deleteComentario(NumberUtils.toLong(comentarioId));
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao apagar o comentário "+comentarioId, e);
    		return getFowardWithError(mapping, request, Integer.valueOf(nid), "ipdms.observacoes.erro.remocao");
    	}
    	
    	return getForward(mapping, request, Integer.valueOf(nid));
    }
    
    /**
     * Método utilitário para devolver o forward de erro
     */
    private ActionForward getFowardWithError(ActionMapping mapping, HttpServletRequest request, String errorString){
    	// Used when no valid nid is available: records the error, marks the comment list
    	// unavailable and forwards to "sucesso" without reading anything.
    	request.setAttribute(ERROR_FIELD, errorString);
    	request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    	return mapping.findForward("sucesso");
    }
    
    /**
     * Método utilitário para devolver foward avisando de alguma mensagem de erro
     */
    private ActionForward getFowardWithError(ActionMapping mapping, HttpServletRequest request, Integer nid, String errorString){
    	// Records the error key and then delegates to getForward, so the view gets both the
    	// message and a fresh comment list for the nid.
    	request.setAttribute(ERROR_FIELD, errorString);
    	return getForward(mapping, request, nid);
    }
    
    /**
     * Fazer a leitura da lista de comentários e devolver um request atribute com LISTACOMENTARIOS
     */
    private ActionForward getForward(ActionMapping mapping, HttpServletRequest request, Integer nid){
    	try{
    		// Lists the comments of this nid as seen by the current user's collaborator number;
    		// the three CRUD methods end here both on success and on errors found once nid is
    		// valid.
    		List<Comentario> comentarios = Comentario.readAllComentarios(nid, IpdmsSessionContext.getCurrentUser().getColaborador().getNumeroConteudo());
    		request.setAttribute(LISTACOMENTARIOS, comentarios);
    		// Copies the canPerform request parameter into an attribute of the same name, null
    		// when absent; the readAll variants do not do this.
    		request.setAttribute("canPerform", request.getParameter("canPerform"));
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao obter a lista de comentários para o nid "+nid, e);
    		// A read failure doesn't change the forward; the view gets the list-error key instead
    		// of the list attribute.
    		request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    	}
    	
    	return mapping.findForward("sucesso");
    	
    }
    
    /**
     * Método para a leitura de todos os comentários de um dado nid
     */
    public ActionForward readAll(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// readAll and readAllComentarios share this logic and differ only in the forward name,
    	// "readall" versus "readallcomentarios".
    	String nid = request.getParameter(NID_PARAMETER);
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		// Both error attributes are set because no read is attempted; the forward is the same
    		// one used on success.
    		request.setAttribute(ERROR_FIELD, "ipdms.observacoes.nid.invalido");
    		request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    		return mapping.findForward("readall");
    	}
    	
    	// Do the actual reading and return it.
    	try{
    		List<Comentario> comentarios = Comentario.readAllComentarios(Integer.valueOf(nid), IpdmsSessionContext.getCurrentUser().getColaborador().getNumeroConteudo());
    		request.setAttribute(LISTACOMENTARIOS, comentarios);
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao obter a lista de comentários para o nid "+nid, e);
    		request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    	}
    	
    	return mapping.findForward("readall");
    }
    
    /**
     * Método para a leitura de todos os comentários de um dado nid
     */
    public ActionForward readAllComentarios(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// Identical to readAll apart from the forward name.
    	String nid = request.getParameter(NID_PARAMETER);
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		request.setAttribute(ERROR_FIELD, "ipdms.observacoes.nid.invalido");
    		request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    		return mapping.findForward("readallcomentarios");
    	}
    	
    	// Do the actual reading and return it.
    	try{
    		List<Comentario> comentarios = Comentario.readAllComentarios(Integer.valueOf(nid), IpdmsSessionContext.getCurrentUser().getColaborador().getNumeroConteudo());
    		request.setAttribute(LISTACOMENTARIOS, comentarios);
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao obter a lista de comentários para o nid "+nid, e);
    		request.setAttribute(ERRO_OBTERLISTACOMENTARIOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    	}
    	
    	return mapping.findForward("readallcomentarios");
    }
    
    /**
     * Método para a leitura de todos os Dynamic Form de um dado nid
     */
    public ActionForward readAllAtributos(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	String nid = request.getParameter(NID_PARAMETER);
    	if(StringUtils.isEmpty(nid) || !StringUtils.isNumeric(nid)){
    		log.warn("O campo nid do request tem valor invalido: "+nid);
    		// Here the list failure is reported through erroatributos instead of errocomentarios.
    		request.setAttribute(ERROR_FIELD, "ipdms.observacoes.nid.invalido");
    		request.setAttribute(ERRO_OBTERLISTAATRIBUTOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    		return mapping.findForward("readallatributos");
    	}
    	
    	// Do the actual reading and return it.
    	try{
			// Three chained reads: nid to its ServicoOnline, that service's numeroConteudo to its
			// SoLog entries, and those entries to the dynamic form instances attached to them.
			ServicoOnline servico = RepositoryFactory.getSoLogRepository().getProcessoFromNid(Integer.valueOf(nid));
			List<SoLog> logEntries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(servico.getNumeroConteudo());
			List<IDynamicFormInstance> allBySoLogList = RepositoryFactory.getDynamicFormInstanceRepository().getAllBySoLogList(logEntries);
    		
    		// Published under dynamicForms; this method never sets the comment list attribute.
    		request.setAttribute(DYNAMICFORMS, allBySoLogList);
    	}
    	catch(Exception e){
    		log.error("Ocorreu um erro ao obter os Atributos de Etapa o servicoonline com o nid "+nid, e);
    		// Any exception anywhere in the chain is logged and reported through erroatributos
    		// only; errorMessageKey stays unset on this path.
    		request.setAttribute(ERRO_OBTERLISTAATRIBUTOS, "ipdms.observacoes.erro.listacomentarioexistentes");
    	}
    	
    	return mapping.findForward("readallatributos");
    }

}
