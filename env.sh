# Sourced by the scripts: picks the Temurin 25 JDK, whatever the machine's architecture.
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk* 2>/dev/null | head -n 1)
if [ -z "$JAVA_HOME" ]; then
  echo "The Temurin 25 JDK is needed (/usr/lib/jvm/temurin-25-jdk*)" >&2
  exit 1
fi
export JAVA_HOME
export PATH="$JAVA_HOME/bin:$PATH"
