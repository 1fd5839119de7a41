#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout. Installs what the tests need when it
# is absent, starts the local services they use, and stops them again at the end.
set -euo pipefail
cd "$(dirname "$0")"
source ./env.sh

# AWS collector tests: moto_server on a fixed local port for the run, with dummy credentials; the
# AWS SDK in the test JVM finds it through AWS_ENDPOINT_URL.
MOTO_PORT=5055
mkdir -p 001_org/target
moto_server -H 127.0.0.1 -p "$MOTO_PORT" >001_org/target/moto.log 2>&1 &
MOTO_PID=$!
trap 'kill "$MOTO_PID" 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  curl -s -o /dev/null "http://127.0.0.1:$MOTO_PORT/moto-api/" && break
  sleep 0.2
done
export AWS_ENDPOINT_URL="http://127.0.0.1:$MOTO_PORT" AWS_ACCESS_KEY_ID=test AWS_SECRET_ACCESS_KEY=test AWS_REGION=us-east-1

mvn -B -ntp verify
