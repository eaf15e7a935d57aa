<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- the popup (ListDynamicFormsPopupAction): a form chosen is written back into the fields
     of the opener that the session's popup parameters name --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>Formulários dinâmicos</title></head>
<body>
<c:set var="popup" value="${sessionScope.ipdms_dynamicform_popupparams}"/>
<form method="get" action="<c:url value='/listDynamicFormsPopup.do2'/>">
  <label>Descrição <input type="text" name="params(description)"></label>
  <input type="submit" value="Pesquisar">
</form>
<table>
  <c:forEach var="f" items="${paginatedList.list}">
    <tr><td><a href="#" onclick="var o = window.opener.document;
      o.getElementById('${popup.params.dynamicFormId}').value = '${f.id}';
      o.getElementById('${popup.params.dynamicFormDesc}').value = this.innerHTML;
      o.getElementById('${popup.params.dynamicFormDescSpan}').innerHTML = this.innerHTML;
      window.close(); return false;"><c:out value="${f.description}"/></a></td>
      <td><c:out value="${f.title}"/></td></tr>
  </c:forEach>
</table>
</body>
</html>
