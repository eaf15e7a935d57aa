<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the documents of a process that its new sub-process takes with it --%>
<h1>Documentos para o subprocesso</h1>
<form method="post" action="<c:url value='/lancaSubprocesso.do2'/>">
  <input type="hidden" name="method" value="getDocs">
  <input type="hidden" name="numero" value="<c:out value='${param.numero}'/>">
  <input type="hidden" name="etapa" value="<c:out value='${param.etapa}'/>">
  <input type="hidden" name="nid" value="<c:out value='${nid}'/>">
  <c:forEach var="documento" items="${documentospai}">
    <label><input type="checkbox" name="id" value="${documento.numeroConteudo}:${documento.versaoConteudo}"> <c:out value="${documento.filename}"/></label>
  </c:forEach>
  <button type="submit">Seguinte</button>
</form>
