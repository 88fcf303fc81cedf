#!/usr/bin/env bash
# Android steps of the Maven build (pom.xml calls it), with Debian's aapt in place of the Android
# Gradle plugin:
#   resources       puts the unpacked AARs' classes into target/classes, compiles src/main/res with
#                   every AAR's res into target/app.apk (what Robolectric loads) and writes R.java for
#                   the app (final ids) and for every library package.
#   kotlin-classes  copies the Kotlin compiler's output into target/classes before javac runs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
case "$1" in
resources)
  mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
  res=(-S src/main/res) pkgs=()
  for a in "$T"/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)/
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
    if [ -d "$d"res ]; then
      # aapt 0.2 refuses <id name="…"/> in values files
      { grep -rlZ '<id name=' "$d"res || true; } | xargs -0r sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g'
      res+=(-S "$d"res)
    fi
    p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  done
  rm -rf "$T/classes/META-INF"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/app.apk"
  # aapt 0.2 refuses the non-ASCII asset names (json/精选.json), so the assets are added afterwards
  (cd src/main && jar uMf "$T/app.apk" assets)
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.teldarel.change.tubiao
EOF
  ;;
kotlin-classes)
  cp -r "$T/kotlin-classes/." "$T/classes/"
  ;;
esac
