#!/usr/bin/env bash
# Explode AARs copied by maven-dependency-plugin, put their classes on the classpath,
# run aapt (v1) to generate R.java (app + library packages) and a resource APK,
# and write Robolectric's com/android/tools/test_config.properties.
# Usage: aar-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAIN_AARS=$T/aar/main; ALL_AARS=$T/aar/all
EX=$T/aar-exploded; GEN=$T/generated-sources/r
mkdir -p "$EX" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"


# aapt 1 cannot read some things aapt2-era AARs contain; rewrite them in the exploded copy:
#  - <id name="x"/>                      -> <item type="id" name="x"/>
#  - <attr format="..." name="android:x"/> (inside declare-styleable) -> drop the format
aapt1_fixups() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
  #  - forward @id/x references to an @+id/x later in the same (overlay) file: declare every @+id as a values id
  local ids
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1/res" --include='*.xml' | sed 's/@+id\///' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$1/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done
      echo '</resources>'; } > "$1/res/values/aapt1-ids.xml"
  fi
}

explode() { # $1 = aar file, $2 = classes destination
  local a=$1 n d j
  n=$(basename "$a" .aar); d=$EX/$n
  if [ ! -f "$d/.done" ] || [ "$a" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    aapt1_fixups "$d"; touch "$d/.done"
  fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}

# 1) main (compile/runtime scope) AARs -> target/classes ; test-only AARs -> target/test-classes
for a in "$MAIN_AARS"/*.aar; do explode "$a" "$T/classes"; done
for a in "$ALL_AARS"/*.aar; do
  [ -f "$MAIN_AARS/$(basename "$a")" ] || explode "$a" "$T/test-classes"
done

# 2) resource dirs + packages of main AARs. aapt: first -S wins, later ones are overlays.
#    Priority: app, then the libraries named in AAR_PRIORITY, then the rest.
AAR_PRIORITY="qmui BaseRecyclerViewAdapterHelper glide material appcompat"
ordered=()
for p in $AAR_PRIORITY; do for a in "$MAIN_AARS"/$p-[0-9]*.aar; do [ -f "$a" ] && ordered+=("$a"); done; done
for a in "$MAIN_AARS"/*.aar; do
  skip=0; for o in "${ordered[@]}"; do [ "$o" = "$a" ] && skip=1; done
  [ $skip = 0 ] && ordered+=("$a")
done
RES_ARGS=(); PKGS=()
for a in "${ordered[@]}"; do
  d=$EX/$(basename "$a" .aar)
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

# assets: aapt 1 takes a single -A dir, so merge library assets, then the app's (app wins)
ASSETS=$T/merged-assets; rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for ((i=${#ordered[@]}-1; i>=0; i--)); do
  d=$EX/$(basename "${ordered[$i]}" .aar)
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA:org.litepal" \
  -J "$GEN" \
  -F "$T/resources.ap_"
set +x

# 3) Robolectric build-system config (read from the test classpath)
APP_PKG=$(tr '\n' ' ' < "$BASE/src/main/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
echo "aar-prep: ${#PKGS[@]} library packages with resources"
