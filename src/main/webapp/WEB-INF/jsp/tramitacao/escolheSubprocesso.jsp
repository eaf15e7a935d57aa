<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the variant of the new sub-process, among those of the stage's groups in execution --%>
<h1>Subprocesso de <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<c:choose>
  <c:when test="${empty variantes}"><p>A etapa não tem tipos de subprocesso em execução.</p></c:when>
  <c:otherwise>
    <form method="post" action="<c:url value='/escolheSubprocesso.do2'/>">
      <input type="hidden" name="method" value="criaSubProcessDoc">
      <input type="hidden" name="numero" value="<c:out value='${servicoOnline.numeroConteudo}'/>">
      <c:forEach var="documento" items="${documentosSub}"><input type="hidden" name="documentosSub" value="<c:out value='${documento}'/>"></c:forEach>
      <c:forEach var="variante" items="${variantes}">
        <label><input type="radio" name="variante" value="${variante.numeroConteudo}"> <c:out value="${variante.titulo}"/></label>
      </c:forEach>
      <button type="submit">Lançar</button>
    </form>
  </c:otherwise>
</c:choose>
