#!/bin/sh
# Stand-in for Tomcat's startserver.bat (Windows): starts the Tomcat service through the cmd stand-in (stubs/bin/cmd).
exec cmd /c net start BioSecurityTomcat
