<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="/WEB-INF/ipdms.tld" prefix="ipdmstag"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- one opinion (the detail of ListarComunicPareceresAction, ProcuraComunicPareceresAction and
     ResponderComunicParecerAction); its recipient answers it here while it is unanswered --%>
<c:set var="parecer" value="${comunicParecerDetail}"/>
<ipdmstag:etapa var="etapa" workflowActivity="${parecer.descricaoEtapa}"/>
<h1><c:out value="${parecer.assunto}"/></h1>
<p>Processo: <c:out value="${parecer.servicoOnline.idProcessoEntidade}"/>, etapa <c:out value="${etapa.titulo}"/></p>
<p>De <c:out value="${parecer.autor.login}"/> para <c:out value="${parecer.destinatario.login}"/>,
  <fmt:formatDate value="${parecer.dataCriacao.time}" pattern="dd-MM-yyyy HH:mm"/> (há <c:out value="${timeElapsed}"/> dias)</p>
<p><c:out value="${parecer.mensagem}"/></p>
<ul><c:forEach var="doc" items="${parecer.documentos}">
  <li><a href="<c:url value='/getExistingDocumentoFile.do2'><c:param name='nc' value='${doc.numeroConteudo}'/><c:param name='vc' value='${doc.versaoConteudo}'/></c:url>"><c:out value="${doc.designacao}"/> <c:out value="${doc.filename}"/></a></li>
</c:forEach></ul>
<c:choose>
  <c:when test="${parecer.resposta}">
    <p>Resposta (<fmt:formatDate value="${parecer.dataResposta.time}" pattern="dd-MM-yyyy HH:mm"/>): <c:out value="${parecer.respostaParecer}"/></p>
  </c:when>
  <c:when test="${parecer.destinatario.login == pageContext.request.userPrincipal.name}">
    <form method="post" action="<c:url value='/responderComunicParecer.do2'/>">
      <input type="hidden" name="method" value="save">
      <input type="hidden" name="id" value="${parecer.id}">
      <c:if test="${parecer.tipo == 'P'}"><label>Parecer <textarea name="respostaParecer"></textarea></label></c:if>
      <input type="submit" value="Responder">
    </form>
    <a href="<c:url value='/responderParecer.do2'><c:param name='method' value='detail'/><c:param name='id' value='${parecer.id}'/></c:url>">Responder com ficheiros</a>
  </c:when>
</c:choose>
