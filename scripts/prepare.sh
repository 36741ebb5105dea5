#!/bin/bash
# Run by Maven (initialize): unpacks the AARs that maven-dependency-plugin copied to target/aars, links the app's and
# the AARs' resources with Debian's aapt (R classes and target/resources.ap_ for Robolectric), and copies the first
# commit's sources, less those listed in scripts/out-of-build.txt, to target/src-main for both compilers.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. AARs: res (with <id .../> rewritten for this aapt) and classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
      find "$dir/res" -path '*/values*/*.xml' -print0 |
        xargs -0 -r sed -i -E 's#<attr name="android:lStar"/>##g; s#<attr format="[^"]*" name="android:#<attr name="android:#g; s#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">\s*</id>#<item type="id" name="\1"/>#g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
    done
    rm -f $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
    touch "$dir/.done"
  fi
done

# the AARs only the tests use (androidx.test): their classes go to the test class path
for aar in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qo $T/test-aar.jar -d $T/test-classes -x 'META-INF/*'
done
rm -f $T/test-aar.jar

# 2. the first commit's sources less the list of files not in the build yet
rm -rf $T/src-main; mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort |
  { grep -vxF -f ../../../scripts/out-of-build.txt || true; } | tar -cf - -T -) | tar -xf - -C $T/src-main

# 3. resources and assets: the app's first, then each AAR's; R for the app, the AARs' packages and the code's own R packages
res_args=(-S src/main/res)
pkgs="com.dalvario:com.coloros.directui:com.oplus.supertext.ostatic:com.support.appcompat"
for dir in $T/aar/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && res_args+=(-A "$dir/assets")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -F $T/resources.ap_ --extra-packages "$pkgs"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31), which the API 29 framework aapt links
# against lacks: put the platform attribute (0x01010647) back into the generated styleable
find $T/generated-sources/r -name R.java -print0 | xargs -0 perl -0pi -e '
  s/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f,) /$1 0x01010647, /;
  s/ColorStateListItem_alpha = 2;/ColorStateListItem_alpha = 3;/;
  s/ColorStateListItem_lStar = 3;/ColorStateListItem_lStar = 4; public static final int ColorStateListItem_android_lStar = 2;/'

# 4. Robolectric reads the manifest and the linked resources from here
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.coloros.sylabex
android_merged_assets=$PWD/src/main/assets
EOF
