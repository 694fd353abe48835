#!/bin/bash
# The start command: builds the app, starts the stand-in server on a data folder, launches AnalyticsApp and an
# activity under Robolectric (src/test/java/.../AppLauncher.java), prints the screen's view tree with its texts and
# writes a PNG of it. Settings, all optional:
#   DATA=folder (default stubs/standin-data)   ACTIVITY=class (default mobi.belmevex.easykorean.activity.MainActivity)
#   EXTRAS=key=value,key=value                 WAIT=ms to let the screen load (default 4000)   PNG=file
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
args=(-Dlaunch.data="$(realpath "${DATA:-stubs/standin-data}")")
[ -n "${ACTIVITY:-}" ] && args+=(-Dlaunch.activity="$ACTIVITY")
[ -n "${EXTRAS:-}" ] && args+=(-Dlaunch.extras="$EXTRAS")
[ -n "${WAIT:-}" ] && args+=(-Dlaunch.wait="$WAIT")
[ -n "${PNG:-}" ] && args+=(-Dlaunch.png="$(realpath -m "$PNG")")
mvn -B -ntp -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
