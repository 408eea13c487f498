#!/usr/bin/env bash
# Run by the pom in generate-sources, after maven-dependency-plugin has copied the AARs to target/aars/<scope>/.
#  1. links the sources and stubs that are not on the pom's exclude list (EXCLUDED_SOURCES) into target/included-src
#     and target/included-stubs;
#  2. unpacks each AAR's classes.jar and libs/*.jar onto the class path (test-scope ones onto the test class path);
#  3. runs Debian's aapt over src/main/res and the AARs' res: R.java for the app and every package that reads an R,
#     R.txt, and the resource apk target/app.ap_ that Robolectric loads.
#  4. builds the test icon pack target/iconpack.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java into included-src, stubs/ into included-stubs (exclude entries for stubs start with "stubs/")
excluded=$(printf '%s\n' "${EXCLUDED_SOURCES:-}" | sed 's/^[[:space:]]*//; s/[[:space:]]*$//' | grep -v '^$' || true)
link_tree() { # source-folder target-folder entry-prefix
  rm -rf "$2"
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s|^\./|$3|" | sort) |
    grep -vxF -f <(printf '%s\n' "$excluded" '//none//') |
    while IFS= read -r f; do
      f=${f#"$3"}
      mkdir -p "$2/$(dirname "$f")"
      ln -s "$PWD/$1/$f" "$2/$f"
    done
}
link_tree src/main/java "$T/included-src" ""
link_tree stubs "$T/included-stubs" "stubs/"

# 2. AARs
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
res_args=()
packages=()
for aar in "$T"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest="$T/classes"
  [ "$scope" = test ] && dest="$T/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$scope" = test ] && continue
  # androidx.core 1.7+ styles the API-31 attr android:lStar, which the API-29 framework that aapt links against
  # lacks: the attr goes, and its styleable index is pointed at the library's own lStar attr after aapt (below).
  [ -f "$dir/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$dir/res/values/values.xml"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$T/aars"

# 3. Resources. The app's own packages that read a bare R or import one get theirs too.
own_packages=$(grep -v '^\s*#' build/r-packages.txt | grep -v '^\s*$' | tr '\n' ':')
extra=$(printf '%s:' "${packages[@]}")"$own_packages"
mkdir -p "$T/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "${extra%:}" \
  --output-text-symbols "$T" \
  -F "$T/app.ap_"
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *public static final int ColorStateListItem_)lStar = ([0-9]+);$/&\n\1android_lStar = \2;/' {} +

# 4. The icon pack that the tests install: its own apk, from src/test/iconpack.
aapt package -f -M src/test/iconpack/AndroidManifest.xml -S src/test/iconpack/res -I "$FRAMEWORK" -F "$T/iconpack.apk"
