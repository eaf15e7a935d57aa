<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the variants of the processes of a unit, as the options of a list (Ajax) --%>
<c:if test="${not empty includeItemAll}"><option value="<c:out value='${includeItemAllValue}'/>">Todos</option></c:if>
<c:forEach var="variante" items="${variantes}"><option value="${variante.numeroConteudo}"><c:out value="${variante.titulo}"/></option></c:forEach>
