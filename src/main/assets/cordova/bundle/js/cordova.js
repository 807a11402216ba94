// Minimal cordova.js for the plug-in's pages: document events fired by the app, and exec() handed to JsObject.
(function (w) {
    w.fireDocumentEvent = function (type, data) {
        var e = document.createEvent('Events');
        e.initEvent(type, false, false);
        e.data = data;
        document.dispatchEvent(e);
    };
    w.cordova = {
        fireDocumentEvent: w.fireDocumentEvent,
        exec: function (success, fail, service, action, args) {
            try {
                var r = w.JsObject[action].apply(w.JsObject, (args || []).map(function (a) {
                    return typeof a === 'string' ? a : JSON.stringify(a);
                }));
                if (success) success(r);
            } catch (e) {
                if (fail) fail(e.message);
            }
        }
    };
    document.addEventListener('DOMContentLoaded', function () { w.fireDocumentEvent('deviceready'); });
})(window);
