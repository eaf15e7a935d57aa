<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the documents of the process saved (GravarDocumentosGuichetAction) --%>
<h1>Documentos gravados</h1>
<ul>
  <c:forEach var="d" items="${documentosGuichetForm.antigos}"><li><c:out value="${d.document.designacao}"/> (<c:out value="${d.document.filename}"/>)</li></c:forEach>
</ul>
<p><a href="<c:url value='/detailNotificationGuichet.do2?numConteudo=${documentosGuichetForm.numero}'/>">O processo</a>
  <a href="<c:url value='/listarProcPendentesGuichet.do2'/>">Processos pendentes</a></p>
