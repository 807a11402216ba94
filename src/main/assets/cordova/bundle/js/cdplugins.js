// Plug-in list for cordova.js: every native call goes through JsObject, so no plug-in is registered.
if (window.cordova) { window.cordova.plugins = {}; }
