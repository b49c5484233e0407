#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/,
# puts their classes on the classpath and compiles src/main/res with theirs through Debian's aapt
# into R classes (the app's and each library's package) and the resources APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar merged-assets && mkdir -p aar classes test-classes merged-assets generated-sources/r
res=() pkgs=()
for kind in aar-files aar-files-test; do
  for f in "$kind"/*.aar; do
    d=aar/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    unzip -qo "$f" -d "$d"
    out=classes; [ "$kind" = aar-files ] || out=test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    [ "$kind" = aar-files ] || continue
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    # The support library's attrs clash with androidx.core's; its package still gets an R.
    case "$d" in aar/com.android.support.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
    [ -d "$d/assets" ] && cp -r "$d/assets/." merged-assets/
  done
done
cp -r ../src/main/assets/. merged-assets/
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A merged-assets -J generated-sources/r -F resources.ap_
