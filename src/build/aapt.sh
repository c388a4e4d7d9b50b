#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#   aapt.sh <basedir> <build-dir> <app-package> <framework-res.apk>
# Compiles src/main/res + every unpacked AAR's res/ with Debian's aapt (v1) into
#   <build-dir>/resources.ap_                       (binary resource APK for Robolectric)
#   <build-dir>/generated-sources/aapt/**/R.java     (R for the app and for every library package)
#   <build-dir>/generated-test-resources/aapt/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; FRAMEWORK=$4
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. explode each AAR into its own folder (maven-dependency-plugin cannot unpack type 'aar')
for kind in main test; do
  dest=$OUT/aars; [ $kind = test ] && dest=$OUT/test-aars
  rm -rf "$dest"; mkdir -p "$dest"
  for f in "$OUT"/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$dest/$n"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$dest/$n"   # fast
    else (cd "$dest/$n" && jar xf "$f"); fi                                 # JDK fallback (~0.3 s per AAR)
  done
done

# 2. AAR res/ is written for AGP's resource merger + aapt2; two spellings there are rejected by
#    aapt v1 although they mean the same thing, so rewrite them (semantics unchanged):
#    - <id name="x"/>                       -> <item type="id" name="x"/>
#    - <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (format of a framework attr)
find "$OUT/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#    - aapt2 accepts forward references to an id that a later @+id in the same layout creates;
#      aapt v1 does not, so declare every id named anywhere in res/ up front (own -S folder, last).
IDS=$OUT/aapt-ids/res/values; rm -rf "$OUT/aapt-ids"; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$OUT"/aars/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed -E 's#(.*)#    <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$IDS/aapt_ids.xml"

GEN=$OUT/generated-sources/aapt
CFG=$OUT/generated-test-resources/aapt/com/android/tools
rm -rf "$GEN"; mkdir -p "$GEN" "$CFG"

RES=(-S "$BASE/src/main/res")      # first -S wins on conflicts: the app's own res
PKGS=()
for d in "$OUT"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
RES+=(-S "$OUT/aapt-ids/res")
PKGS+=(app.view)                  # eight files import app.view.R
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$OUT/empty-assets; mkdir -p "$ASSETS"; }
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
set +x
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$PKG
PROPS
echo "aapt: R.java for $PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
