<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags" prefix="ipdms"%>
<%-- the opinions of a process (ListarComunicPareceresAction), or those awaiting the user's
     answer (ResponderComunicParecerAction), which may all be marked as read (saveAll) --%>
<c:choose>
  <c:when test="${not empty servicoOnline}">
    <h1>Pareceres do processo <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
    <ipdms:pareceres pareceres="${comunicPareceres}" path="/listarComunicPareceres.do2"/>
  </c:when>
  <c:otherwise>
    <h1>Pedidos por responder</h1>
    <ipdms:pareceres pareceres="${comunicPareceres}" path="/responderComunicParecer.do2"/>
    <form method="post" action="<c:url value='/responderComunicParecer.do2'/>">
      <input type="hidden" name="method" value="saveAll">
      <c:forEach var="parecer" items="${comunicPareceres}">
        <c:if test="${parecer.tipo != 'P'}"><input type="hidden" name="conhecimentoId" value="${parecer.id}"></c:if>
      </c:forEach>
      <input type="submit" value="Tomei conhecimento de todos">
    </form>
  </c:otherwise>
</c:choose>
