<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="form" type="com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate" required="true"%>
<%@ attribute name="layout" type="com.ixberex.ipdms.modules.dynamicform.flow.IPresentationLayoutData" required="true"%>
<%@ attribute name="fields" type="java.util.Map" required="true"%>
<%@ attribute name="tableSizes" type="java.util.Map"%>
<%@ attribute name="readOnly" type="java.lang.Boolean"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/dynamicForm" prefix="df"%>
<%-- A dynamic form laid out as designed (DynamicFormPresentationService): in the grid layout the cells, a
     group's cell holding its label and the grid of its fields; in the linear layout the fields of no
     group, then each group with its fields; each field with its value in fields --%>
<c:choose>
<c:when test="${form.layout.nameResourceKey == 'ipdms.dynamicform.form.gridlayout'}">
<table>
<c:forEach var="linha" items="${layout.data}"><tr>
<c:forEach var="celula" items="${linha}"><td>
<c:choose><c:when test="${celula.object.renderType == 'GROUP'}"><fieldset><legend><c:out value="${celula.object.label}"/></legend><table>
<c:forEach var="linhaGrupo" items="${celula.data}"><tr>
<c:forEach var="celulaGrupo" items="${linhaGrupo}"><td><c:if test="${celulaGrupo != null}"><df:campo field="${celulaGrupo.object}" instance="${fields[celulaGrupo.object]}" tableSizes="${tableSizes}" readOnly="${readOnly}"/></c:if></td></c:forEach>
</tr></c:forEach>
</table></fieldset></c:when>
<c:when test="${celula != null}"><df:campo field="${celula.object}" instance="${fields[celula.object]}" tableSizes="${tableSizes}" readOnly="${readOnly}"/></c:when></c:choose>
</td></c:forEach>
</tr></c:forEach>
</table>
</c:when>
<c:otherwise>
<c:forEach var="campo" items="${layout.fields_without_group}">
<p><df:campo field="${campo}" instance="${fields[campo]}" tableSizes="${tableSizes}" readOnly="${readOnly}"/></p>
</c:forEach>
<c:forEach var="grupo" items="${layout.groups}"><fieldset><legend><c:out value="${grupo.label}"/></legend>
<c:forEach var="campo" items="${fields}"><c:if test="${campo.key.group == grupo}">
<p><df:campo field="${campo.key}" instance="${campo.value}" tableSizes="${tableSizes}" readOnly="${readOnly}"/></p>
</c:if></c:forEach>
</fieldset></c:forEach>
</c:otherwise>
</c:choose>
