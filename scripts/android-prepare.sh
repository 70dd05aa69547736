#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin).
#   main: unzip the AARs' classes into target/classes, generate R classes and
#         the resource apk with Debian's aapt.
#   test: unzip test-only AARs' classes into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = class output folder
  mkdir -p "$2" "$T/aars"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
  done
}

if [ "${1:-}" = test ]; then
  unpack "$T/aar-test" target/test-classes
  exit 0
fi

unpack "$T/aar-main" target/classes

res_args=(-S src/main/res)
extra=()
for aar in "$T"/aar-main/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aars/$(basename "$aar" .aar)"
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt rejects <id name=...>; write it as <item type="id" ...>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
    res_args+=(-S "$d/res")
  fi
done

# framework-res (API 29) lacks android:lStar (API 31) that androidx.core uses:
# declare it with its public id in a tiny extra package.
L="$T/lstar"
mkdir -p "$L/res/values"
cat > "$L/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$L/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -F "$L/lstar.apk" >"$L/aapt.log" 2>&1 \
  || { cat "$L/aapt.log"; exit 1; }

mkdir -p "$T/gen" src/main/assets
extra_args=()
if [ ${#extra[@]} -gt 0 ]; then extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -I "$L/lstar.apk" "${extra_args[@]}" \
  -J "$T/gen" -F "$T/resources.apk" >"$T/aapt.log" 2>&1 \
  || { grep -v 'entry count' "$T/aapt.log"; exit 1; }
[ -f "$T/gen/com/bralador/pqandroid/R.java" ] || { echo "aapt made no R.java"; cat "$T/aapt.log"; exit 1; }
