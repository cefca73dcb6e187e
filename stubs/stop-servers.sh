#!/bin/bash
# Stops what stubs/start-servers.sh started, by the process ids it recorded in $IM_STUBS_RUN
# (default /tmp/im-stubs), and only where that id still runs the program it was started for.
RUN=${IM_STUBS_RUN:-/tmp/im-stubs}
for entry in es:com.garneno.im.stubs.EsNode servers:com.garneno.im.stubs.StubServers redis:redis-server mariadb:mariadbd; do
    name=${entry%%:*} prog=${entry#*:} f="$RUN/${entry%%:*}.pid"
    [ -f "$f" ] || continue
    pid=$(cat "$f")
    if tr '\0' ' ' <"/proc/$pid/cmdline" 2>/dev/null | grep -q -- "$prog"; then kill "$pid" && echo "stopped $name ($pid)"; fi
    rm -f "$f"
done
