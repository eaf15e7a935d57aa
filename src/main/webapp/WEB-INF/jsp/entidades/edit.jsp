<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- The entity being edited (the session's entidadeForm): its own fields and the part of its
     kind, saved together; its addresses, contacts and relations, whose parts the actions answer
     (part() puts an answer in its place on this page). --%>
<c:set var="f" value="${sessionScope.entidadeForm}"/>
<c:set var="pais" value="${sessionScope['ipdms.entidade.locale']}"/>
<e:script/>
<h1>Entidade</h1>
<html:errors/>
<p>
  <a href="<c:url value='/editEntidade.do2?method=loadEntidadeSingularForm'/>" onclick="return part(this.href, 'tipo')">Pessoa singular</a>
  <a href="<c:url value='/editEntidade.do2?method=loadEntidadeColectivaForm'/>" onclick="return part(this.href, 'tipo')">Pessoa colectiva</a>
  <a href="<c:url value='/editEntidade.do2?method=loadLocaisForm'/>" onclick="return part(this.href, 'locais')">Locais</a>
</p>
<form method="post" action="<c:url value='/saveEntidade.do2'/>">
  <input type="hidden" name="window" value="${fn:escapeXml(window)}">
  <%-- The kind that the entity has in storage, which Gravar switches when the chosen kind differs: the
       one it was opened with, or, on the page that a refused save answers, the one that was posted. --%>
  <input type="hidden" name="tipoEntidadeAntigo" value="${fn:escapeXml(empty param.tipoEntidadeAntigo ? f.tipoEntidade : f.tipoEntidadeAntigo)}">
  <label>Nome <input type="text" name="nome" value="${fn:escapeXml(f.nome)}"></label>
  <label>NIF <input type="text" name="nif" value="${fn:escapeXml(f.nif)}"></label>
  <label>País <select name="siglaPais">
    <c:forEach var="o" items="${paisOptions}"><option value="${fn:escapeXml(o.value)}" ${o.value == f.siglaPais ? 'selected' : ''}><c:out value="${o.title}"/></option></c:forEach>
  </select></label>
  <div id="tipo">
  <c:choose>
    <c:when test="${f.tipoEntidade == '2'}"><jsp:include page="/WEB-INF/jsp/entidades/form-colectiva.jsp"/></c:when>
    <c:otherwise><jsp:include page="/WEB-INF/jsp/entidades/form-singular.jsp"/></c:otherwise>
  </c:choose>
  </div>
  <c:if test="${not IPDMSInteropReceiver}"><input type="submit" value="Gravar"></c:if>
</form>
<div id="locais"></div>
<c:if test="${not empty pais}">
  <div id="moradas"><jsp:include page="/WEB-INF/jsp/entidades/moradas-${pais}.jsp"/></div>
</c:if>
<div id="morada-edit"></div>
<div id="moradas-es"><jsp:include page="/WEB-INF/jsp/entidades/moradas-estrangeiras.jsp"/></div>
<div id="morada-es-edit"></div>
<div id="contactos"></div>
<div id="contacto-edit"></div>
<div id="relations"><jsp:include page="/WEB-INF/jsp/entidades/relations.jsp"/></div>
<div id="relation-edit"></div>
