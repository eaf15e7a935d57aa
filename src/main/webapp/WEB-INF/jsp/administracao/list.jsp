<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean"%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A list of the configuration administration: a row a record, linked to its edit and to the
     pages of its associations; the rows checked go to the delete. --%>
<tiles:importAttribute/>
<h1><c:out value="${titulo}"/></h1>
<html:errors/>
<c:if test="${not empty importldapusers}"><p>Importação de utilizadores LDAP: ${importldapusers ? 'disponível' : 'indisponível'}</p></c:if>
<form method="post" action="<c:url value='${delete}'/>">
<table>
<c:forEach var="row" items="${listForm.elementos}" varStatus="s">
  <tr>
    <td><c:choose>
      <c:when test="${check == 'org'}"><input type="checkbox" name="org" value="${row.id}"></c:when>
      <c:otherwise><input type="checkbox" name="elementos[${s.index}].seleccionado" value="true"></c:otherwise>
    </c:choose></td>
    <td><c:choose>
      <c:when test="${not empty edit}"><a href="<c:url value='${edit}?${arg}=${row[key]}'/>"><c:out value="${row.titulo}"/></a></c:when>
      <c:otherwise><c:out value="${row.titulo}"/></c:otherwise>
    </c:choose></td>
    <td><c:out value="${row.extraDetail}"/></td>
    <td><c:forTokens var="link" items="${links}" delims=","><a href="<c:url value='${link}${row[key]}'/>">${fn:substringBefore(fn:substringAfter(link, '/'), '.do2')}</a> </c:forTokens></td>
  </tr>
</c:forEach>
</table>
<input type="submit" value="Apagar">
</form>
<c:if test="${create}"><p><a href="<c:url value='${edit}?${arg}=0'/>">Novo</a></p></c:if>
