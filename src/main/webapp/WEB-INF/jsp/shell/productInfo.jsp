<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<h1>Sobre o produto</h1>
<c:set var="core" value="${productInfo.ipdmsCore}"/>
<c:if test="${not empty core}">
  <p><c:out value="${core.title}"/> <c:out value="${core.version}"/> (<c:out value="${core.vendor}"/>)</p>
</c:if>
<table>
  <tr><th>Produto</th><th>Versão</th><th>Fornecedor</th><th>Descrição</th></tr>
  <c:forEach var="product" items="${productInfo.products}">
    <tr><td><c:out value="${product.title}"/></td><td><c:out value="${product.version}"/></td>
      <td><c:out value="${product.vendor}"/></td><td><c:out value="${product.description}"/></td></tr>
  </c:forEach>
</table>
