<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic"%>
<%-- After a value was saved or deleted, or the mistakes that stopped it. --%>
<logic:messagesPresent><html:errors/></logic:messagesPresent>
<logic:messagesNotPresent><p>Valores actualizados.</p></logic:messagesNotPresent>
<p><a href="<c:url value='/listValoresDimRoot.do2'/>" onclick="return part(this.href, 'valores')">Actualizar os valores</a></p>
