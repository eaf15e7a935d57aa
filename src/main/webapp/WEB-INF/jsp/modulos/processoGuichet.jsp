<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- a process of mine in the portal: its documents and the steps it went through
     (DetailNotificationGuichetAction) --%>
<c:set var="form" value="${notificationGuichetForm}"/>
<h1>Processo <c:out value="${form.servicoOnline.idProcessoEntidade}"/></h1>
<p>Assunto: <c:out value="${form.servicoOnline.assunto}"/></p>
<p>Estado: <c:out value="${form.servicoOnline.estado}"/></p>
<h2>Documentos</h2>
<ul>
  <c:forEach var="d" items="${form.documentos}"><li><c:out value="${d.document.designacao}"/> (<c:out value="${d.document.filename}"/>)</li></c:forEach>
</ul>
<h2>Etapas</h2>
<ul>
  <c:forEach var="entry" items="${form.logEntries}"><li><c:out value="${entry.descricaoEtapa}"/></li></c:forEach>
</ul>
