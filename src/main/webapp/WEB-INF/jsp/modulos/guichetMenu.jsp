<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/modulos" prefix="modulos"%>
<%-- the public menu of the portal (guichet MenuController): its menus in title order, and
     the services for complaints and suggestions when the configuration names them ("none": it
     names none) --%>
<nav>
  <modulos:menuOptions options="${menuOptions.values()}"/>
  <c:if test="${not empty procReclamacoes and procReclamacoes ne 'none'}"><a href="<c:url value='/servicos.do2?tipo=${procReclamacoes}'/>">Reclamações</a></c:if>
  <c:if test="${not empty procSugestoes and procSugestoes ne 'none'}"><a href="<c:url value='/servicos.do2?tipo=${procSugestoes}'/>">Sugestões</a></c:if>
</nav>
