#!/usr/bin/env bash
# Run by the pom (antrun, generate-sources): unpacks each AAR that Maven copied into its own folder, puts its
# classes.jar (and libs/*.jar) on the class path (androidx.test's on the test class path), then runs Debian's aapt
# over the app's manifest and res and the libraries' res to make R for the app and each library, and the resource apk.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3 gen=$4 apk=$5 base=$6 framework=$7
mkdir -p "$classes" "$testclasses" "$gen"
res_args=() pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/x/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); fi
  out=$classes
  case "$name" in androidx.test*) out=$testclasses ;; esac
  if [ ! -f "$out/.unpacked-$name" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
    done
    rm -rf "$out/META-INF/"*.SF "$out/META-INF/"*.RSA "$out/META-INF/versions"
    touch "$out/.unpacked-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$apk" --extra-packages "$extra"
