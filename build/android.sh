#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here:
#   resources FRAMEWORK_APK      unpack the AARs, put their classes on the classpath, run aapt (R classes + resources.ap_)
#   compile CLASSPATH            compile src/main/java and stubs/ (Kotlin, then Java)
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
step=$1; shift

resources() {
  local framework=$1 res_args=() packages=(com.syderia.rnine)
  mkdir -p "$T/classes" "$T/generated-sources/r"
  for aar in "$T"/aars/*.aar; do
    local dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        # aapt 1 (API 29) does not read some newer resource syntax
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
      fi
      # Cropper ships its sample app's AppBaseTheme/AppTheme (on android:Theme.Light), which would hide QMUI's
      # AppBaseTheme (on Theme.AppCompat) from the app's theme: keep them out of the merge
      if [ "${dir##*/}" = com.edmodo.cropper ]; then
        rm -rf "$dir"/res/values-v11 "$dir"/res/values-v14
        sed -i -e '/<style name="App\(Base\)\?Theme"/,/<\/style>/d' "$dir/res/values/values.xml"
      fi
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
      done
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  # aapt and the R classes only when a resource, the manifest or an asset changed
  if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$T/aars" \
      -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
    return
  fi
  local assets=()
  [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" "${assets[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
  # R classes are compiled once per aapt run, before the code that reads them; tests that inlined old ids recompile
  rm -rf "$T/test-classes"
  find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$T/classes" @"$T/r-sources.txt" 2>&1 | grep -v '^warning' || true
}

compile() {
  local cp="$1:$T/classes" kt=() all=()
  while IFS= read -r f; do
    all+=("$f"); [[ $f == *.kt ]] && kt+=("$f")
  done < <(find src/main/java stubs -name '*.java' -o -name '*.kt' 2>/dev/null | sort)
  if [ ${#kt[@]} -gt 0 ]; then
    java -Xmx2g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
      -d "$T/classes" -cp "$cp" -jvm-target 1.8 -no-stdlib -no-reflect -nowarn \
      -Xskip-metadata-version-check -Xuse-old-class-files-reading -Xnullability-annotations=@android.annotation:warn \
      -Xplugin="$(ls "$T"/kotlinc-plugins/kotlin-android-extensions-*.jar)" \
      -P "plugin:org.jetbrains.kotlin.android:package=com.brain.cave.challenge,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
      "${all[@]}"
  fi
  local java=()
  for f in "${all[@]}"; do [[ $f == *.java ]] && java+=("$f"); done
  printf '%s\n' "${java[@]}" > "$T/java-sources.txt"
  javac -nowarn -Xlint:none -encoding UTF-8 -source 17 -target 17 -d "$T/classes" -cp "$cp" @"$T/java-sources.txt"
}

"$step" "$@"
