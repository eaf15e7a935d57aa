<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the tab of the requester: who asked and the entities of the process --%>
<dl>
  <dt>Requerente</dt><dd><c:out value="${conteudo.colaboradorOwner.login}"/></dd>
  <c:forEach var="entidade" items="${conteudo.entidades}">
    <dt><c:out value="${entidade.id.role.descricao}"/></dt><dd><c:out value="${entidade.id.entidade.nome}"/></dd>
  </c:forEach>
</dl>
