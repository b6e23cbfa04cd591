#!/bin/sh
# Links src/main/res with the libraries' res through Debian's aapt into target/res.ap_ and R.java.
set -e
rm -rf target/aar-x target/gen
mkdir -p target/aar-x target/gen
res=""
pkgs=""
for aar in target/aar/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/res.ap_ \
  --extra-packages "${pkgs#:}"
