#!/usr/bin/env bash
# Run by Maven in generate-sources, after dependency:copy-dependencies put the AARs in target/aars.
# Unpacks each AAR's classes onto the class paths (main into target/classes, test into
# target/test-classes) and links the app's resources with the AARs' with Debian's aapt into
# target/resources.ap_, writing the R classes of the library packages; the app's R is the committed
# R.java, its ids fixed by res/values/public.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T/aars/$scope"/*.aar; do
    d=$T/aar/$scope/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# aapt v1 rejects <id name=".."/> and a format on an android: attr inside a styleable.
find "$T/aar/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
# androidx.core needs android:attr/lStar (API 31), which framework-res.apk (API 29) lacks.
shim=$T/aar/lstar
mkdir -p "$shim/res/values"
echo '<manifest package="android"/>' > "$shim/AndroidManifest.xml"
cat > "$shim/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$shim/AndroidManifest.xml" -S "$shim/res" -F "$T/lstar.apk"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I "$FW" -I "$T/lstar.apk" -J "$T/generated-sources/r" \
  --custom-package androidx.core --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_" \
  2> >(grep -v "^ResourceType W" >&2)
