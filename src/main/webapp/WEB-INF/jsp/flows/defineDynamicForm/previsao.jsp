<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ include file="../cabecalho.jspf"%>
<%-- The form as it will be filled: its title and the labels of its fields; in the grid layout, the
     cells of the presentation layout, a group's cell holding the grid of its fields. --%>
<h1><c:out value="${webflowActionForm.form.title}"/></h1>
<p><c:out value="${webflowActionForm.form.subtitle}"/></p>
<form method="post" action="${flowExecutionUrl}">
<c:choose>
<c:when test="${webflowActionForm.form.layout.nameResourceKey == 'ipdms.dynamicform.form.gridlayout'}">
<table>
<c:forEach var="linha" items="${webflowActionForm.presentationLayout.data}"><tr>
<c:forEach var="celula" items="${linha}"><td>
<c:choose><c:when test="${celula.object.renderType == 'GROUP'}"><fieldset><legend><c:out value="${celula.object.label}"/></legend><table>
<c:forEach var="linhaGrupo" items="${celula.data}"><tr>
<c:forEach var="celulaGrupo" items="${linhaGrupo}"><td><c:if test="${celulaGrupo != null}"><label><c:out value="${celulaGrupo.object.label}"/> <input disabled></label></c:if></td></c:forEach>
</tr></c:forEach>
</table></fieldset></c:when>
<c:when test="${celula != null}"><label><c:out value="${celula.object.label}"/> <input disabled></label></c:when></c:choose>
</td></c:forEach>
</tr></c:forEach>
</table>
</c:when>
<c:otherwise>
<c:forEach var="campo" items="${webflowActionForm.fields}">
<p><label><c:out value="${campo.label}"/> <input disabled></label></p>
</c:forEach>
</c:otherwise>
</c:choose>
<button name="_eventId_voltar">Voltar</button>
</form>
</body>
</html>
