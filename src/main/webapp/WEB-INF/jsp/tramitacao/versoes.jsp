<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<%-- the tab of the versions of the process --%>
<table>
  <tr><th>Versão</th><th>Gravada</th><th>Estado</th></tr>
  <c:forEach var="versao" items="${versoesList}">
    <tr><td><a href="<c:url value='/displayServicoOnline.do2'><c:param name='numero' value='${versao.numeroConteudo}'/><c:param name='versao' value='${versao.versaoConteudo}'/></c:url>"><c:out value="${versao.versaoConteudo}"/></a></td>
      <td><fmt:formatDate value="${versao.dataPreenchimento.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><c:out value="${versao.estadoServico.name}"/></td></tr>
  </c:forEach>
</table>
