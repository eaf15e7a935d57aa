<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<c:if test="${not empty parent}"><h2><c:out value="${parent.designacao}"/></h2></c:if>
<ul>
  <c:forEach var="organica" items="${elements}">
    <li><label><input type="${multiple ? 'checkbox' : 'radio'}" name="organicas" value="${organica.id}"> <c:out value="${organica.designacao}"/></label>
      <a href="?node=${organica.id}&amp;multiple=${multiple}">abrir</a></li>
  </c:forEach>
</ul>
<c:if test="${not empty colaboradores}">
  <ul><c:forEach var="colaborador" items="${colaboradores}"><li><label><input type="checkbox" name="colaboradores" value="${colaborador.numeroConteudo}"> <c:out value="${colaborador.titulo}"/></label></li></c:forEach></ul>
</c:if>
<c:if test="${not empty organicaFuncaoList}">
  <ul><c:forEach var="of" items="${organicaFuncaoList}"><li><label><input type="checkbox" name="organicaFuncoes" value="${of.id.idOrganica}:${of.id.idFuncao}"> <c:out value="${of.funcao.titulo}"/></label></li></c:forEach></ul>
</c:if>
