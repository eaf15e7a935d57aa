<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The answer to the dimensional fields: the values below a value (elements), or the level below
     a level (element). --%>
<c:forEach var="v" items="${elements}"><option value="${v.numeroConteudo}"><c:out value="${v.codigo}"/> - <c:out value="${v.descricao}"/></option>
</c:forEach>
<c:if test="${not empty element}"><span id="${element.numeroConteudo}"><c:out value="${element.designacao}"/></span></c:if>
