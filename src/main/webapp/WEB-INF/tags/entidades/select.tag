<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="name" required="true"%>
<%@ attribute name="options" type="java.util.Collection"%>
<%@ attribute name="selected"%>
<%@ attribute name="next"%>
<%@ attribute name="outro"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn"%>
<%-- A select of options (value, title), the one selected chosen; a choice asks the form's render
     action (data-render) for the select of the next level, in place of the element next. outro:
     the value of a first option OUTRO, whose fields the form has the user type. --%>
<select id="${name}" name="${name}" <c:if test="${not empty next}">onchange="return field(this, '${next}')"</c:if>>
  <option value=""></option>
  <c:if test="${not empty outro}"><option value="${outro}" ${outro == selected ? 'selected' : ''}>OUTRO</option></c:if>
  <c:forEach var="o" items="${options}"><option value="${fn:escapeXml(o.value)}" ${o.value == selected ? 'selected' : ''}><c:out value="${o.title}"/></option>
  </c:forEach>
</select>
