<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the users of the units I head, as the options of a list (Ajax) --%>
<c:forEach var="colaborador" items="${colaboradores_dep}"><option value="<c:out value='${colaborador.login}'/>"<c:if test="${selected == colaborador.login}"> selected</c:if>><c:out value="${colaborador.login}"/></option></c:forEach>
