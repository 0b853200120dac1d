#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root.
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/ and puts its
#    classes.jar (and libs/*.jar) into target/classes;
# 2. builds the bundled database: each src/main/sql/NAME.sql becomes the asset NAME (sqlite3);
# 3. compiles the AARs' and the app's resources with Debian's aapt2 and links them against
#    framework-res.apk (API 29): target/generated-sources/r/**/R.java and target/resources.ap_,
#    which Robolectric reads through src/test/resources/com/android/tools/test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# library packages whose R class is hand-kept in src/main/java: aapt2 must not generate them
KEPT='^(androidx\.cardview|androidx\.browser|androidx\.lifecycle\.viewmodel\.ktx)$'
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v sqlite3 >/dev/null || { echo "sqlite3 missing: apt-get install sqlite3" >&2; exit 1; }
rm -rf $T/aar-x $T/flat $T/generated-sources/r $T/assets && mkdir -p $T/aar-x $T/flat $T/classes $T/generated-sources/r $T/assets
for sql in src/main/sql/*.sql; do sqlite3 "$T/assets/$(basename "$sql" .sql)" < "$sql"; done
overlays=() pkgs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar) d=$T/aar-x/$n
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && ! [[ $pkg =~ $KEPT ]] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  aapt2 compile --dir "$d/res" -o $T/flat/$n.zip
  overlays+=(-R $T/flat/$n.zip)
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt2 link -o $T/resources.ap_ -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" -R $T/flat/app.zip -A $T/assets \
  --java $T/generated-sources/r --extra-packages "$extra"
