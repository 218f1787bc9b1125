#!/usr/bin/env python3
"""Print the <dependencyManagement> entries that make Maven pick what Gradle would.

Maven resolves a version conflict by 'nearest wins', Gradle (which the androidx and
material POMs were published for) by 'highest wins'. Run it whenever an AAR version changes:

    mvn -q dependency:tree -Dverbose -DoutputFile=target/vtree.txt
    python3 build-tools/gradle-versions.py target/vtree.txt

Paste what it prints into <dependencyManagement> and repeat until it prints nothing
(but keep org.robolectric:nativeruntime-dist-compat at 1.0.19, which is pinned on purpose, and
ignore listenablefuture, which guava's empty 9999.0 artifact only hides).
"""
import re
import sys

LINE = re.compile(r"([\w.\-]+):([\w.\-]+):(\w+):(?:[\w.\-]+:)?([\w.\-]+):(\w+)(?: - omitted for conflict with ([\w.\-]+))?")


def key(v):
    parts = []
    for tok in re.split(r"[.\-]", v):
        if tok.isdigit():
            parts.append((2, int(tok)))
        else:  # alpha/beta/rc sort below a release, which has no such token
            parts.append((0, tok))
    parts.append((1, 0))
    return parts


chosen, seen = {}, {}
for line in open(sys.argv[1] if len(sys.argv) > 1 else "target/vtree.txt"):
    m = LINE.search(line)
    if not m:
        continue
    g, a, t, v, scope, winner = m.groups()
    ga = (g, a, t)
    seen.setdefault(ga, set()).add(v)
    managed = re.search(r"version managed from ([\w.\-]+)", line)
    if managed:  # what the POM asked for before <dependencyManagement> overrode it
        seen[ga].add(managed.group(1))
    if winner:
        chosen[ga] = winner
        seen[ga].add(winner)
    elif "(" not in line[: m.start()]:
        chosen.setdefault(ga, v)

for ga in sorted(seen):
    best = max(seen[ga], key=key)
    if ga in chosen and key(chosen[ga]) < key(best):
        g, a, t = ga
        typ = "<type>aar</type>" if t == "aar" else ""
        print(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{best}</version>{typ}</dependency>"
              f"  <!-- Maven chose {chosen[ga]} -->")
