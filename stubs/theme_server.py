#!/usr/bin/env python3
"""Stand-in for the theme image server that FlagsOnlineFragment lists and downloads from.

Usage: python3 stubs/theme_server.py PORT FOLDER
Serves on 127.0.0.1:PORT. GET /urdukeyboard/allFlags/ answers {"dir":[{"file":NAME},...]} with the
image files in FOLDER; GET /urdukeyboard/allFlags/NAME answers that file's bytes; anything else 404.
Point the app at it with the setting flags_base_url = http://127.0.0.1:PORT/urdukeyboard/allFlags/
"""
import json
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BASE = "/urdukeyboard/allFlags/"
IMAGES = (".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp")


def images(folder):
    return sorted(n for n in os.listdir(folder)
                  if n.lower().endswith(IMAGES) and os.path.isfile(os.path.join(folder, n)))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        names = images(self.server.folder)
        if self.path == BASE:
            self.answer(json.dumps({"dir": [{"file": n} for n in names]}).encode(), "application/json")
        elif self.path.startswith(BASE) and self.path[len(BASE):] in names:
            name = self.path[len(BASE):]
            with open(os.path.join(self.server.folder, name), "rb") as f:
                self.answer(f.read(), mimetypes.guess_type(name)[0] or "application/octet-stream")
        else:
            self.send_error(404)

    def answer(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.folder = sys.argv[2]
    print("theme server on http://127.0.0.1:%d%s serving %s" % (server.server_port, BASE, server.folder), flush=True)
    server.serve_forever()
