// Script of the stand-in backend server's H5 pages (stubs/backend/h5).
function api(service, data, done) { // 与 App 相同的报文: 回复 code&msg&data&sign
  var x = new XMLHttpRequest();
  x.open('POST', '/api');
  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  x.onload = function () {
    var t = x.responseText, a = t.indexOf('&'), b = t.indexOf('&', a + 1), c = t.lastIndexOf('&');
    done(t.substring(0, a), t.substring(a + 1, b), t.substring(b + 1, c));
  };
  x.send('service=' + encodeURIComponent(service) + '&app_id=h5&req_time=' + Date.now() + '&data=' + encodeURIComponent(data));
}
function q(k) { return new URLSearchParams(location.search).get(k) || ''; }
function b64(s) { try { return decodeURIComponent(escape(atob(s))); } catch (e) { return s; } }
function $(id) { return document.getElementById(id); }
