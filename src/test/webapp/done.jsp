<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<html><head><title>Done</title></head><body><f:view><h:outputText value="Done: #{treeBean.log}"/></f:view></body></html>
