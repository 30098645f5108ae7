/* Client event handlers of the test pages: each records its call in window.events. */
var events = [];
function record(name) { return function (treeId, nodeId) { events.push(name + ":" + (nodeId || treeId)); }; }
var treeInit = record("init"), expanding = record("expanding"), expanded = record("expanded"),
    clicked = record("clicked"), changing = record("changing"), changed = record("changed"),
    requesting = record("requesting"), completed = record("completed");
function clicking(treeId, nodeId) { events.push("clicking:" + nodeId); return window.allowClick !== false; }
