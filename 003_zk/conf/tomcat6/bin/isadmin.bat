#!/bin/sh
# Stand-in for the install's Config/isadmin.bat (Windows): answers admin when run by the administrator (root), else
# noadmin. SystemTrayControl.getadmin keeps every second line of the output, so the answer is the second line.
echo
if [ "$(id -u)" = 0 ]; then echo admin; else echo noadmin; fi
