#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. copies src/main/java and stubs/, less the paths listed in build-exclude.txt, to
#     target/included-src;
#  2. unpacks the AAR libraries: classes onto the class path, resources beside them;
#  3. compiles src/main/res with the libraries' resources (Debian's aapt) into R classes and the
#     resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$T/included-src"
mkdir -p "$T/included-src"
cp -r src/main/java/. "$T/included-src/"
cp -r stubs/. "$T/included-src/"
sed 's/\s*#.*//' build-exclude.txt | while read -r p; do
  if [ -n "$p" ]; then rm -rf "$T/included-src/${p#stubs/}"; fi
done

# 2. AARs
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$T/aar/$name"
    if [ ! -d "$out" ]; then
      mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
      if [ -d "$out/res" ]; then
        find "$out/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$out/res" -name '*.xml' ! -path '*values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
      fi
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
    done
  done
  return 0
}
mkdir -p "$T/classes" "$T/test-classes"
# play-services-ads-identifier is no longer a dependency (its client is a stand-in in stubs/): drop
# what earlier builds copied and unpacked of it, which would shadow the stand-in.
rm -rf "$T"/aars/play-services-ads-identifier-* "$T"/test-aars/play-services-ads-identifier-* \
  "$T"/test-classes/com/google/android/gms/ads/identifier "$T"/test-classes/com/google/android/gms/internal/ads_identifier
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

# 3. resources
args=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  # the support library's resources clash with androidx's in aapt: its R classes only (older versions)
  case "$pkg" in android.support.*|android.arch.*|com.cocosw.*) ;; *) [ -d "$d/res" ] && args+=(-S "$d/res") ;; esac
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$pkg")
  fi
done
rm -rf "$T/generated-sources/aapt"
mkdir -p "$T/generated-sources/aapt"
aapt package -f --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -m -J "$T/generated-sources/aapt" \
  --custom-package com.ldf.elle.view --extra-packages "$(IFS=:; echo "io.fenteno:com.ldf.elle:com.ldf.lamosel:${pkgs[*]}")" \
  -F "$T/resources.ap_"

mkdir -p "$T/generated-test-resources/com/android/tools"
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ldf.elle.view
PROPS
