#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies that Maven copied to
# target/aars, puts their classes on the class path and makes R and the resource apk with aapt v1.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=$1; T=target; X=$T/aar-x
mkdir -p $X $T/classes $T/test-classes $T/generated-sources/r $T/android
res=(); pkgs=(org.velvovia.himnarioutilities)
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar); d=$X/$name
  out=$T/classes
  if [[ $aar == $T/aars/test/* ]]; then [ -f $T/aars/main/$name.aar ] && continue; out=$T/test-classes; fi
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out -x 'META-INF/*' 2>/dev/null; done
  [ $out = $T/classes ] && [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$FW" -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/android/resources.ap_
