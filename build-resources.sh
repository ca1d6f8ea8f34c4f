#!/bin/bash
# Build step run by Maven at generate-sources (see pom.xml):
#  - puts each AAR's classes on the class path (target/classes),
#  - links the app's resources with every AAR's res/ through Debian's aapt, generating R for the
#    app and for each library package that reads its own R, and the resource APK Robolectric loads,
#  - writes Robolectric's test_config.properties,
#  - makes the backend stand-in's TLS certificate and the hosts file that sends the app's hosts
#    to this machine.
set -euo pipefail
TARGET="$1"
ADDRESS="${2:-127.0.0.1}"
BASE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.cynoro.cynoro2
HOSTS="club.example members.example accidents.example fuelclub.example scanhost.example"

mkdir -p "$TARGET/classes" "$TARGET/generated-sources/r" "$TARGET/aar-x"
res_args=()
packages=()
for aar in "$TARGET"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$TARGET/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  if [ ! -f "$dir/.classes-done" ] || [ ! -d "$TARGET/classes/META-INF" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF'
    done
    touch "$dir/.classes-done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done
mkdir -p "$TARGET/classes/META-INF"

extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

backend="$TARGET/backend"
mkdir -p "$backend"
: > "$backend/hosts"
for h in $HOSTS; do echo "$ADDRESS $h" >> "$backend/hosts"; done
if [ ! -f "$backend/trust.p12" ]; then
  san="$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=backend stand-in" -ext "SAN=${san%,}" -storetype PKCS12 \
    -keystore "$backend/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore "$backend/server.p12" -storepass changeit \
    -file "$backend/backend.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$backend/backend.cer" -storetype PKCS12 \
    -keystore "$backend/trust.p12" -storepass changeit >/dev/null 2>&1
fi
