#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into target/aar,
# puts their classes on the class path (target/classes), links the app's and the libraries' resources with
# Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    # aapt 10 reads <id name=".."/> in values only as <item type="id" name=".."/>
    [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telsavel.videomaker
PROPS
# The content-server stand-in's TLS certificate for the config and song-list hosts, and a trust store that holds it.
if [ ! -f "$T/content-trust.p12" ]; then
  keytool -genkeypair -alias content -keyalg RSA -keysize 2048 -validity 3650 -dname CN=appconfig.example \
    -ext SAN=dns:appconfig.example,dns:songs.example -keystore "$T/content-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias content -keystore "$T/content-server.p12" -storepass changeit -file "$T/content-server.crt"
  keytool -importcert -noprompt -alias content -file "$T/content-server.crt" -keystore "$T/content-trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
# A small sample of device media for the start command: photos in two folders, a short video, a short song.
M=$T/sample-media
if [ ! -d "$M" ] && command -v ffmpeg > /dev/null; then
  mkdir -p "$M/Camera" "$M/Pictures" "$M/Movies" "$M/Music"
  ffmpeg -v error -y -f lavfi -i testsrc=size=640x480:rate=1 -frames:v 3 "$M/Camera/photo_%d.jpg"
  ffmpeg -v error -y -f lavfi -i smptebars=size=480x640:rate=1 -frames:v 1 "$M/Pictures/bars.jpg"
  ffmpeg -v error -y -f lavfi -i testsrc=size=320x240:rate=15 -f lavfi -i sine=frequency=330 -t 2 \
    -c:v libx264 -pix_fmt yuv420p -c:a aac -shortest "$M/Movies/clip.mp4"
  ffmpeg -v error -y -f lavfi -i sine=frequency=523:duration=3 -c:a libmp3lame -b:a 64k "$M/Music/tone.mp3"
fi
