/* The example pages' client event handler. */
function treeReady(treeId) {
    document.getElementById("clientMessage").innerHTML = "Tree " + treeId + " initialized on the client.";
}
