<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the stages of a process type, as the options of a list (Ajax) --%>
<c:forEach var="etapa" items="${listaEtapas}"><option value="${etapa.numeroConteudo}"<c:if test="${etapaId == etapa.numeroConteudo}"> selected</c:if>><c:out value="${etapa.titulo}"/></option></c:forEach>
