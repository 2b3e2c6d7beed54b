#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes into target/classes, test AARs into
# target/test-classes) and has Debian's aapt generate R from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar; rm -rf "$out"; mkdir -p "$out" target/classes target/test-classes target/assets target/generated-sources/r
res=(); pkgs=()
unpack() { # $1: list file of AAR paths, $2: classes folder
  tr ':' '\n' < "$1" | grep '\.aar$' | sort -u | while read -r aar; do
    d="$out/$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    [ -d "$d/assets" ] && cp -r "$d/assets/." target/assets/
    echo "$d"
  done
}
unpack target/aars.txt target/classes > target/aar-dirs.txt
unpack target/test-aars.txt target/test-classes > /dev/null
while read -r d; do
  if [ -d "$d/res" ]; then
    # aapt1 does not read three aapt2-only spellings.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done < target/aar-dirs.txt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A target/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
