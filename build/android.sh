#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# AAR classes onto the class path, R classes and the resource package (Debian's aapt),
# and the empty stand-in of the native library jinhui-encrypt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
rm -rf "$work" && mkdir -p "$work/res" "$target/classes" "$target/test-classes" "$target/native"

packages=()
resdirs=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  case "$aar" in
    */test/*) [ -e "$target/aars/main/$name.aar" ] && continue; out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  dir=$work/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 knows only the long form of an id declaration
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$dir/res")
  fi
done

# framework-res is API 29: a tiny package "android" adds the one later attribute androidx uses
lstar=$work/lstar
mkdir -p "$lstar/res/values"
cat > "$lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$lstar/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$framework" -F "$lstar/lstar.apk" >"$work/lstar.log" 2>&1 || { cat "$work/lstar.log"; exit 1; }

own=(com.solneria.template com.solneria.rn com.solneria.auth com.yongchun.library com.pushsdk)
extra=$(printf '%s\n' "${packages[@]}" "${own[@]}" | grep -vx com.obbetec.hotelAdmin | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -I "$lstar/lstar.apk" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_" 2> "$work/aapt.log" || { cat "$work/aapt.log"; exit 1; }

gcc -shared -fPIC -o "$target/native/libjinhui-encrypt.so" "$base/stubs/jinhui-encrypt.c"
