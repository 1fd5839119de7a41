#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout. Installs what the tests need when it
# is absent, starts the local services they use, and stops them again at the end.
set -euo pipefail
cd "$(dirname "$0")"
source ./env.sh

# What was started is stopped again on exit, whichever way the script ends.
cleanup=()
trap 'for step in "${cleanup[@]}"; do eval "$step"; done' EXIT

# PostgreSQL for the JDBC tests: Debian's server, run on 127.0.0.1 from a throwaway data directory
# with password login; the tests read where it is from the KOS_TEST_POSTGRES_* variables.
if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
  if [ "$(id -u)" != 0 ]; then
    echo "PostgreSQL is needed: apt-get install -y postgresql (as root)" >&2
    exit 1
  fi
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
pg_dir=$(mktemp -d)
export KOS_TEST_POSTGRES_HOST=127.0.0.1 KOS_TEST_POSTGRES_PORT=${KOS_TEST_POSTGRES_PORT:-55432} KOS_TEST_POSTGRES_USER=kos KOS_TEST_POSTGRES_PASSWORD=kos-test-password
as_postgres() {
  # The server refuses to run as root, so root runs it as the postgres user.
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}
echo "$KOS_TEST_POSTGRES_PASSWORD" > "$pg_dir/password"
if [ "$(id -u)" = 0 ]; then chown -R postgres "$pg_dir"; fi
as_postgres "$pg_bin/initdb" -D "$pg_dir/data" -U "$KOS_TEST_POSTGRES_USER" --pwfile="$pg_dir/password" --auth=scram-sha-256 -E UTF8 >/dev/null
cleanup+=('as_postgres "$pg_bin/pg_ctl" -D "$pg_dir/data" -m fast stop >/dev/null 2>&1 || true; rm -rf "$pg_dir"')
as_postgres "$pg_bin/pg_ctl" -D "$pg_dir/data" -l "$pg_dir/server.log" -w \
  -o "-p $KOS_TEST_POSTGRES_PORT -c listen_addresses=$KOS_TEST_POSTGRES_HOST -k $pg_dir" start >/dev/null

# AWS collector tests: moto_server on a fixed local port for the run, with dummy credentials; the
# AWS SDK in the test JVM finds it through AWS_ENDPOINT_URL.
MOTO_PORT=${MOTO_PORT:-5055}
mkdir -p 001_org/target
moto_server -H 127.0.0.1 -p "$MOTO_PORT" >001_org/target/moto.log 2>&1 &
MOTO_PID=$!
cleanup+=('kill "$MOTO_PID" 2>/dev/null || true')
for _ in $(seq 50); do
  curl -s -o /dev/null "http://127.0.0.1:$MOTO_PORT/moto-api/" && break
  sleep 0.2
done
export AWS_ENDPOINT_URL="http://127.0.0.1:$MOTO_PORT" AWS_ACCESS_KEY_ID=test AWS_SECRET_ACCESS_KEY=test AWS_REGION=us-east-1

mvn -B -ntp verify
