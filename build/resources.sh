#!/bin/bash
# Puts the support library's AAR classes on the class path and makes R and the resource
# package with aapt (see pom.xml). Args: the build directory, framework-res.apk.
# Each step runs only when its output is missing or older than its inputs.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/aapt" "$target/aapt"
extract() { # aar, classes dir
  local name; name="$(basename "$1" .aar)"; local dir="$target/aar-res/$name"
  local marker="$2/.aar-$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir.tmp"; unzip -q -o "$1" -d "$dir.tmp"; mv "$dir.tmp" "$dir"
  fi
  [ -f "$marker" ] && return 0
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do # 11: a jar with no classes
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  touch "$marker"
}
res=(); packages=()
for aar in "$target"/aars/compile/*.aar; do
  [ -f "$aar" ] || continue
  extract "$aar" "$target/classes"
  dir="$target/aar-res/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && extract "$aar" "$target/test-classes"
done
out="$target/aapt/resources.ap_"
if [ -f "$out" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" -newer "$out" -print -quit)" ]; then
  exit 0
fi
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
tmp="$target/aapt/tmp.$$"; mkdir -p "$tmp/java"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" "${extra[@]}" -A "$base/src/main/assets" -I "$framework" \
  -J "$tmp/java" -F "$tmp/resources.ap_"
cp -r "$tmp/java/." "$target/generated-sources/aapt/"
mv -f "$tmp/resources.ap_" "$out"
rm -rf "$tmp"
