// 列表页：以页面的查询串请求 data-url，把返回的行填入表格
var script = document.currentScript;
fetch(script.dataset.url + location.search).then(function (response) {
    return response.json();
}).then(function (data) {
    var rows = data.list || data, table = document.querySelector('table');
    if (rows.length === 0) {
        return;
    }
    var keys = Object.keys(rows[0]), head = table.insertRow();
    keys.forEach(function (key) {
        head.appendChild(document.createElement('th')).textContent = key;
    });
    rows.forEach(function (row) {
        var tr = table.insertRow();
        keys.forEach(function (key) {
            tr.insertCell().textContent = row[key] == null ? '' : row[key];
        });
    });
});
