#!/bin/sh
# The app's start: builds it, then runs it in Robolectric from its manifest, driven by standard input (README).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt
exec java $JAVA_OPTS -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -cp target/test-classes:target/classes:$(cat target/test-classpath.txt) \
  org.junit.runner.JUnitCore com.brivetor.stv.colortv.poplive.${1:-AppConsole}
