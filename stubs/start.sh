#!/usr/bin/env bash
# Starts the program: builds it, then runs host.StartApp, which starts the stand-in server and
# launches the manifest's launcher activity under Robolectric, prints the screen and saves a PNG.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
    -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" host.StartApp
