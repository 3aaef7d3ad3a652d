#!/bin/sh
# Stand-in for the install's redisServiceReStart.bat (a Windows batch file, not in the repository): a shell script
# that puts the Redis service's registry value Appdirectory back (key and value as ../conf/services.ini names them,
# the folder under the install root) and starts the service, through "cmd" (stubs/bin/cmd, first on PATH).
root=$(cd "$(dirname "$0")/../.." && pwd)
cmd /c reg add 'HKEY_LOCAL_MACHINE\SYSTEM\CurrentControlSet\Services\BioSecurity Redis Service\Parameters' /v Appdirectory /t REG_SZ /d "$root/redis" /f
cmd /c net start "BioSecurity Redis Service"
