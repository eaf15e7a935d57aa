<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="field" type="com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate" required="true"%>
<%@ attribute name="name" required="true"%>
<%@ attribute name="value"%>
<%@ attribute name="readOnly" type="java.lang.Boolean"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The input of a field of a dynamic form, as DynamicFormHelper.fillFromRequest reads it: a "Sim ou não"
     field a check box (posted only when checked), a radio or combo box field its options in their order,
     posting an option's value (a saved radio holds the option's label), any other field a text box;
     read-only, the value (an option's label) --%>
<c:set var="opcoes" value="${field.type == 'RADIOINPUT' or field.type == 'COMBOBOX'}"/>
<c:choose>
<c:when test="${readOnly and field.type == 'BOOLEAN'}"><c:if test="${not empty value}">${value == 'true' ? 'Sim' : 'Não'}</c:if></c:when>
<c:when test="${readOnly and opcoes}"><c:out value="${field.getValueDescription(value)}"/></c:when>
<c:when test="${readOnly}"><c:out value="${value}"/></c:when>
<c:when test="${field.type == 'BOOLEAN'}"><input type="checkbox" name="${name}" value="true"${value == 'true' ? ' checked' : ''}></c:when>
<c:when test="${field.type == 'RADIOINPUT'}"><c:forEach var="opcao" items="${field.orderedOptions}">
<label><input type="radio" name="${name}" value="<c:out value='${opcao.value}'/>"${opcao.value == value or opcao.label == value ? ' checked' : ''}> <c:out value="${opcao.label}"/></label></c:forEach></c:when>
<c:when test="${field.type == 'COMBOBOX'}"><select name="${name}"><option value=""></option><c:forEach var="opcao" items="${field.orderedOptions}">
<option value="<c:out value='${opcao.value}'/>"${opcao.value == value ? ' selected' : ''}><c:out value="${opcao.label}"/></option></c:forEach></select></c:when>
<c:otherwise><input name="${name}" value="<c:out value='${value}'/>"></c:otherwise>
</c:choose>
