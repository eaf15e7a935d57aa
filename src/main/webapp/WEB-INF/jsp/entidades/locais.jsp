<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The places of the addresses of the entity being edited, by the country of the installation. --%>
<h2>Locais</h2>
<ul>
  <c:forEach var="m" items="${sessionScope.entidadeForm.moradas}">
    <c:choose>
      <c:when test="${sessionScope['ipdms.entidade.locale'] == 'ao'}"><li><c:out value="${m.descricaoLocalidade}"/>, <c:out value="${m.descricaoComuna}"/>, <c:out value="${m.descricaoMunicipio}"/>, <c:out value="${m.descricaoProvincia}"/></li></c:when>
      <c:when test="${sessionScope['ipdms.entidade.locale'] == 'br'}"><li><c:out value="${m.cidade}"/>, <c:out value="${m.descricaoMunicipio}"/>, <c:out value="${m.descricaoEstado}"/></li></c:when>
      <c:otherwise><li><c:out value="${m.localidadeDescription}"/></li></c:otherwise>
    </c:choose>
  </c:forEach>
</ul>
