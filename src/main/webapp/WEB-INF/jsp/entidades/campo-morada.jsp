<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c"%>
<%@ taglib tagdir="/WEB-INF/tags/entidades" prefix="e"%>
<%-- The select of the next level of an address (selectName, options), in place of campo-N. --%>
<c:set var="next" value="${nextnivel <= 4 ? 'campo-' : ''}${nextnivel <= 4 ? nextnivel : ''}"/>
<e:select name="${selectName}" options="${options}" next="${next}"/>
