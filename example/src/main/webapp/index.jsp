<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/tree" prefix="t" %>
<html><head><title>Tree (JSP)</title><script type="text/javascript" src="../tree.js"></script>
<style type="text/css">.exampleTree { border: 1px solid #ccc; width: 320px; } .exampleSelected { font-weight: bold; } .exampleLink { font-style: italic; }</style></head><body>
<h1>Tree in a JSP page</h1>
<f:view><h:form id="form">
<t:treeView id="tree" styleClass="exampleTree" nodeSelectedStyleClass="exampleSelected"
    expandTreeNodeListener="#{exampleBean.onExpand}" collapseTreeNodeListener="#{exampleBean.onCollapse}">
  <t:treeViewClientEvents initialize="treeReady"/>
  <t:treeNode id="fruit" value="Fruit" expanded="true" iconUrl="/img/leaf.gif">
    <t:treeNode id="apples" value="Apples">
      <t:treeNode id="cox" value="Cox" actionListener="#{exampleBean.onClick}"/>
      <t:treeNode id="gala" value="Gala" actionListener="#{exampleBean.onClick}" smartRefreshIds="form:message"/>
    </t:treeNode>
    <t:treeNode id="pears" value="Pears" disabled="true"/>
    <t:treeNode id="about" value="About fruit" href="index.xhtml" styleClass="exampleLink"/>
  </t:treeNode>
  <t:treeNode id="vegetables" value="Vegetables" expanded="true" pageSize="2">
    <t:treeNode id="beans" value="Beans"/><t:treeNode id="carrots" value="Carrots"/>
    <t:treeNode id="leeks" value="Leeks"/><t:treeNode id="onions" value="Onions"/>
  </t:treeNode>
</t:treeView>
<p><h:outputText id="message" value="#{exampleBean.message}"/></p>
<p id="clientMessage"></p>
</h:form></f:view>
</body></html>
