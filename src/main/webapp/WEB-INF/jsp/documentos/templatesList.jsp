<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- CreateTemplateDocumentAction.listTemplates: the templates the user's organic unit may use,
     each opening the emission of a document of it in the task (a fragment, and a part of the page) --%>
<ul class="templates">
  <c:forEach var="template" items="${templates}">
    <li><a href="<c:url value='/emitirTemplate.do2'><c:param name='numero' value='${param.numero}'/><c:param name='nid' value='${param.nid}'/><c:param name='templateId' value='${template.id}'/></c:url>"><c:out value="${template.titulo}"/></a>
      <c:out value="${template.descricao}"/></li>
  </c:forEach>
</ul>
