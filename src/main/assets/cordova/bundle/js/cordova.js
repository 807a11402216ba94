// Minimal cordova.js for the plug-in's pages: the document events that the app fires.
window.fireDocumentEvent = function (type, data) {
    var e = document.createEvent('Events');
    e.initEvent(type, false, false);
    e.data = data;
    document.dispatchEvent(e);
};
