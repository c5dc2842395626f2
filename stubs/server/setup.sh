#!/usr/bin/env bash
# Stand-in backend for tests/runs: makes the host-name setting under target/net/ (hosts file,
# keystore and truststore; generated, not committed) and starts/stops the stub server.
# Usage: stubs/server/setup.sh net | start | stop | jvmargs
#   net      write target/net/hosts (every host the app calls, localhost, this machine's name) and,
#            when missing, the keystore.p12 / truststore.p12 / stub.crt (PEM) made with keytool
#   start    net + build the server (once) + start it in the background (pid and log in
#            stubs/server/target/) and wait until http :80 and https :443 answer
#   stop     stop the server started by start (by its pid)
#   jvmargs  print the JVM options that point the app's JVM at the hosts file and the truststore
set -euo pipefail
SRV="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
NET="$(cd "$SRV/../.." && pwd)/target/net"
PID="$SRV/target/stub.pid" LOG="$SRV/target/stub.log" CLS="$SRV/target/classes/stubserver/StubServer.class"
PASS=stubpass
NAMES="api.sample-service.example api.kidlearn.example api.learning.example api.appserver.example
api.backend.example api.lessonhub.example www.qubaobei.com"

net() {
  mkdir -p "$NET"
  for n in $NAMES localhost "$(hostname)"; do echo "127.0.0.1 $n"; done > "$NET/hosts"
  if [ ! -s "$NET/keystore.p12" ] || [ ! -s "$NET/truststore.p12" ] || [ ! -s "$NET/stub.crt" ]; then
    rm -f "$NET/keystore.p12" "$NET/truststore.p12" "$NET/stub.crt"
    local san
    san="$(printf 'dns:%s,' $NAMES localhost)ip:127.0.0.1"
    keytool -genkeypair -alias stub -storetype PKCS12 -keystore "$NET/keystore.p12" -storepass "$PASS" \
      -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub backend" -ext EKU=serverAuth -ext "SAN=$san" 2>/dev/null
    keytool -exportcert -rfc -alias stub -keystore "$NET/keystore.p12" -storepass "$PASS" -file "$NET/stub.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stub -storetype PKCS12 -keystore "$NET/truststore.p12" -storepass "$PASS" \
      -file "$NET/stub.crt" 2>/dev/null
  fi
}

build() {
  if [ ! -f "$CLS" ] || [ ! -d "$SRV/target/lib" ] || [ -n "$(find "$SRV/src" "$SRV/pom.xml" -newer "$CLS")" ]; then
    (cd "$SRV" && { mvn -B -q -o package >/dev/null 2>&1 || mvn -B -q package >&2; })
  fi
}

up() {
  curl -s -o /dev/null --max-time 2 http://127.0.0.1:80/agreement.html &&
    curl -s -o /dev/null --max-time 2 --cacert "$NET/stub.crt" --resolve api.backend.example:443:127.0.0.1 \
      https://api.backend.example/agreement.html
}

start() {
  net
  build
  if [ -s "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then
    # a keystore made (target/ was cleaned) or a server built after the start needs a restart
    if [ "$NET/keystore.p12" -nt "$PID" ] || [ "$CLS" -nt "$PID" ]; then stop; else echo "stub server already running (pid $(cat "$PID"))"; return 0; fi
  fi
  nohup java -Djava.awt.headless=true -cp "$SRV/target/classes:$SRV/target/lib/*" stubserver.StubServer \
    "$NET/keystore.p12" "$PASS" "$SRV/data" > "$LOG" 2>&1 < /dev/null &
  local pid=$!
  echo "$pid" > "$PID"
  for _ in $(seq 1 60); do
    if up; then echo "stub server up (pid $pid, log $LOG)"; return 0; fi
    if ! kill -0 "$pid" 2>/dev/null; then break; fi
    sleep 0.5
  done
  echo "stub server did not start; its log:" >&2
  cat "$LOG" >&2
  stop
  return 1
}

stop() {
  [ -s "$PID" ] || return 0
  local pid
  pid="$(cat "$PID")"
  kill "$pid" 2>/dev/null || true
  for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
  kill -9 "$pid" 2>/dev/null || true
  rm -f "$PID"
}

jvmargs() {
  echo "-Djdk.net.hosts.file=$NET/hosts -Djavax.net.ssl.trustStore=$NET/truststore.p12" \
    "-Djavax.net.ssl.trustStorePassword=$PASS -Djavax.net.ssl.trustStoreType=PKCS12"
}

case "${1:-}" in
  net|start|stop|jvmargs) "$1" ;;
  *) echo "usage: $0 net|start|stop|jvmargs" >&2; exit 2 ;;
esac
