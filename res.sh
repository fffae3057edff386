#!/usr/bin/env bash
# Packages the app's resources with aapt into target/app.ap_. From R.java it first writes, under
# target/res/values/, a public.xml that pins every constant of R at its value, and a blank
# placeholder for each R.drawable (the art is missing) and an id item for each R.id.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/res/values
awk -v pub=target/res/values/public.xml -v gen=target/res/values/generated.xml '
	BEGIN {
		print "<resources>" > pub
		print "<resources>" > gen
	}
	/static final class/ { type = $5 }
	/static final int/ {
		entry = $0
		sub(/.*static final int /, "", entry)
		sub(/;.*/, "", entry)
		gsub(/ /, "", entry)
		split(entry, part, "=")
		printf "\t<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, part[1], part[2] > pub
		if (type == "drawable")
			printf "\t<drawable name=\"%s\">#00000000</drawable>\n", part[1] > gen
		if (type == "id")
			printf "\t<item type=\"id\" name=\"%s\"/>\n", part[1] > gen
	}
	END {
		print "</resources>" > pub
		print "</resources>" > gen
	}
' src/main/java/com/draverio/app/R.java
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/res --auto-add-overlay \
	-I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_
