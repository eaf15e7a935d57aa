<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html"%>
<%-- the fields of the stage that a task opened in the page left unfilled --%>
<html:errors/>
