#!/usr/bin/env bash
# Starts the score-server stand-in (stubs/) and the game in MicroEmulator at 320x240.
# Without a display it starts Xvfb (Debian package xvfb) on :99 first.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8099}
mvn -q -DskipTests package dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory=target/lib
java stubs/ScoreServer.java "$PORT" &
PIDS=$!
for i in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break; sleep 0.1; done
if [ -z "$DISPLAY" ]; then
	Xvfb :99 -screen 0 1024x768x24 &
	PIDS="$PIDS $!"
	export DISPLAY=:99
fi
trap 'kill $PIDS 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "target/lib/*:target/classes" \
	org.microemu.app.Main --resizableDevice 320 240 --quit Core.GMain
