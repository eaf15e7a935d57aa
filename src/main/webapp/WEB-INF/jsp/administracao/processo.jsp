<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The process type: whether the engine has its workflow, its variants (with the pages of their
     option lists, document types and instruction template), its stages and option lists. --%>
<c:if test="${not empty workflowprocess_exist}"><p>Workflow no motor: ${workflowprocess_exist ? 'existe' : 'não existe'}</p></c:if>
<h2>Variantes</h2>
<ul><c:forEach var="v" items="${processoForm.variantes}"><c:if test="${not empty v.numeroConteudo}">
  <li><c:out value="${v.titulo}"/>
    <a href="<c:url value='/listListaOpcoesForAssociationToVariante.do2?numero=${v.numeroConteudo}'/>">listas de opções</a>
    <a href="<c:url value='/listTiposDocumentoAnexadoForAssociation.do2?tipoAccao=I&numero=${v.numeroConteudo}'/>">documentos da instrução</a>
    <a href="<c:url value='/listTiposDocumentoAnexadoForAssociation.do2?tipoAccao=T&numero=${v.numeroConteudo}'/>">documentos da tramitação</a>
    <a href="<c:url value='/associarTemplateInstrucao.do2?numero=${v.numeroConteudo}'/>">modelo da instrução</a></li>
</c:if></c:forEach></ul>
<h2>Etapas</h2>
<ul><c:forEach var="e" items="${processoForm.etapasAssociadas}"><li><c:out value="${e.titulo}"/></li></c:forEach></ul>
<h2>Listas de opções</h2>
<ul><c:forEach var="l" items="${processoForm.listaOpcoesAssociadas}"><li><c:out value="${l.titulo}"/></li></c:forEach></ul>
