// Plug-in list for cordova.js: every native call goes through JsObject, so no plug-in is registered.
