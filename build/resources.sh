#!/bin/bash
# Puts the support library's AAR classes on the class path and makes R and the resource
# package with aapt (see pom.xml). Args: the build directory, framework-res.apk.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res" "$target/generated-sources/aapt" "$target/aapt"
extract() { # aar, classes dir
  local name; name="$(basename "$1" .aar)"; local dir="$target/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do # 11: a jar with no classes
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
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
extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" "${extra[@]}" -A "$base/src/main/assets" -I "$framework" \
  -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_"
