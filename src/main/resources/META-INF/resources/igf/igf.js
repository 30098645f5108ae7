/* Client core: the ig namespace, load hooks, element lookup, posting queued events, smart refresh. */
var ig = window.ig || {};

(function () {
    var loaded = false, early = [], late = [];

    function run(list) {
        while (list.length) { list.shift()(); }
    }

    /* Runs fn once the page has loaded. */
    ig.onload = function (fn) { if (loaded) { fn(); } else { early.push(fn); } };
    /* Runs fn after every onload function. */
    ig.afterload = function (fn) { if (loaded) { fn(); } else { late.push(fn); } };
    window.addEventListener("load", function () { loaded = true; run(early); run(late); });

    ig.$ = function (id) { return document.getElementById(id); };

    /* The nearest element, from el upwards, whose igtype is type. */
    ig.findUp = function (el, type) {
        while (el && !(el.getAttribute && el.getAttribute("igtype") === type)) { el = el.parentNode; }
        return el;
    };

    ig.formOf = function (el) {
        while (el && el.tagName !== "FORM") { el = el.parentNode; }
        return el;
    };

    /* The client object of a component or element by its client id. */
    ig.getUIElementById = function (id) {
        var el = ig.$(id);
        return el && ig.uiTypes[el.getAttribute("igtype")] ? new ig.uiTypes[el.getAttribute("igtype")](el) : null;
    };
    ig.uiTypes = {};

    /* Appends an event (target id, name, arguments) to the queue of the control controlId. */
    ig.queueEvent = function (controlId, targetId, name, args) {
        var queue = ig.$(controlId + "_evts"), parts = [targetId, name].concat(args || []), i;
        for (i = 0; i < parts.length; i++) { parts[i] = encodeURIComponent(parts[i]); }
        queue.value = (queue.value ? queue.value + ";" : "") + parts.join("|");
    };

    /* Submits the form once; a second post from the same click is dropped. */
    ig.submit = function (form, target) {
        if (ig.posting) { return; }
        if (target) { form.target = target; form.submit(); form.target = ""; return; }
        ig.posting = true;
        form.submit();
    };

    /* Posts the event (a click when name is null) for the element with the client id. */
    ig.postEvent = function (id, name, argument, target) {
        var el = ig.$(id), control = el.parentNode;
        while (control && !(control.id && ig.$(control.id + "_evts"))) { control = control.parentNode; }
        ig.queueEvent(control.id, id, name || "click", argument === null || argument === undefined ? [] : [argument]);
        ig.submit(ig.formOf(el), target);
    };

    /* Posts the page index of a pager. */
    ig.postPage = function (pagerId, index) {
        var form = ig.formOf(ig.$(pagerId));
        form.elements[pagerId].value = index;
        ig.submit(form);
    };

    ig.navigateTo = function (url, target) {
        if (target) { window.open(url, target); } else { window.location.href = url; }
    };

    ig.setFocus = function (id) {
        var el = ig.$(id);
        if (el && el.focus) { el.focus(); }
    };

    /* Posts the form over XMLHttpRequest as a smart refresh; then swaps in the elements whose
       ids are listed, and the view state, from the response, and calls done. */
    ig.smartRefresh = function (form, ids, done) {
        var data = ["ig_smartRefresh=true"], i, el, xhr = new XMLHttpRequest();
        for (i = 0; i < form.elements.length; i++) {
            el = form.elements[i];
            if (el.name && !el.disabled && !((el.type === "checkbox" || el.type === "radio") && !el.checked) &&
                    el.type !== "submit" && el.type !== "button") {
                data.push(encodeURIComponent(el.name) + "=" + encodeURIComponent(el.value));
            }
        }
        xhr.open("POST", form.action, true);
        xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        xhr.onreadystatechange = function () {
            if (xhr.readyState !== 4) { return; }
            var page = document.createElement("div"), all, j, k, state, fresh;
            page.innerHTML = xhr.responseText.replace(/^[\s\S]*?<body[^>]*>/i, "").replace(/<\/body>[\s\S]*$/i, "");
            all = page.getElementsByTagName("*");
            for (j = 0; j < all.length; j++) {
                if (all[j].name === "javax.faces.ViewState") { state = all[j].value; }
            }
            for (k = 0; k < ids.length; k++) {
                for (j = 0; j < all.length; j++) {
                    if (all[j].id === ids[k] && ig.$(ids[k])) {
                        fresh = all[j];
                        ig.$(ids[k]).parentNode.replaceChild(document.importNode(fresh, true), ig.$(ids[k]));
                        break;
                    }
                }
            }
            if (state !== undefined) {
                all = document.getElementsByName("javax.faces.ViewState");
                for (j = 0; j < all.length; j++) { all[j].value = state; }
            }
            if (done) { done(xhr); }
        };
        xhr.send(data.join("&"));
    };
})();
