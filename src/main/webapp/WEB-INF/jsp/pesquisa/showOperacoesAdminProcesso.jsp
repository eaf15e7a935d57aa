<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt"%>
<h1>Operações administrativas do processo</h1>
<c:if test="${empty wrapperList}"><p>Nenhuma operação.</p></c:if>
<table>
  <c:forEach var="operacao" items="${wrapperList}">
    <tr>
      <td><fmt:formatDate value="${operacao.logAdministrativo.dataMovimento.time}" pattern="dd-MM-yyyy HH:mm"/></td>
      <td><c:out value="${operacao.logAdministrativo.movimento}"/></td>
      <td><c:out value="${operacao.logAdministrativo.utilizador}"/></td>
      <td><c:out value="${operacao.etapa}"/></td>
      <td><c:out value="${operacao.logAdministrativo.oldAssignedUser}"/></td>
    </tr>
  </c:forEach>
</table>
