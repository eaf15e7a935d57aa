<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%-- why the tasks chosen cannot be answered together --%>
<h1>Não é possível responder a estas tarefas em conjunto</h1>
<c:if test="${not empty multiple_notsameetapa_error}"><p>As tarefas escolhidas estão em etapas diferentes.</p></c:if>
<c:if test="${vistaEspecifica}"><p>A etapa tem uma vista própria.</p></c:if>
<c:if test="${not empty Encarregue}"><p>Processos encarregados a si: <c:out value="${Encarregue}"/></p></c:if>
<c:if test="${not empty isNotRecipient}"><p>Não é destinatário de todas as tarefas.</p></c:if>
<c:if test="${not empty notificationsClosed}"><p>Há tarefas já respondidas.</p></c:if>
<c:if test="${not empty pareceresPendentes}"><p>Processos com pareceres pendentes: <c:out value="${pareceresPendentes}"/></p></c:if>
<p><a href="<c:url value='/listMyProcesses.do2'/>">Os meus processos</a></p>
