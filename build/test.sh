#!/usr/bin/env bash
# Runs the app's tests under Robolectric against the stand-in backend (stubs/server), which is
# started first and stopped afterwards, also after a failure.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'stubs/server/setup.sh stop' EXIT
stubs/server/setup.sh start
mvn -B -ntp test "$@"
