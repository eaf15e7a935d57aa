<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Processos activos da entidade</h1>
<c:if test="${empty paginatedList}"><p>Nenhum processo encontrado.</p></c:if>
<table>
  <c:forEach var="soEntidade" items="${paginatedList}">
    <tr>
      <td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${soEntidade.servicoOnline.numeroConteudo}'/></c:url>"><c:out value="${soEntidade.servicoOnline.idProcessoEntidade}"/></a></td>
      <td><c:out value="${soEntidade.servicoOnline.assunto}"/></td>
      <td><c:out value="${soEntidade.id.role.descricao}"/></td>
    </tr>
  </c:forEach>
</table>
