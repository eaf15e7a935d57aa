<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/dynamicForm" prefix="df"%>
<%-- the printable summary of a process's form: its flow bean, and the fields of a dynamic form
     laid out as designed, read-only (the forward of the dynamic form flow asks for them: campos=true) --%>
<!DOCTYPE html>
<html lang="pt">
<head><meta charset="UTF-8"><title>Resumo</title></head>
<body>
<h1><c:out value="${webflowActionForm.variante.titulo}"/></h1>
<dl>
  <dt>Processo</dt><dd><c:out value="${webflowActionForm.servicoOnline.idProcessoEntidade}"/> (<c:out value="${webflowActionForm.servicoOnline.numeroConteudo}"/>)</dd>
  <dt>Assunto</dt><dd><c:out value="${webflowActionForm.assunto}"/></dd>
  <dt>Entidade</dt><dd><c:out value="${webflowActionForm.nomeEntidadePrincipal}"/></dd>
</dl>
<c:if test="${resumo_normal and param.campos}">
  <df:formulario form="${webflowActionForm.formTemplate}" layout="${webflowActionForm.presentationLayout}" fields="${webflowActionForm.fields}" tableSizes="${webflowActionForm.customTableSize}" readOnly="true"/>
</c:if>
</body>
</html>
