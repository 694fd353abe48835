#!/bin/bash
# Android resources for a plain-Maven build; run by exec-maven-plugin in generate-sources.
# in : target/aar/*.aar (copied by maven-dependency-plugin in initialize), src/main/{AndroidManifest.xml,res,assets}
# out: target/classes/ (classes of every AAR), target/generated-sources/aapt/**/R.java, target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
T=target; GEN=$T/generated-sources/aapt
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/classes $GEN
res=(-S src/main/res)   # app first: on a clash the left-most -S wins
pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # aapt2-only spellings that aapt v1 rejects, rewritten to what aapt v1 reads (same resources):
    #  <id name="x"/> -> <item type="id" name="x"/>                           (lifecycle 2.3, savedstate 1.1)
    #  <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>  (constraintlayout 2.0)
    #  "@id/x" used above the "@+id/x" that defines it -> "@+id/x"             (material 1.4 layouts)
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/"@id\//"@+id\//g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  # a library with an R.txt uses its own R class: have aapt write one for its package too
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $GEN --extra-packages "$extra" -F $T/resources.ap_
