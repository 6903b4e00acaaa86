<html>
<body>
<!-- ${key} takes the node's name, path, identifier, type or explain, else the property with that id -->
<h1>${doc:title}</h1>
<p>${name} (${type}) at ${path}</p>
<p>${explain}</p>
<pre>${doc:body}</pre>
</body>
</html>
