#!/usr/bin/env bash
# Android resource/AAR step for a Maven build (no Gradle, no Android SDK).
# Run by exec-maven-plugin in phase generate-sources, after maven-dependency-plugin
# (build-classpath, includeTypes=aar) wrote the resolved AAR files, in class-path order, to
#   target/aar/main.txt (compile+runtime scope) and target/aar/test.txt (all scopes).
#
#  1. explodes each AAR into target/aar/exploded/<file-name>/ and patches its res/ for aapt v1
#  2. unpacks classes.jar (+ libs/*.jar) of main AARs into target/classes, of test-only AARs
#     into target/test-classes (Maven never puts an .aar on a class path itself)
#  3. stages the app's res/ (res/navigation -> res/xml, aapt v1 has no navigation type)
#  4. aapt v1 (Debian `aapt`) against framework-res.apk (Debian `android-framework-res`):
#     app R.java + R.txt + target/resources.ap_ (binary resources Robolectric loads)
#  5. one R.java per library package that has resources, holding the library's own symbols
#     (from the AAR's R.txt) with the final ids (from aapt's R.txt)
#  6. target/test-classes/com/android/tools/test_config.properties for Robolectric
#
# Env overrides: AAPT, ANDROID_FRAMEWORK_RES.
set -euo pipefail

BASEDIR=${1:?usage: android-res.sh <project basedir>}
T="$BASEDIR/target"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
GEN="$T/generated-sources/aapt"          # registered as a source root by exec-maven-plugin
AP="$T/resources.ap_"
WORK="$T/aar"
EXPLODED="$WORK/exploded"

command -v "$AAPT" >/dev/null || { echo "android-res: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

split_path() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split_path "$WORK/main.txt")
mapfile -t ALL_AARS  < <(split_path "$WORK/test.txt")

# ---- up-to-date check: skip everything when no input changed since the last run -------------
STAMP="$WORK/inputs.sha1"
inputs_hash() {
  { cat "$WORK/main.txt" "$WORK/test.txt" "$0"
    for p in "$MANIFEST" "$APP_RES" "$APP_ASSETS"; do
      if [ -e "$p" ]; then find "$p" -type f -printf '%p %s %T@\n'; fi
    done | sort
  } | sha1sum | cut -d' ' -f1
}
HASH=$(inputs_hash)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$HASH" ] && [ -f "$AP" ] && [ -d "$GEN" ] \
   && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] \
   && [ -f "$T/classes/META-INF/aar-classes.stamp" ] && [ -f "$T/test-classes/META-INF/aar-classes.stamp" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -f "$STAMP"

unzip_to() {  # $1 zip, $2 dir (unzip is much faster than one JVM per `jar xf`)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# aapt v1 (Android 10) rejects things that aapt2-era resources contain:
#  values: <id name="x"/>                      -> <item type="id" name="x"/>
#  values: <attr format="float" name="android:alpha"/> inside declare-styleable
#          (re-declaring a framework attr)     -> <attr name="android:alpha"/>
#  other XML: forward references @id/x before @+id/x is declared in the same file
#          (material timepicker layouts, navigation graphs) -> "@+id/x"
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

explode() {  # $1 .aar -> prints exploded dir
  local d="$EXPLODED/$(basename "$1" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip_to "$1" "$d"; sanitize_res "$d/res"; touch "$d/.done"
  fi
  echo "$d"
}
unpack_jars() {  # $1 exploded dir, $2 class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$2"; done
  return 0
}

mkdir -p "$EXPLODED" "$T/classes" "$T/test-classes"
declare -A IS_MAIN=()
RES_ARGS=()
LIBS=()            # "package<TAB>exploded dir" of each main AAR that has resources
rm -rf "$WORK/assets"
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN["$aar"]=1
  d=$(explode "$aar")
  unpack_jars "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    LIBS+=("$pkg"$'\t'"$d")
  fi
  if [ -d "$d/assets" ]; then mkdir -p "$WORK/assets"; cp -rn "$d/assets/." "$WORK/assets/"; fi
done
for aar in "${ALL_AARS[@]}"; do          # test-only AARs, e.g. androidx.test:monitor from Robolectric
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  unpack_jars "$(explode "$aar")" "$T/test-classes"
done
# an AAR's classes.jar must never turn target/classes into a named module for surefire
find "$T/classes" "$T/test-classes" -name module-info.class -delete
mkdir -p "$T/classes/META-INF" "$T/test-classes/META-INF"
touch "$T/classes/META-INF/aar-classes.stamp" "$T/test-classes/META-INF/aar-classes.stamp"

# ---- stage app res: res/navigation*/x.xml -> res/xml*/x.xml, @navigation/ -> @xml/ -----------
STAGED_RES="$WORK/app-res"
rm -rf "$STAGED_RES"; cp -r "$APP_RES" "$STAGED_RES"
NAV_NAMES=()
for navdir in "$STAGED_RES"/navigation*; do
  [ -d "$navdir" ] || continue
  xmldir="$STAGED_RES/xml${navdir#"$STAGED_RES"/navigation}"
  mkdir -p "$xmldir"
  for f in "$navdir"/*.xml; do NAV_NAMES+=("$(basename "$f" .xml)"); mv "$f" "$xmldir/"; done
  rmdir "$navdir"
done
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  grep -rlZ --include='*.xml' '@navigation/' "$STAGED_RES" | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
fi
sanitize_res "$STAGED_RES"

ASSET_ARGS=()
if [ -d "$APP_ASSETS" ]; then mkdir -p "$WORK/assets"; cp -r "$APP_ASSETS/." "$WORK/assets/"; fi
[ -d "$WORK/assets" ] && ASSET_ARGS=(-A "$WORK/assets")

# ---- aapt ------------------------------------------------------------------------------------
rm -rf "$GEN"; mkdir -p "$GEN" "$WORK/symbols"
# first -S wins: app res, then AAR res in Maven class-path order (dependents before dependencies)
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$STAGED_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --output-text-symbols "$WORK/symbols" \
  -F "$AP"
{ set +x; } 2>/dev/null
FINAL_RTXT="$WORK/symbols/R.txt"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R="$GEN/${APP_PKG//.//}/R.java"

# ---- library R classes: the AAR's own symbols (its R.txt), final ids from aapt's R.txt ------
declare -A PKG_RTXT=()                 # package -> its AARs' R.txt files (several AARs may share one)
for lib in "${LIBS[@]}"; do
  pkg=${lib%%$'\t'*}; d=${lib#*$'\t'}
  [ "$pkg" = "$APP_PKG" ] && continue
  r="$d/R.txt"; [ -s "$r" ] || r="$FINAL_RTXT"      # no R.txt in the AAR: every symbol
  PKG_RTXT[$pkg]+="$r"$'\n'
done
for pkg in "${!PKG_RTXT[@]}"; do
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  mapfile -t rtxts < <(printf '%s' "${PKG_RTXT[$pkg]}" | sort -u)
  awk -v pkg="$pkg" -v out="$out" '
    FNR == NR { k = $2 " " $3; jt[k] = $1; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3
      if (!(k in val)) { miss++; next }
      if (seen[k]++) next
      if (!($2 in tix)) { tix[$2] = ++nt; tord[nt] = $2 }
      body[$2] = body[$2] "        public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END {
      printf "/* generated by android-res.sh */\npackage %s;\n\npublic final class R {\n", pkg > out
      for (i = 1; i <= nt; i++) printf "    public static final class %s {\n%s    }\n", tord[i], body[tord[i]] > out
      print "}" > out
      if (miss) printf "android-res: note: %s: %d symbols of its R.txt not in the final resource table (left out)\n", pkg, miss > "/dev/stderr"
    }' "$FINAL_RTXT" "${rtxts[@]}"
done

# ---- R.navigation alias in the app R (ids of the staged res/xml/<nav graph>) ---------------
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  block="    public static final class navigation {"
  for n in $(printf '%s\n' "${NAV_NAMES[@]}" | sort -u); do
    id=$(awk -v n="$n" '$1 == "int" && $2 == "xml" && $3 == n { print $4 }' "$FINAL_RTXT")
    block+=$'\n'"        public static final int $n=$id;"
  done
  block+=$'\n'"    }"$'\n'"}"
  sed -i '$d' "$APP_R"                 # drop R's closing brace ...
  printf '%s\n' "$block" >> "$APP_R"   # ... and close it again after the alias class
fi

# ---- Robolectric build-system API (binary resources) -----------------------------------------
CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PKG
PROPS

echo "$HASH" > "$STAMP"
echo "android-res: $(( ${#RES_ARGS[@]} / 2 )) library res dirs, R classes for ${#LIBS[@]} library packages, $AP"
