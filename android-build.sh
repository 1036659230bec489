#!/bin/bash
# Runs in generate-sources (exec-maven-plugin), after dependency:copy-dependencies put every
# AAR in target/aars/. Does by hand what the Android Gradle plugin would:
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) -> target/classes (compile + test class path)
#  2. the built-in sandbox apps shipped as assets: minimal APKs packed by aapt
#  3. aapt: R.java for the app, the library module and each AAR package, plus the resource APK
#  4. aidl -> Java
#  5. Robolectric's build-system file com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
T=$(realpath "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/android
mkdir -p "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

res=(-S src/main/res -S src/main/res-lib)   # first -S wins on duplicate names
pkgs=(com.pellanix.basecommonlib)            # the library module's own R
for a in "$T"/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$T/classes"; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
rm -rf "$T/classes/META-INF"

# built-in apps (assets): asset name, package, label; each a launcher activity and nothing else
A=$T/assets; rm -rf "$A"; mkdir -p "$A"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$A"; fi
# and, for the tests only, two apps "installed on the device" (target/test-apks)
mkdir -p "$T/test-apks"
for app in app-debug.apk:com.renyu.debug:Debug myapp.apk:com.renyu.myapp:MyApp assistant.apk:com.renyu.assistant:Assistant \
    ../test-apks/game1.apk:com.example.game1:Game1 ../test-apks/game2.apk:com.example.game2:Game2; do
  IFS=: read -r file pkg label <<<"$app"; m=$T/apk-src/$pkg; mkdir -p "$m"
  cat > "$m/AndroidManifest.xml" <<XML
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg" android:versionCode="1" android:versionName="1.0">
  <application android:label="$label"><activity android:name=".MainActivity"><intent-filter>
    <action android:name="android.intent.action.MAIN"/><category android:name="android.intent.category.LAUNCHER"/>
  </intent-filter></activity></application>
</manifest>
XML
  aapt package -f -M "$m/AndroidManifest.xml" -I "$FW" -F "$A/$file"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$A" -I "$FW" \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

for f in $(find src/main/aidl -name '*.aidl'); do aidl --lang=java -Isrc/main/aidl -o"$GEN" "$f"; done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$T/resources.ap_
android_custom_package=com.renyu.renyubox
PROPS
