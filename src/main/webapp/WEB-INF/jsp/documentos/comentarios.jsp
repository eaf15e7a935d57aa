<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%-- ComentarioCRUDAction: the comments of a task, a fragment of the task's page; the user's own
     comments are changed or deleted here, and new ones written --%>
<c:set var="nid" value="${param.nid}"/>
<div class="comentarios">
<c:if test="${not empty errorMessageKey}"><p class="erro"><bean:message key="${errorMessageKey}"/></p></c:if>
<c:if test="${not empty errocomentarios}"><p class="erro"><bean:message key="${errocomentarios}"/></p></c:if>
<c:forEach var="comentario" items="${comentarios}">
  <c:set var="so" value="${comentario.socomentario}"/>
  <div>
    <p><c:out value="${comentario.username}"/>, <fmt:formatDate value="${so.dataPreenchimento.time}" pattern="dd-MM-yyyy HH:mm"/>,
      <c:out value="${so.nomeEtapa}"/> (<c:out value="${comentario.descricaoTipoComentario}"/>)</p>
    <p><c:out value="${so.comentario}"/></p>
    <c:if test="${comentario.editable}">
      <form method="post" action="<c:url value='/comentarioCRUD.do2'/>">
        <input type="hidden" name="method" value="update"><input type="hidden" name="nid" value="<c:out value='${nid}'/>">
        <input type="hidden" name="comentarioid" value="${so.id}"><input type="hidden" name="tipocomentario" value="${so.tipo}">
        <textarea name="comentario"><c:out value="${so.comentario}"/></textarea><input type="submit" value="Alterar">
      </form>
    </c:if>
    <c:if test="${comentario.removable}">
      <a href="<c:url value='/comentarioCRUD.do2'><c:param name='method' value='delete'/><c:param name='nid' value='${nid}'/><c:param name='comentarioid' value='${so.id}'/></c:url>">Apagar</a>
    </c:if>
  </div>
</c:forEach>
<form method="post" action="<c:url value='/comentarioCRUD.do2'/>">
  <input type="hidden" name="method" value="create"><input type="hidden" name="nid" value="<c:out value='${nid}'/>">
  <textarea name="comentario"></textarea>
  <select name="tipocomentario"><option value="1">Privado</option><option value="2">Linha hierárquica</option><option value="3">Público</option></select>
  <input type="submit" value="Comentar">
</form>
</div>
