#!/bin/sh
# The app's start: builds it, then runs it in Robolectric from its manifest, driven by standard input (README).
set -e
cd "$(dirname "$0")"
T=${BUILD_DIR:-target}
mvn -q -B -Dbuild.dir="$T" test-compile dependency:build-classpath -Dmdep.outputFile="$T/test-classpath.txt"
exec java $JAVA_OPTS -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -Djava.library.path="$T/native" \
  -cp "$T/test-classes:$T/classes:$(cat "$T/test-classpath.txt")" \
  org.junit.runner.JUnitCore com.brivetor.stv.colortv.poplive.${1:-AppConsole}
