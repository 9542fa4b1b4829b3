#!/bin/bash
# Compiles an app's res/ together with the res/ folders of its AARs with aapt 1 (Debian's, from Android 10),
# writes the app's R.java, one small R.java per AAR package (gen-lib-r.py) and a resource apk for Robolectric.
#
# usage: aapt-package.sh MANIFEST APP_RES_DIR AAR_RES_ROOT FRAMEWORK_APK GEN_DIR OUT_APK [ASSETS_DIR] [MIRROR_PACKAGES] [AAR_ASSETS_ROOT]
#   AAR_RES_ROOT: the tree that sanitize-aar-res.py wrote (one folder per AAR: AndroidManifest.xml, R.txt, res/)
#   FRAMEWORK_APK: the framework table to link against (-I): Debian's /usr/share/android-framework-res/framework-res.apk
#                  (API 29); give the same file to sanitize-aar-res.py --framework
#   AAR_ASSETS_ROOT: the unpacked AARs; each non-empty assets/ folder there joins the app's assets (e.g. the time-zone data)
set -euo pipefail
manifest=$1 appres=$2 aarroot=$3 framework=$4 gen=$5 out=$6 assets=${7:-} mirror=${8:-} aarassets=${9:-}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$gen" "$(dirname "$out")"
args=()
[ -n "$assets" ] && [ -d "$assets" ] && args+=(-A "$assets" -0 tflite)
if [ -n "$aarassets" ] && [ -d "$aarassets" ]; then
  while IFS= read -r a; do [ -n "$(ls -A "$a")" ] && args+=(-A "$a"); done < <(find "$aarassets" -type d -name assets | sort)
fi
# aapt 1 takes the first -S that has a resource: the app's own res, then the AARs in sorted path order
while IFS= read -r m; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
done < <(find "$aarroot" -name AndroidManifest.xml | sort)
rm -f "$out"
rc=0
# no --no-crunch: aapt 1 compiles nine-patches (their stretch and padding marks into a chunk) only when it crunches
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" -S "$appres" "${args[@]}" -J "$gen" -F "$out" > "$out.log" 2>&1 || rc=$?
grep -v '^nothing matches overlay file' "$out.log" >&2 || true
[ "$rc" = 0 ] || { echo "aapt failed ($rc), see $out.log" >&2; exit 1; }
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
python3 "$here/gen-lib-r.py" "$gen/${pkg//.//}/R.java" "$pkg" "$aarroot" "$gen" "$mirror"
