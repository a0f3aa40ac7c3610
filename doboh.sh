#!/bin/sh
# Builds DoBoh, then starts Robocode on a battle file, in the window or, with -nodisplay, headless:
#   ./doboh.sh battles/DoBoh.battle [-nodisplay] [more Robocode options]
battle=$(realpath "$1") && shift || exit 1
cd "$(dirname "$0")" && mvn -B -q package -DskipTests || exit 1
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
	--add-opens=java.desktop/sun.awt=ALL-UNNAMED -DWORKINGDIRECTORY="$PWD/target/robocode" \
	-cp "target/robocode/libs/*" robocode.Robocode -battle "$battle" "$@"
