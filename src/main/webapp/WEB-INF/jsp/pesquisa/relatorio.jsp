<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The parameter form of a report (BirtUtil: nome, parametros, a list's options under its name,
     formatacaodata), run as HTML, PDF or Excel; in a task the report is reportId, else numero. --%>
<h2><c:out value="${nome}"/></h2>
<form method="post" action="<c:url value='/processarFormulario.do2'/>">
  <input type="hidden" name="numero" value="<c:out value='${empty param.numero ? param.reportId : param.numero}'/>">
  <c:forEach var="parametro" items="${parametros}">
    <label><c:out value="${empty parametro.promptText ? parametro.name : parametro.promptText}"/><c:if test="${parametro.required}"> *</c:if>
    <c:choose>
      <c:when test="${parametro.controlType == 1}"><select name="${parametro.name}"><c:forEach var="opcao" items="${requestScope[parametro.name]}">${opcao}</c:forEach></select></c:when>
      <c:otherwise><input type="text" name="${parametro.name}" value="<c:out value='${requestScope[parametro.name]}'/>"><c:if test="${parametro.dataType == 4}"> (<c:out value="${formatacaodata}"/>)</c:if></c:otherwise>
    </c:choose></label>
  </c:forEach>
  <button>HTML</button>
  <button formaction="<c:url value='/processarFormularioPdf.do2'/>">PDF</button>
  <button formaction="<c:url value='/processarFormularioExcel.do2'/>">Excel</button>
</form>
