#!/bin/bash
# While files are still excluded from the build (pom.xml's one <excludes> list), the build
# reads the sources of src/main/java that are not in that list, linked into target/kt-src.
# Goes when the exclude list is empty.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/kt-src; mkdir -p target/kt-src
excluded=$(sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' pom.xml)
(cd src/main/java && find . -name '*.kt' -o -name '*.java') | sed 's#^\./##' | while read -r f; do
  grep -qxF "$f" <<<"$excluded" && continue
  mkdir -p "target/kt-src/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "target/kt-src/$f"
done
