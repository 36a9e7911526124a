#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: their classes go into $1/classes, their
# resources and the app's are linked by Debian's aapt2 into $1/resources.ap_, with R classes in
# $1/generated-sources/r for the app and for every library package.
set -euo pipefail
out=$1
app=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/flat" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/flat" "$out/generated-sources/r" "$out/classes"
packages=com.evnodex.svlibraryacc
overlays=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: a jar with nothing but META-INF
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
    overlays+=(-R "$out/flat/$name.zip")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt2 compile --dir "$app/src/main/res" -o "$out/flat/app.zip"
aapt2 link --auto-add-overlay -I "$framework" --manifest "$app/src/main/AndroidManifest.xml" \
  --java "$out/generated-sources/r" --extra-packages "$packages" "${overlays[@]}" -R "$out/flat/app.zip" \
  -o "$out/resources.ap_"
