<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the alerts of a process (AlertsByServicoOnlineAndUserAction.prepare) --%>
<h1>Alertas do processo <c:out value="${servicoOnline.idProcessoEntidade}"/></h1>
<p><a href="<c:url value='/alertsByServicoOnlineAndUser.do2?method=edit&numero=${servicoOnline.numeroConteudo}'/>">Novo alerta</a></p>
<jsp:include page="processAlertsList.jsp"/>
