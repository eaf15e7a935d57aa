<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%-- The levels of the dimension being edited, from the top one down. --%>
<h2>Níveis</h2>
<c:if test="${not empty errorMessageKey}"><p><bean:message key="${errorMessageKey}"/></p></c:if>
<ol>
  <c:forEach var="n" items="${sessionScope.dimensaoForm.niveis}" varStatus="i">
    <li><c:out value="${n.designacao}"/>
      <a href="<c:url value='/criarNivelDimensional.do2?method=show&index=${i.index}'/>" onclick="return part(this.href, 'nivel-edit')">Editar</a>
      <a href="<c:url value='/criarNivelDimensional.do2?method=delete&index=${i.index}'/>" onclick="return part(this.href, 'niveis')">Remover</a></li>
  </c:forEach>
</ol>
<c:if test="${alterado == 'true'}"><p>Grave a dimensão para guardar os níveis.</p></c:if>
