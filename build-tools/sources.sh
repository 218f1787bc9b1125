#!/usr/bin/env bash
# Copies the sources that the build compiles (src/main/java and stubs/, less the exclusion list that
# pom.xml passes in EXCLUDED, one path a line, relative to src/main/java or stubs/) into
# $BUILD_DIR/sources, the one folder that kotlinc and javac read.
set -euo pipefail
BASEDIR=${BASEDIR:?}
BUILD_DIR=${BUILD_DIR:?}
OUT=$BUILD_DIR/sources
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$BASEDIR/src/main/java/." "$OUT/"
[ -d "$BASEDIR/stubs" ] && cp -r "$BASEDIR/stubs/." "$OUT/"
n=0
while IFS= read -r path; do
  path=$(echo "$path" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//')
  [ -n "$path" ] || continue
  [ -e "$BASEDIR/src/main/java/$path" ] || [ -e "$BASEDIR/stubs/$path" ] || echo "sources.sh: warning: excluded file $path does not exist" >&2
  rm -f "$OUT/$path"
  n=$((n + 1))
done <<< "${EXCLUDED:-}"
echo "sources.sh: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files, $n excluded"
