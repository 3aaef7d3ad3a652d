#!/bin/sh
# Stand-in for Tomcat's stopserver.bat (Windows): stops the Tomcat service through the cmd stand-in (stubs/bin/cmd).
exec cmd /c net stop BioSecurityTomcat
