#!/usr/bin/env bash
# Starts the program: the stand-in server on 127.0.0.1:${PORT:-18080}, then the app's launcher
# activity under Robolectric; prints the texts on screen and saves target/screen.png.
set -u
cd "$(dirname "$0")/.."
PORT=${PORT:-18080}
java stubs/server/StubServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
