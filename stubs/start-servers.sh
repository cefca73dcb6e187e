#!/bin/bash
# Starts every outside server the programs need, on this machine's loopback, for a person and for CI:
#   MariaDB            127.0.0.1:3306   databases im and im_tmp, user im / password im
#   Redis (cluster)    127.0.0.1:7000   one node holding all 16384 slots
#   MongoDB            127.0.0.1:27017  stubs/servers MongoStub (mongo-java-server, memory backend)
#   Elasticsearch      127.0.0.1:9200   stubs/es EsNode (one ES 7.10.2 node), transport 9300
#   FastDFS            tracker 22122, storage 23000, HTTP 8888 (stubs/servers FastDfsStub)
#   other systems      http://127.0.0.1:18080 (stubs/servers HttpStub)
# Idempotent: what already answers is left alone. Runs as root on Debian 12, needs no stdin.
# IM_DB_RESET=1 (or CI=true) drops and recreates both databases before the schema is applied;
# otherwise the schema goes only into a database that has no tables yet.
# Logs, pid files and data: $IM_STUBS_RUN (default /tmp/im-stubs). Stop with stubs/stop-servers.sh.
set -e
cd "$(dirname "$0")/.."
RUN=${IM_STUBS_RUN:-/tmp/im-stubs}
SCHEMA=${IM_SCHEMA:-002_core/src/main/resources/db/schema.sql}
DATA=${IM_DATA:-002_core/src/main/resources/db/data.sql}
mkdir -p "$RUN"
export DEBIAN_FRONTEND=noninteractive

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
http_ok() { # port, path: answers HTTP 200
    (exec 3<>"/dev/tcp/127.0.0.1/$1" && printf 'GET %s HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n' "$2" >&3 && head -1 <&3 | grep -q ' 200') 2>/dev/null
}
fail() { echo "start-servers: $1" >&2; [ -n "$2" ] && tail -40 "$2" >&2; exit 1; }
wait_for() { # seconds, description, log, command...
    local n=$1 what=$2 log=$3; shift 3
    for _ in $(seq "$n"); do "$@" >/dev/null 2>&1 && { echo "ok: $what"; return 0; }; sleep 1; done
    fail "$what did not come up in ${n}s" "$log"
}
stop_pid() { # stop a process this script started earlier, by its recorded id (if that id still runs $2)
    local pid
    pid=$(cat "$RUN/$1.pid" 2>/dev/null) || return 0
    if tr '\0' ' ' <"/proc/$pid/cmdline" 2>/dev/null | grep -q -- "$2"; then kill "$pid" && sleep 2; fi
    rm -f "$RUN/$1.pid"
}

# --- packages -------------------------------------------------------------------------------
missing=()
[ -x /usr/sbin/mariadbd ] || missing+=(mariadb-server)
command -v redis-server >/dev/null || missing+=(redis-server)
command -v javac >/dev/null || missing+=(openjdk-17-jdk-headless)
command -v mvn >/dev/null || missing+=(maven)
command -v curl >/dev/null || missing+=(curl)
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -q
    apt-get install -y -q "${missing[@]}"
fi

# --- MariaDB --------------------------------------------------------------------------------
if ! port_open 3306; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >"$RUN/mariadb-install.log" 2>&1
    setsid nohup /usr/sbin/mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >"$RUN/mariadb.log" 2>&1 &
    echo $! >"$RUN/mariadb.pid"
fi
wait_for 60 "MariaDB on 127.0.0.1:3306" "$RUN/mariadb.log" mariadb -uroot -e 'SELECT 1' -s
if [ -n "$IM_DB_RESET" ] || [ "$CI" = true ]; then
    mariadb -uroot -e 'DROP DATABASE IF EXISTS im; DROP DATABASE IF EXISTS im_tmp;'
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS im DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS im_tmp DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'im'@'%' IDENTIFIED BY 'im';
CREATE USER IF NOT EXISTS 'im'@'localhost' IDENTIFIED BY 'im';
GRANT ALL PRIVILEGES ON im.* TO 'im'@'%', 'im'@'localhost';
GRANT ALL PRIVILEGES ON im_tmp.* TO 'im'@'%', 'im'@'localhost';
FLUSH PRIVILEGES;
SQL
if [ -f "$SCHEMA" ]; then
    for db in im im_tmp; do
        tables=$(mariadb -uroot -N -s -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='$db'")
        if [ "$tables" = 0 ]; then
            mariadb -uroot "$db" <"$SCHEMA"
            [ -f "$DATA" ] && mariadb -uroot "$db" <"$DATA"
            echo "ok: schema and data applied to $db"
        fi
    done
fi

# --- Redis, one-node cluster -----------------------------------------------------------------
if ! redis-cli -p 7000 ping >/dev/null 2>&1; then
    mkdir -p "$RUN/redis-7000"
    rm -f "$RUN/redis-7000/nodes-7000.conf"   # no data is kept, so start the cluster state afresh too
    cat >"$RUN/redis-7000/redis.conf" <<EOF
port 7000
bind 127.0.0.1
protected-mode no
daemonize no
cluster-enabled yes
cluster-config-file nodes-7000.conf
cluster-announce-ip 127.0.0.1
save ""
appendonly no
dir $RUN/redis-7000
EOF
    setsid nohup redis-server "$RUN/redis-7000/redis.conf" >"$RUN/redis.log" 2>&1 &
    echo $! >"$RUN/redis.pid"
    wait_for 30 "Redis on 127.0.0.1:7000" "$RUN/redis.log" redis-cli -p 7000 ping
fi
if ! redis-cli -p 7000 cluster info | grep -q '^cluster_slots_assigned:16384'; then
    redis-cli -p 7000 cluster addslotsrange 0 16383 >/dev/null
fi
wait_for 30 "Redis cluster state ok" "$RUN/redis.log" sh -c 'redis-cli -p 7000 cluster info | grep -q "^cluster_state:ok"'

# --- Java stand-ins (stubs/) -----------------------------------------------------------------
servers_up() { port_open 27017 && port_open 22122 && port_open 23000 && port_open 8888 && port_open 18080; }
es_up() { http_ok 9200 '/_cluster/health?wait_for_status=yellow&timeout=1s'; }
if ! servers_up || ! es_up; then
    mvn -B -q -f stubs/pom.xml package -DskipTests >"$RUN/stubs-build.log" 2>&1 || fail "stubs build failed" "$RUN/stubs-build.log"
fi
if ! servers_up; then
    stop_pid servers com.garneno.im.stubs.StubServers
    rm -rf "$RUN/data"                      # stored files go together with the in-memory state
    setsid nohup java -Xmx512m -Dstubs.data="$RUN/data" -cp "stubs/servers/target/classes:stubs/servers/target/lib/*" \
        com.garneno.im.stubs.StubServers >"$RUN/servers.log" 2>&1 &
    echo $! >"$RUN/servers.pid"
fi
if ! port_open 9200; then
    stop_pid es com.garneno.im.stubs.EsNode
    rm -rf "$RUN/es"
    setsid nohup java -Xms512m -Xmx512m -Des.distribution.flavor=default -Des.distribution.type=tar -Des.home="$RUN/es" \
        -Des.http.port=9200 -cp "stubs/es/target/classes:stubs/es/target/lib/*" com.garneno.im.stubs.EsNode >"$RUN/es.log" 2>&1 &
    echo $! >"$RUN/es.pid"
fi
wait_for 60 "MongoDB, FastDFS (22122/23000/8888) and HTTP stub (18080)" "$RUN/servers.log" servers_up
wait_for 120 "Elasticsearch on http://127.0.0.1:9200" "$RUN/es.log" es_up
# index mappings the program needs (002_core/src/main/resources/es/NAME.json), only for a missing index
for f in 002_core/src/main/resources/es/*.json; do
    [ -f "$f" ] || continue
    index=$(basename "$f" .json)
    if [ "$(curl -s -o /dev/null -w '%{http_code}' "http://127.0.0.1:9200/$index")" = 404 ]; then
        curl -s -f -X PUT -H 'Content-Type: application/json' --data-binary "@$f" "http://127.0.0.1:9200/$index" >/dev/null \
            || fail "creating index $index failed"
        echo "ok: index $index created"
    fi
done
echo "all outside servers are up (logs in $RUN)"
