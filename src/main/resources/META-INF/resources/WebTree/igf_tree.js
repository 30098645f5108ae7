/* Client part of the tree: client events, expand and collapse, selection, smart refresh. */
ig.tree = {
    handlers: {},

    /* events: the tree's client events, each "name:function:flag"; null when there are none. */
    initTree: function (treeId, events) {
        var handlers = {}, i, parts, tree = ig.$(treeId), pending;
        for (i = 0; events && i < events.length; i++) {
            parts = events[i].split(":");
            if (parts[1]) { handlers[parts[0]] = parts[1]; }
        }
        ig.tree.handlers[treeId] = handlers;
        ig.tree.hover(tree);
        ig.tree.fire(treeId, "initialize", []);
        ig.afterload(function () { ig.tree.raiseTreeEdClientEvent(treeId); });
    },

    /* Calls the page function that handles the tree's event; returns its result. */
    fire: function (treeId, name, args) {
        var fn = (ig.tree.handlers[treeId] || {})[name];
        return fn && typeof window[fn] === "function" ? window[fn].apply(window, [treeId].concat(args)) : undefined;
    },

    /* Raises the "-ing" form of the event (pageChange: pageChanging); false from the handler
       cancels. The "-ed" form is raised by raiseTreeEdClientEvent once the page shows the change. */
    raiseTreeClientEvent: function (treeId, name, a, b, c) {
        var stem = name.replace(/e$/, "");
        if (ig.tree.fire(treeId, stem + "ing", [a, b, c]) === false) { return false; }
        try { window.sessionStorage.setItem("ig.tree.ed", JSON.stringify([treeId, stem + "ed", a, b, c])); } catch (e) { }
        return true;
    },

    /* Raises the "-ed" event that raiseTreeClientEvent left for the tree, once. */
    raiseTreeEdClientEvent: function (treeId) {
        var ed;
        try { ed = JSON.parse(window.sessionStorage.getItem("ig.tree.ed")); } catch (e) { }
        if (ed && ed[0] === treeId) {
            window.sessionStorage.removeItem("ig.tree.ed");
            ig.tree.fire(treeId, ed[1], ed.slice(2));
        }
    },

    treeOf: function (nodeId) {
        return ig.findUp(ig.$(nodeId), "TreeView");
    },

    /* Expands a collapsed node, or collapses an expanded one, on the server. */
    toggleNode: function (nodeId) {
        var tree = ig.tree.treeOf(nodeId), node = ig.$(nodeId), junction = node.getElementsByTagName("img")[0],
            expanded = junction.getAttribute("src") === tree.getAttribute("ojeiTreeNode");
        if (ig.tree.raiseTreeClientEvent(tree.id, expanded ? "nodeCollapse" : "nodeExpand", nodeId) === false) {
            return false;
        }
        ig.queueEvent(tree.id, nodeId, "expand", expanded ? ["false"] : []);
        ig.submit(ig.formOf(tree));
        return false;
    },

    /* Selects the node through a smart refresh: its click is posted over XMLHttpRequest and the
       elements with the listed ids are swapped in from the response. */
    selectNode: function (nodeId, treeId, ids) {
        var form = ig.formOf(ig.$(treeId)), queue = ig.$(treeId + "_evts");
        if (ig.tree.fire(treeId, "AjaxRequesting", [nodeId]) === false) { return; }
        ig.queueEvent(treeId, nodeId, "click", []);
        ig.smartRefresh(form, ids.split(/[\s,]+/), function () {
            ig.getUIElementById(nodeId).select();
            ig.tree.fire(treeId, "AjaxResponseCompleted", [nodeId]);
        });
        queue.value = "";
    },

    /* Handles a node click on the client: nodeClicking (false cancels), select, nodeClicked. */
    raiseNodeClickEvent: function (treeId, nodeId) {
        if (ig.tree.fire(treeId, "nodeClicking", [nodeId]) === false) { return false; }
        ig.getUIElementById(nodeId).select();
        ig.tree.fire(treeId, "nodeClicked", [nodeId]);
        return true;
    },

    /* The node's own class, or the tree's, for a state: "d" default, "h" hover, "s" selected. */
    nodeClass: function (tree, node, state) {
        return node.getAttribute("o" + state + "c") || tree.getAttribute("o" + state + "cTreeNode");
    },

    hover: function (tree) {
        var links = tree.getElementsByTagName("a"), i;
        for (i = 0; i < links.length; i++) {
            if (links[i].getAttribute("igtype") === "TreeNode" && !links[i].getAttribute("odsbld")) {
                links[i].onmouseover = function () {
                    if (tree.getAttribute("oseid") !== this.id) { this.className = ig.tree.nodeClass(tree, this, "h"); }
                };
                links[i].onmouseout = function () {
                    if (tree.getAttribute("oseid") !== this.id) { this.className = ig.tree.nodeClass(tree, this, "d"); }
                };
            }
        }
    }
};

/* A node on the client. */
ig.uiTypes.TreeNode = function (element) {
    this.element = element;
};

/* Shows the node as the tree's selected node. */
ig.uiTypes.TreeNode.prototype.select = function () {
    var tree = ig.findUp(this.element, "TreeView"), old = ig.$(tree.getAttribute("oseid"));
    if (old && old !== this.element) { old.className = ig.tree.nodeClass(tree, old, "d"); }
    this.element.className = ig.tree.nodeClass(tree, this.element, "s");
    tree.setAttribute("oseid", this.element.id);
};
