<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<form method="post" action="<c:url value='/comentarioPessoal.do2'/>">
  <input type="hidden" name="method" value="remove">
  <table>
    <c:forEach var="comentario" items="${comentariospessoais}">
      <tr>
        <td><input type="checkbox" name="removeRow_${comentario.id}" value="checked"></td>
        <td><a href="<c:url value='/comentarioPessoal.do2'><c:param name='method' value='edit'/><c:param name='comentarioid' value='${comentario.id}'/></c:url>"><c:out value="${comentario.comentario}"/></a></td>
      </tr>
    </c:forEach>
  </table>
  <input type="submit" value="Apagar as notas escolhidas">
</form>
