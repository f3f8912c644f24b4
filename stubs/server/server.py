#!/usr/bin/env python3
"""Stand-in for the app's back end (the *.example hosts): news, race series, multimedia, video
details, results and ranking CSVs, images, the social stream / fan feed endpoint and live timing.

Listens on 127.0.0.1 port 80 (HTTP) and 443 (HTTPS, cert.pem/key.pem) and serves
stubs/data/<host>/<path> (path URL-decoded, so "APP%20Content" is the folder "APP Content").
Computed:
  specials.apexracing.example/socialstream/wp-content/plugins/wpRoboto/json.php
    ?offset=N       {"data": the posts of posts.json from N on, PAGE_SIZE at most}
    ?post_id=N      {"data": the comments of post N in comments.json}
    ?type=chat      chat.json
  specials.apexracing.example/content/?f=live|races&l=en|de
    content/live_<l>.json, content/races_<l>.json; "now" (and "now_str") is set to the current time (epoch s) and
    every "start", "end" and "timestamp" there is read as seconds relative to now.
  www.apex-tv.example/services/xml/videodetail.do?videoId=N
    services/xml/videodetail/N.xml
Python 3 standard library only. Stops on SIGTERM.
"""
import json
import mimetypes
import os
import signal
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.normpath(os.path.join(HERE, "..", "data"))
SOCIAL = "/socialstream/wp-content/plugins/wpRoboto/json.php"
PAGE_SIZE = 5
RELATIVE_TIMES = ("start", "end", "timestamp")


def load_json(host, path):
    with open(os.path.join(DATA, host, path), encoding="utf-8") as f:
        return json.load(f)


def relative_to_now(value, now):
    if isinstance(value, dict):
        return {k: (v + now if k in RELATIVE_TIMES and isinstance(v, int) else relative_to_now(v, now))
                for k, v in value.items()}
    if isinstance(value, list):
        return [relative_to_now(v, now) for v in value]
    return value


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = unquote(url.path)

        if host == "specials.apexracing.example" and path == SOCIAL:
            self.send_json(self.social(host, query))
        elif host == "specials.apexracing.example" and path == "/content/" and query.get("f") in ("live", "races"):
            now = int(time.time())
            language = "de" if query.get("l") == "de" else "en"
            body = relative_to_now(load_json(host, "content/%s_%s.json" % (query["f"], language)), now)
            if isinstance(body, dict):
                body["now"] = now
                body["now_str"] = time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(now))
            else:
                for race in body:
                    race["now"] = now
            self.send_json(body)
        elif host == "www.apex-tv.example" and path == "/services/xml/videodetail.do":
            self.send_file(host, "/services/xml/videodetail/%s.xml" % query.get("videoId"))
        else:
            self.send_file(host, path)

    def social(self, host, query):
        folder = os.path.dirname(SOCIAL).lstrip("/")
        if query.get("type") == "chat":
            return load_json(host, folder + "/chat.json")
        if "post_id" in query:
            return {"data": load_json(host, folder + "/comments.json").get(query["post_id"], [])}
        offset = int(query.get("offset", "0"))
        return {"data": load_json(host, folder + "/posts.json")[offset:offset + PAGE_SIZE]}

    def send_json(self, body):
        self.send_body(json.dumps(body).encode("utf-8"), "application/json; charset=utf-8")

    def send_file(self, host, path):
        file = os.path.normpath(os.path.join(DATA, host, path.lstrip("/")))
        if not file.startswith(DATA + os.sep) or not os.path.isfile(file):
            self.send_error(404)
            return
        with open(file, "rb") as f:
            self.send_body(f.read(), mimetypes.guess_type(file)[0] or "application/octet-stream")

    def send_body(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


class TLSServer(ThreadingHTTPServer):
    """Wraps each accepted connection; the handshake runs in the request's own thread."""

    def __init__(self, address, handler):
        super().__init__(address, handler)
        self.context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        self.context.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))

    def get_request(self):
        sock, address = self.socket.accept()
        return self.context.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), address


def main():
    mimetypes.add_type("text/csv", ".csv")
    servers = [ThreadingHTTPServer(("127.0.0.1", 80), Handler), TLSServer(("127.0.0.1", 443), Handler)]
    for server in servers:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    signal.signal(signal.SIGTERM, lambda signum, frame: sys.exit(0))
    print("Back-end stand-in serving %s on 127.0.0.1:80 and :443" % DATA, flush=True)
    while True:
        signal.pause()


if __name__ == "__main__":
    main()
