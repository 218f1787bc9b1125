#!/usr/bin/env bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#
# Input: AAR files copied by maven-dependency-plugin (copy-dependencies, prependGroupId) into
#   $BUILD_DIR/aar/main/*.aar   (compile/runtime scope AARs)
#   $BUILD_DIR/aar/test/*.aar   (test-only AARs, e.g. androidx.test:monitor)
# Output:
#   - every AAR's classes.jar (and libs/*.jar) extracted into target/classes or target/test-classes
#   - R.java for the app package and for every AAR package that has resources
#                                                         -> $BUILD_DIR/generated-sources/r
#   - compiled resource apk (resources.arsc, binary XML, manifest, src/main/assets)
#                                                         -> $BUILD_DIR/android/resources.ap_
#   - com/android/tools/test_config.properties for Robolectric's binary resources mode
#                                                         -> $BUILD_DIR/generated-test-resources/robolectric
# Needs: bash, aapt (Debian package aapt), unzip, sed, awk, grep, and the JDK's jar.
set -euo pipefail

BASEDIR=${BASEDIR:?}
BUILD_DIR=${BUILD_DIR:?}
APP_PACKAGE=${APP_PACKAGE:?}
AAPT=${AAPT:-aapt}
AAPT_INCLUDE=${AAPT_INCLUDE:?}          # framework to link against (-I)
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}

AAR_MAIN=$BUILD_DIR/aar/main
AAR_TEST=$BUILD_DIR/aar/test
CLASSES=$BUILD_DIR/classes
TEST_CLASSES=$BUILD_DIR/test-classes
GEN=$BUILD_DIR/generated-sources/r
OUT=$BUILD_DIR/android
CFG=$BUILD_DIR/generated-test-resources/robolectric/com/android/tools

if [ -d "$AAPT_INCLUDE" ]; then
  # resources.arsc + AndroidManifest.xml unpacked from an android-all jar: zip them into a framework apk
  (cd "$AAPT_INCLUDE" && jar cf0M ../android-link.apk resources.arsc AndroidManifest.xml)
  AAPT_INCLUDE=$(dirname "$AAPT_INCLUDE")/android-link.apk
fi
command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$AAPT_INCLUDE" ] || { echo "android-res.sh: link include $AAPT_INCLUDE missing" >&2; exit 1; }

# aapt (v1) cannot read some things that AGP's aapt2 writes into AAR values files:
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr format="float" name="android:alpha"/> inside a declare-styleable
#    ("Attribute android:alpha has already been defined") -> drop format= on android: attrs
#  - <dimen name="x">30%</dimen> ("Fraction types not allowed")
#                                            -> <item name="x" type="dimen" format="fraction">30%</item>
#  - forward references "@id/x" to an id declared later in the file
#    ("No resource found that matches the given name") -> "@+id/x" in non-values XML
#  - translations: aapt (v1) rejects some of the libraries' translated strings ("Multiple substitutions
#    specified in non-positional format"), and the app is built in its default language: drop them
sanitize_res() {  # $1 = res dir of one unpacked AAR
  [ -d "$1" ] || return 0
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*/[a-z]+-([a-z]{2,3}(-r[A-Z]{2})?|b\+[^/]*)(-[^/]*)?' -exec rm -rf {} +
  find "$1" -name '*.xml' -type f ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -E -i \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

# Unpack each AAR into <dir>/<name>/ and put its classes.jar (+ libs/*.jar) into a class directory.
unpack_aars() {  # $1 = folder with *.aar, $2 = destination class dir
  local root=$1 dest=$2 aar dir jar
  mkdir -p "$dest"
  [ -d "$root" ] || return 0
  # drop what an earlier build unpacked: only the AARs copied by this build count
  find "$root" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
  for aar in "$root"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    # (unzip exits 11 when an AAR has no libs/ or no res/: not an error)
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] || { echo "android-res.sh: no classes.jar in $aar" >&2; exit 1; }
    sanitize_res "$dir/res"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # all of it, META-INF/*.kotlin_module included (kotlinc needs them to see Kotlin top-level functions)
      unzip -qo "$jar" -d "$dest"
    done
    rm -f "$aar"   # copy-dependencies copies it again next build; a changed version leaves nothing stale here
  done
}
# Libraries still built against the old support library (material-dialogs 0.9.6.0 names
# android.support.v7.widget.RecyclerView in its classes and layouts) are jetified first, as AGP does.
jetify_aars() {  # $1 = folder with *.aar
  local aar jar=$1/classes.jar.tmp old=()
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    unzip -p "$aar" classes.jar > "$jar" 2>/dev/null || true
    # only libraries that name no androidx class at all: AndroidX itself (and libraries built on it)
    # keep a few support-library names on purpose, e.g. android.support.v4.media.session
    if unzip -p "$jar" '*.class' 2>/dev/null | grep -a 'android/support/' > /dev/null \
        && ! unzip -p "$jar" '*.class' 2>/dev/null | grep -a 'androidx/' > /dev/null; then
      old+=("$aar")
    fi
  done
  rm -f "$jar"
  [ ${#old[@]} -eq 0 ] || java -cp "$BUILD_DIR/jetifier/*" "$BASEDIR/build-tools/Jetify.java" "${old[@]}"
}
jetify_aars "$AAR_MAIN"
jetify_aars "$AAR_TEST"
unpack_aars "$AAR_MAIN" "$CLASSES"
unpack_aars "$AAR_TEST" "$TEST_CLASSES"

# aapt2 <macro> resources (material >= 1.9): aapt (v1) has none ("Found tag macro where item is expected").
# Macros are compile-time aliases, so expand every @macro/name in place and drop the definitions.
expand_macros() {
  local script=$AAR_MAIN/macros.sed
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$AAR_MAIN"/*/res/values*/ 2>/dev/null \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$script" || true
  [ -s "$script" ] || return 0
  grep -rlZ --include='*.xml' '@macro/\|<macro ' "$AAR_MAIN"/*/res | xargs -0 -r sed -i -f "$script" -e '/<macro name=.*<\/macro>/d'
  if grep -rq --include='*.xml' '@macro/' "$AAR_MAIN"/*/res; then
    echo "android-res.sh: unexpanded @macro/ left:" >&2; grep -rn --include='*.xml' '@macro/' "$AAR_MAIN"/*/res | head >&2; exit 1
  fi
}
expand_macros

# Resource folders of the (main) AARs, and which package each AAR's R.txt belongs to.
res_args=()
declare -A lib_rtxt=()   # package -> R.txt files
if [ -d "$AAR_MAIN" ]; then
  for d in "$AAR_MAIN"/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    if [ -f "$d/AndroidManifest.xml" ] && [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && lib_rtxt[$p]+="$d/R.txt "
    fi
  done
fi

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$CFG"
assets_args=()
[ -d "$ASSETS_DIR" ] && assets_args=(-A "$ASSETS_DIR")

cmd=("$AAPT" package -f -m
  --auto-add-overlay          # later -S folders may add resources, the first one wins a clash
  --no-version-vectors
  -M "$MANIFEST"
  -I "$AAPT_INCLUDE"
  -S "$RES_DIR" "${res_args[@]}"   # the app's res first, so it overrides the libraries
  "${assets_args[@]}"
  -J "$GEN"                   # R.java of the app package (all resources, final constants)
  --output-text-symbols "$OUT"  # R.txt: every resource with its final id, for the library R classes
  -F "$OUT/resources.ap_")    # resources.arsc + binary XML + manifest, what Robolectric loads
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"
"${cmd[@]}"

# One R class per library package, holding only the symbols of that library's own R.txt but with
# the ids of the merged table (what AGP does; aapt --extra-packages would copy all ~10k fields
# into every package: 70 MB of source for 37 packages, 8 s more compile time).
gen_lib_r() {  # $1 = package, $2.. = R.txt files of the AARs with that package
  local pkg=$1; shift
  local dir=$GEN/${pkg//.//}
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; merged[k] = $0; next }          # merged R.txt: id of every resource
    {
      k = $2 " " $3
      if (!(k in merged) || (k in seen)) next
      seen[k] = 1
      line = merged[k]; type = $2; name = $3
      if ($1 == "int[]") {
        val = line; sub(/^[^{]*/, "", val)                       # "{ 0x7f..., 0x7f... }"
        decl = "        public static final int[] " name " = " val ";"
      } else {
        n = split(line, f, " ")
        decl = "        public static final int " name " = " f[n] ";"
      }
      if (!(type in body)) order[++ntypes] = type
      body[type] = body[type] decl "\n"
    }
    END {
      printf "/* generated by build-tools/android-res.sh from R.txt */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= ntypes; i++) {
        t = order[i]
        printf "    public static final class %s {\n%s    }\n", t, body[t]
      }
      printf "}\n"
    }' "$OUT/R.txt" "$@" > "$dir/R.java"
}
for p in "${!lib_rtxt[@]}"; do
  # shellcheck disable=SC2086
  gen_lib_r "$p" ${lib_rtxt[$p]}
done
packages=("${!lib_rtxt[@]}")

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets come from the apk.
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: R classes for $APP_PACKAGE + ${#packages[@]} library packages, apk $(stat -c %s "$OUT/resources.ap_") bytes"
