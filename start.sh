#!/usr/bin/env bash
# Starts the program: builds, brings up the web-API replacement, boots the app in Robolectric from the
# launcher (or from the deep link given as $1), prints the texts on screen and writes a PNG of the window.
# Usage: ./start.sh [deep link]   e.g. ./start.sh merlinbirdid://identify/sound/live
# A first start lands on the sign-up; START_USER=returning ./start.sh starts as a user who registered before (Identify home).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
mvn -B -q -pl app surefire:test -Dtest=StartTheProgram -DfailIfNoTests=false \
    -Dsurefire.useFile=false -Dsurefire.redirectTestOutputToFile=false \
    -Dstart.link="${1:-}" -Dstart.user="${START_USER:-}" -Dstart.screenshot="$PWD/app/target/start-screen.png" 2>&1 | grep -E '^start:|FAIL|Tests run|ERROR' || true
echo "screenshot: $PWD/app/target/start-screen.png"
