#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# and has Debian's aapt make R (for the app's and the libraries' packages) and the resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/generated-sources/r $T/test-classes/com/android/tools
unpack() { # aar, classes folder
  local d=$T/aar/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    [ -d "$d/res" ] && grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || true; done
  fi
  echo "$d"
}
RES=(); PKGS=(com.yr.agora com.yr.base com.yr.discovermodule com.yr.homemodule com.yr.homemodule.home com.yr.loginmodule com.yr.player com.yr.privatemodule com.yr.uikit com.yr.update com.netease.nim.uikit)
for a in $T/aars/*.aar; do
  d=$(unpack "$a" $T/classes)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
for a in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" $T/aar-test-classes >/dev/null
done
APP_RES=(-S src/main/res); [ -d stubs/res ] && APP_RES+=(-S stubs/res)
[ -d src/main/assets ] && APP_RES+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${APP_RES[@]}" "${RES[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx com.renbevo.mylive | paste -sd:)"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renbevo.mylive
P
# The files of src/main/java and stubs/ that pom.xml's exclude list leaves in, linked for javac and
# Kotlin (Kotlin has no exclude list)
python3 - "${1:-}" <<'PY'
import os, re, sys, shutil
pats = [p.strip() for p in sys.argv[1].split(',') if p.strip()]
def rx(p):
    return re.compile('^' + re.escape(p).replace(r'\*\*/', '(?:.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*') + '$')
rxs = [rx(p) for p in pats]
out = 'target/included-sources'
shutil.rmtree(out, ignore_errors=True); os.makedirs(out)
for top in ('src/main/java', 'stubs'):
    for root, _, files in os.walk(top):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), top)
            if f.endswith(('.java', '.kt')) and not any(r.match(rel) for r in rxs):
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                os.symlink(os.path.abspath(os.path.join(root, f)), os.path.join(out, rel))
PY
