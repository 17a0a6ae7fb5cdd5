#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs.
#  1. unpacks each target/aars/*.aar and target/test-aars/*.aar, puts their classes.jar (+ libs/*.jar)
#     contents into target/classes resp. target/test-classes (Maven puts no AAR on a class path)
#  2. compiles src/main/res + every AAR's res/ with Debian's aapt into
#     - target/generated-sources/r: R.java for the app and for every AAR package with an R.txt
#     - target/resources.ap_: resources.arsc + compiled xml + assets, loaded by Robolectric
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")/../.."
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "aapt.sh: need 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }

x() { # x ARCHIVE DIR: extract ARCHIVE into DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$(realpath "$OLDPWD/$1")"); fi
}
res=(-S src/main/res)
pkgs=()
for pair in aars:target/classes test-aars:target/test-classes; do
  dir=target/${pair%%:*} out=${pair#*:}
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && x "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && x "$j" "$out"; done
    [ "$dir" = target/aars ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
  done
done
rm -f target/classes/META-INF/MANIFEST.MF target/test-classes/META-INF/MANIFEST.MF

gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$FW" \
  -J "$gen" -F target/resources.ap_ "${extra[@]}"
