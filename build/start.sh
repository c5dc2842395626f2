#!/usr/bin/env bash
# Starts the stand-in backend, then the app under Robolectric: bash build/start.sh [Activity] [key=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
activity=${1:-PrePareActivity}
shift || true
extras=$(IFS=';'; echo "$*")
stubs/server/setup.sh start
run() {
  mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    "-Dstart.activity=$activity" "-Dstart.extras=$extras" "-Drobolectric.graphicsMode=$1" 2>&1 |
    grep -vE '^(Invalid ID|\[Robolectric\] WARN)'
}
# Native graphics (for the screenshot) loads on x86_64 only; elsewhere it runs without it.
run NATIVE | tee target/start.log | grep -vE '^\s+at |^\[ERROR\]' || true
if grep -q 'nativeruntime\|UnsatisfiedLinkError' target/start.log && ! grep -q '^resumed activity' target/start.log; then
  run LEGACY
fi
