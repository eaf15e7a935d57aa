<%@ tag pageEncoding="UTF-8"%>
<%@ attribute name="action" required="true"%>
<%@ attribute name="index" required="true"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- The links of one address of the entity being edited, to its address action (action). --%>
<c:set var="es" value="${action == 'moradaEstrangeira' ? '-es' : ''}"/>
<td>
  <a href="<c:url value='/${action}.do2?method=edit&morada_index=${index}'/>" onclick="return part(this.href, 'morada${es}-edit')">Editar</a>
  <a href="<c:url value='/${action}.do2?method=remove&morada_index=${index}'/>" onclick="return part(this.href, 'moradas${es}')">Remover</a>
  <a href="<c:url value='/contacto${empty es ? "" : "Estrangeiro"}.do2?method=list&morada_index=${index}'/>" onclick="return part(this.href, 'contactos')">Contactos</a>
</td>
