<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/tree" prefix="t" %>
<html><head><title>Tree</title><script type="text/javascript" src="../js/page.js"></script></head><body>
<f:view><h:form id="form">
<t:treeView id="tree" styleClass="myTree" nodeStyleClass="myNode" nodeSelectedStyleClass="mySelected"
    expandTreeNodeListener="#{treeBean.onExpand}" collapseTreeNodeListener="#{treeBean.onCollapse}">
  <t:treeViewClientEvents initialize="treeInit" nodeExpanding="expanding" nodeExpanded="expanded"/>
  <t:treeNode id="root" value="Root" expanded="true" iconUrl="/img/leaf.gif">
    <t:treeNode id="a" value="Child A"><t:treeNode id="a1" value="Grand A"/></t:treeNode>
    <t:treeNode id="dis" value="Disabled" disabled="true"/>
    <t:treeNode id="amount" value="#{treeBean.amount}" converter="javax.faces.Number"/>
    <t:treeNode id="link" value="Link" href="done.jsp"/>
    <t:treeNode id="leaf" value="Leaf" actionListener="#{treeBean.onAction}"/>
    <t:treeNode id="go" value="Go" action="done" onClickLink="true"/>
    <t:treeNode id="ext" value="New window" href="done.jsp" target="extra"/>
  </t:treeNode>
</t:treeView>
<t:treeView id="tree2">
  <t:treeViewClientEvents nodeClicking="clicking" nodeClicked="#{treeBean.clickedHandler}"/>
  <t:treeNode id="c1" value="Client node"/>
</t:treeView>
<h:outputText id="log" value="#{treeBean.log}"/>
</h:form></f:view>
</body></html>
