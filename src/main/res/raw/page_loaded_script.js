// Run by PurpleWebView when a page has loaded: the page side of the _xxx bridges.
// window.purple.call('_state', 'getState', {key: 'k'}) returns a Promise of the result; the native
// side answers through window._purpleCallback(callbackId, error, result) and sends events through
// window._purpleEvent(name, data) (see BaseJavaScriptInterface).
(function () {
    if (window.purple && window.purple.call) {
        return;
    }
    var callbacks = {};
    var listeners = {};
    var nextId = 0;

    window._purpleCallback = function (callbackId, error, result) {
        var callback = callbacks[callbackId];
        if (!callback) {
            return;
        }
        delete callbacks[callbackId];
        if (error) {
            callback.reject(error);
        } else {
            callback.resolve(result);
        }
    };

    window._purpleEvent = function (name, data) {
        (listeners[name] || []).slice().forEach(function (listener) {
            listener(data);
        });
    };

    window.purple = {
        call: function (bridge, method) {
            var args = Array.prototype.slice.call(arguments, 2).map(function (arg) {
                return typeof arg === 'string' ? arg : JSON.stringify(arg);
            });
            return new Promise(function (resolve, reject) {
                var callbackId = 'cb' + (++nextId);
                callbacks[callbackId] = {resolve: resolve, reject: reject};
                var target = window[bridge];
                target[method].apply(target, [callbackId].concat(args));
            });
        },
        on: function (name, listener) {
            (listeners[name] = listeners[name] || []).push(listener);
        },
        off: function (name, listener) {
            listeners[name] = (listeners[name] || []).filter(function (l) {
                return l !== listener;
            });
        }
    };
    document.dispatchEvent(new Event('purpleready'));
})();
