<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- an alert of a process (AlertsByServicoOnlineAndUserAction.edit), saved by save --%>
<h1>Alerta do processo <c:out value="${alertBean.process}"/></h1>
<p>Criado em <c:out value="${alertBean.creationDate}"/></p>
<form method="post" action="<c:url value='/alertsByServicoOnlineAndUser.do2'/>">
  <input type="hidden" name="alert_id" value="${alertBean.id}">
  <input type="hidden" name="numero" value="${servicoOnline.numeroConteudo}">
  <label>Assunto <input type="text" name="alert_subject" value="<c:out value='${alertBean.subject}'/>"></label>
  <label>Data do alerta <input type="text" name="alert_alertdate" value="<c:out value='${alertBean.alertDate}'/>"></label>
  <label>Detalhe <input type="text" name="alert_detail" value="<c:out value='${alertBean.detail}'/>"></label>
  <input type="submit" name="method" value="save">
</form>
