<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/tree" prefix="t" %>
<html><head><title>Paging</title><script type="text/javascript" src="../js/page.js"></script></head><body>
<f:view><h:form id="form">
<t:treeView id="paged" pageSize="2" bottomPagerRendered="true" pageChangeListener="#{treeBean.onPageChange}">
  <t:treeNode id="n1" value="One"/><t:treeNode id="n2" value="Two"/><t:treeNode id="n3" value="Three"/>
  <t:treeNode id="big" value="Big" expanded="true" pageSize="2">
    <t:treeNode id="b1" value="B1"/><t:treeNode id="b2" value="B2"/><t:treeNode id="b3" value="B3"/>
  </t:treeNode>
  <t:treeNode id="n5" value="Five"/>
  <t:treeViewClientEvents pageChanging="changing" pageChanged="changed"/>
</t:treeView>
<t:treeView id="data" dataSource="#{treeBean.rows}" pageSize="2" topPagerRendered="#{treeBean.showPager}">
  <t:treeNode value="#{treeBean.rows.rowData}"/>
</t:treeView>
<t:treeView id="custom" dataSource="#{treeBean.pageRows}" customPagingEnabled="true" itemCount="7" pageSize="2">
  <t:treeNode value="#{treeBean.pageRows.rowData}"/>
</t:treeView>
<h:outputText id="log" value="#{treeBean.log}"/>
</h:form></f:view>
</body></html>
