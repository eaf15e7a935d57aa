<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="field" type="com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate" required="true"%>
<%@ attribute name="instance" type="com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance"%>
<%@ attribute name="tableSizes" type="java.util.Map"%>
<%@ attribute name="readOnly" type="java.lang.Boolean"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/dynamicForm" prefix="df"%>
<%-- A field of a dynamic form with its label (a radio field's label holds no input: each option labels
     its own button); a table of fields has its rows (as many as the request or the saved rows made it,
     else the number of the field) of its fields, each cell named <table>[<row>].<field>
     (IndexedFieldInstance.getElementId), and the number of its rows --%>
<c:choose>
<c:when test="${field.type == 'TABLEOFFIELDS'}">
<c:set var="linhas" value="${empty tableSizes[field.siglaId] ? field.numberOfRows : tableSizes[field.siglaId]}"/>
<table><caption><c:out value="${field.label}"/></caption>
<tr><c:forEach var="coluna" items="${field.fields}"><th><c:out value="${coluna.label}"/></th></c:forEach></tr>
<c:if test="${linhas > 0}"><c:forEach var="linha" begin="0" end="${linhas - 1}"><tr>
<c:forEach var="coluna" items="${field.fields}"><c:set var="valor" value=""/>
<c:forEach var="celula" items="${instance.fields}"><c:if test="${celula.index == linha and celula.fieldTemplate.siglaId == coluna.siglaId}"><c:set var="valor" value="${celula.value}"/></c:if></c:forEach>
<td><df:entrada field="${coluna}" name="${field.siglaId}[${linha}].${coluna.siglaId}" value="${valor}" readOnly="${readOnly}"/></td></c:forEach>
</tr></c:forEach></c:if>
</table>
<c:if test="${not readOnly}"><input type="hidden" name="${field.siglaId}-numRows" value="${linhas}"></c:if>
</c:when>
<c:when test="${field.type == 'RADIOINPUT'}"><c:out value="${field.label}"/> <df:entrada field="${field}" name="${field.siglaId}" value="${instance.value}" readOnly="${readOnly}"/></c:when>
<c:otherwise><label><c:out value="${field.label}"/> <df:entrada field="${field}" name="${field.siglaId}" value="${instance.value}" readOnly="${readOnly}"/></label></c:otherwise>
</c:choose>
