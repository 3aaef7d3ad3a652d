<#ftl attributes={"content_type": "application/json;charset=UTF-8"}>
<#-- acc's pages in their plainest working form (the product's pages are not in this repository): every page name that
     an acc action returns shows this one view, the request attributes the action set, as JSON. -->
${"com.zk.host.PageJson"?new()()}
