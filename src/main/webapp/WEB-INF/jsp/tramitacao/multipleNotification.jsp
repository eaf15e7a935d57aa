<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="/WEB-INF/ipdms.tld" prefix="ipdmstag"%>
<%-- many tasks of one stage answered at once, and the tools that act on all their processes --%>
<c:set var="notificationForm" value="${multipleNotificationForm}"/>
<h1>Responder a várias tarefas: <c:out value="${mn_etapa.titulo}"/></h1>
<ul>
  <c:forEach var="notification" items="${notifications}">
    <li><c:out value="${notification.process.servicoOnline.idProcessoEntidade}"/> <c:out value="${notification.subject}"/></li>
  </c:forEach>
</ul>
<form method="post" action="<c:url value='/multipleNotification.do2'/>">
  <input type="hidden" name="org.apache.struts.taglib.html.TOKEN" value="${sessionScope['org.apache.struts.action.TOKEN']}">
  <input type="hidden" name="nids" value="<c:out value='${param.nids}'/>">
  <input type="hidden" name="soIds" value="<c:out value='${soIds}'/>">
  <ipdmstag:notificationResponsePane notificationId="mn_firstnotification">
    <ipdmstag:notificationAttribute name="RESULT" displayType="radio"/>
    <button type="submit" name="method" value="submeter">Submeter</button>
  </ipdmstag:notificationResponsePane>
</form>
<p><a href="<c:url value='/multipleDelegarEncarregar.do2'><c:param name='nids' value='${param.nids}'/><c:param name='soIds' value='${soIds}'/></c:url>">Delegar ou encarregar</a></p>
<form method="post" action="<c:url value='/multipleAguardar.do2'/>">
  <input type="hidden" name="soIds" value="<c:out value='${soIds}'/>">
  <label>Motivo <input type="text" name="motivo"></label> <button type="submit">Aguardar</button>
</form>
<form method="post" action="<c:url value='/multipleEncerrarSuspender.do2'/>">
  <input type="hidden" name="soIds" value="<c:out value='${soIds}'/>">
  <label>Motivo <input type="text" name="motivo"></label>
  <button type="submit" name="opcao" value="encerrar">Encerrar</button> <button type="submit" name="opcao" value="suspender">Suspender</button>
</form>
