<html><body>The client could not be started.</body></html>
