#!/bin/sh
# Called by exec-maven-plugin in generate-sources.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     (plexus-archiver has no 'aar' unarchiver, so maven-dependency-plugin cannot unpack them);
#  2. expands each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test AARs such as androidx.test:monitor): both folders are on
#     Maven's class paths, while an .aar never is;
#  3. runs Debian's aapt over the app res (which the livedetect package shares) and every main AAR's res, writing
#     R.java for the app package, com.dallanex.livedetect and every AAR's package, and the
#     resource apk that Robolectric loads (android_resource_apk in test_config.properties).
# usage: android-prep.sh <project.basedir> <project.build.directory> <java.home>
set -eu
BASE="$1"
OUT="$2"
JAR="$3/bin/jar"
[ -x "$JAR" ] || JAR="$3/../bin/jar"
[ -x "$JAR" ] || JAR=jar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RDIR="$OUT/generated-sources/r"
APKDIR="$OUT/aapt"

command -v aapt >/dev/null 2>&1 || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

expand_aars() { # $1 = main|test, $2 = class output folder
    src="$OUT/aar-files/$1"
    dst="$OUT/aar/$1"
    rm -rf "$dst"
    mkdir -p "$dst" "$2"
    [ -d "$src" ] || return 0
    for f in "$src"/*.aar; do
        [ -f "$f" ] || continue
        name=$(basename "$f" .aar)
        mkdir -p "$dst/$name"
        (cd "$dst/$name" && "$JAR" xf "$f" classes.jar res AndroidManifest.xml libs)
        for j in "$dst/$name/classes.jar" "$dst/$name"/libs/*.jar; do
            [ -f "$j" ] || continue
            (cd "$2" && "$JAR" xf "$j")
        done
    done
    rm -f "$2/META-INF/MANIFEST.MF"
}
expand_aars main "$OUT/classes"
expand_aars test "$OUT/test-classes"

rm -rf "$RDIR" "$APKDIR"
mkdir -p "$RDIR" "$APKDIR"

set -- -S "$BASE/src/main/res"
PKGS="com.dallanex.livedetect"
for d in "$OUT"/aar/main/*/; do
    d="${d%/}"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        set -- "$@" -S "$d/res"
    fi
    if [ -f "$d/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" \
    "$@" \
    -J "$RDIR" \
    -F "$APKDIR/resources.ap_" \
    --extra-packages "$PKGS"

echo "android-prep: R.java for $(find "$RDIR" -name R.java | wc -l) packages; resource apk $APKDIR/resources.ap_"
