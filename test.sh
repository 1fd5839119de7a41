#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout. Installs what the tests need when it
# is absent, starts the local services they use, and stops them again at the end.
set -euo pipefail
cd "$(dirname "$0")"
source ./env.sh
mvn -B -ntp verify
