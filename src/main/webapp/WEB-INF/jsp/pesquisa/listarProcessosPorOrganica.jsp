<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<select name="params(tipoProcesso)"><option value=""></option>
  <c:forEach var="tipo" items="${listTiposProcesso}"><option value="${tipo.numeroConteudo}"${tipo.numeroConteudo == processoId ? ' selected' : ''}><c:out value="${tipo.titulo}"/></option></c:forEach>
</select>
