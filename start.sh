#!/bin/sh
# Starts the backend stand-in with the demo data, then the app in Robolectric as Android would
# (the manifest's launcher): see src/test/kotlin/com/nortetec/redhat/AppStart.kt.
set -e
cd "$(dirname "$0")"
mkdir -p target
java stubs/server/com/nortetec/redhat/server/BackendServer.java --port 18080 --data stubs/server/demo-data.json > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q listening target/server.log; do kill -0 $server; sleep 1; done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
