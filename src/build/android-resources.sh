#!/usr/bin/env bash
# Resource step, run by Maven (antrun, generate-sources) from the project root, after
# maven-dependency-plugin has copied the AARs to target/aar/{main,test}.
#  1. each AAR's classes.jar and libs/*.jar -> target/classes (test AARs -> target/test-classes)
#  2. app res + every main AAR's res (patched for Debian's aapt) -> one aapt run:
#     library R.java sources (target/generated-sources/r) and target/zenrorel-resources.apk
#  3. check the app ids in src/main/java/com/zenrorel/app/R.java, drop aapt's app R
#  4. com/android/tools/test_config.properties for Robolectric
set -euo pipefail
ROOT=$(pwd)
T=$ROOT/target
GEN=$T/generated-sources/r
WORK=$T/aapt
APK=$T/zenrorel-resources.apk
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/x" "$GEN" "$T/classes" "$T/test-classes" "$T/aar/stamps"

# 1. classes
unpack() { # aar dest
  local aar=$1 dest=$2 stamp="$T/aar/stamps/$(basename "$1").$(basename "$2")"
  [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && return 0
  local x=$WORK/x/$(basename "$aar" .aar)
  rm -rf "$x"; mkdir -p "$x"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$x" 2>/dev/null || true
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  rm -rf "$x"; touch "$stamp"
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do [ -e "$aar" ] && unpack "$aar" "$T/test-classes"; done

# 2. resources: copy each main AAR's res, minus -v30+ folders, with aapt's fixes
RES_ARGS=() PKGS=()
for aar in "$T"/aar/main/*.aar; do
  name=$(basename "$aar" .aar); d=$WORK/lib/$name
  mkdir -p "$d"
  unzip -q -o "$aar" 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] || continue
  for f in "$d"/res/*; do
    if [[ $(basename "$f") =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] >= 30 )); then rm -rf "$f"; fi
  done
  find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
    s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
    s{\s*<attr name="android:lStar"\s*/>}{}g;'
  [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx com.zenrorel.app | paste -sd: -)

aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" \
  -m -J "$GEN" --extra-packages "$EXTRA" -F "$APK"

# core's ColorStateListItem lost android:lStar (API 31, unknown to this aapt): alias it to lStar
for r in $(grep -rl 'ColorStateListItem_lStar' "$GEN"); do
  perl -0pi -e 's{(public static final int ColorStateListItem_lStar\s*=\s*(\w+);)}{$1\n        public static final int ColorStateListItem_android_lStar = $2;}' "$r"
done

# 3. the committed app R must hold aapt's ids
APP_R=$GEN/com/zenrorel/app/R.java
python3 - src/main/java/com/zenrorel/app/R.java "$APP_R" <<'EOF'
import re, sys
def ids(path):
    out, cls = {}, None
    for line in open(path):
        m = re.search(r'class (\w+)\s*\{', line)
        if m: cls = m.group(1)
        m = re.search(r'\bint (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
        if m: out[(cls, m.group(1))] = int(m.group(2), 16)
    return out
mine, gen = ids(sys.argv[1]), ids(sys.argv[2])
bad = [f"R.{c}.{n}: committed 0x{v:08x}, aapt {('0x%08x' % gen[(c, n)]) if (c, n) in gen else 'none'}"
       for (c, n), v in sorted(mine.items()) if gen.get((c, n)) != v]
if bad or not mine:
    sys.exit("app R ids differ from aapt's:\n  " + "\n  ".join(bad or ["no ids read"]))
print(f"app R: {len(mine)} ids match aapt")
EOF
rm -f "$APP_R"; find "$GEN" -type d -empty -delete

# 4. Robolectric binary resources
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$APK
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.zenrorel.app
EOF
echo "resources: ${#PKGS[@]} AAR packages, $(find "$GEN" -name R.java | wc -l) R sources, $APK"
