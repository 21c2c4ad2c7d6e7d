#!/bin/sh
# Unpacks every AAR of target/aar into target/classes and builds R and resources.ap_ with aapt.
# Run by the pom in target/aar: $1 project dir, $2 classes dir, $3 build dir.
set -e
base="$1"; classes="$2"; build="$3"
res=""; pkgs=""
for f in *.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || { mkdir "$d"; (cd "$d" && jar xf "../$f"); }
  [ -f "$d/classes.jar" ] && (cd "$classes" && jar xf "$build/aar/$d/classes.jar")
  for l in "$d"/libs/*.jar; do [ -f "$l" ] && (cd "$classes" && jar xf "$build/aar/$l"); done
  rm -rf "$classes/META-INF"
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" $res \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/r" -F "$build/resources.ap_"
