#!/usr/bin/env python3
"""Stand-in for the listings API server that the app's services call, which can't be had here.

Serves on localhost the places and events of listings.json beside it, as JSON:
  /entities?category=C&filter=F   places with code C, narrowed to those with any of F's
                                  comma-separated codes; a single space means no restriction
  /search?term=T                  places and events whose name or description holds T
  /specials                       places with a special
  /events?start=yyyy-M-d&category=C   the events of that month in date order, those with code C
                                  ("" for all); events recur on a day of every month
  /nearby?lat=&lon=               places within NEARBY_MILES, nearest first
  /entity?id=, /event?id=         one place or event in full
Usage: python3 stubs/listings_server.py [port]; the port defaults to the one of the app's service_url.
"""
import calendar
import datetime
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = 18765
NEARBY_MILES = 30
ROW_KEYS = {"EntityId", "EventId", "Name", "Address", "City", "State", "Zip", "Latitude", "Longitude",
            "NextDate", "SpecialName"}

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "listings.json")) as f:
    DATA = json.load(f)


def json_date(day):
    """A date as the API writes it, "/Date(<ms>)/", taken at noon UTC so it is the same day in any zone."""
    noon = datetime.datetime(day.year, day.month, day.day, 12, tzinfo=datetime.timezone.utc)
    return "/Date(%d)/" % (noon.timestamp() * 1000)


def in_month(event, year, month):
    """The event on its day of that month; a day past the month's end falls on its last day."""
    day = min(event["Day"], calendar.monthrange(year, month)[1])
    return dict(event, NextDate=json_date(datetime.date(year, month, day)), Date=day)


def next_date(event):
    today = datetime.date.today()
    dated = in_month(event, today.year, today.month)
    if dated["Date"] >= today.day:
        return dated
    return in_month(event, today.year + today.month // 12, today.month % 12 + 1)


def miles(lat1, lon1, lat2, lon2):
    a = (math.sin(math.radians(lat2 - lat1) / 2) ** 2
         + math.cos(math.radians(lat1)) * math.cos(math.radians(lat2)) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 2 * 3958.8 * math.asin(math.sqrt(a))


def row(item):
    return {k: v for k, v in item.items() if k in ROW_KEYS}


def detail(item):
    item = {k: v for k, v in item.items() if k not in ("Codes", "Day", "Date")}
    if "SpecialExpires" in item:
        item["SpecialExpires"] = json_date(datetime.date.fromisoformat(item["SpecialExpires"]))
    return item


def answer(path, q):
    """The JSON for a request, or None when there is no such thing."""
    places, events = DATA["places"], DATA["events"]
    if path == "/entities":
        category, codes = q["category"], q["filter"].split(",")
        return [row(p) for p in places if (category == " " or category in p["Codes"])
                and (codes == [" "] or any(c in p["Codes"] for c in codes))]
    if path == "/search":
        term = q["term"].strip().lower()
        if not term:
            return []
        found = [i for i in places + events if term in (i.get("Name", "") + " " + i["Description"]).lower()]
        return [row(next_date(i) if "EventId" in i else i) for i in found]
    if path == "/specials":
        return [row(p) for p in places if "SpecialName" in p]
    if path == "/events":
        year, month = (int(n) for n in q["start"].split("-")[:2])
        found = [in_month(e, year, month) for e in events if q["category"] in e["Codes"] + [""]]
        return [row(e) for e in sorted(found, key=lambda e: (e["Date"], e["Name"]))]
    if path == "/nearby":
        lat, lon = float(q["lat"]), float(q["lon"])
        distance = {p["EntityId"]: miles(lat, lon, p["Latitude"], p["Longitude"]) for p in places}
        near = [p for p in places if distance[p["EntityId"]] <= NEARBY_MILES]
        return [row(p) for p in sorted(near, key=lambda p: distance[p["EntityId"]])]
    if path == "/entity":
        return next((detail(p) for p in places if p["EntityId"] == q["id"]), None)
    if path == "/event":
        return next((detail(next_date(e)) for e in events if e["EventId"] == q["id"]), None)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            body = answer(url.path, q)
        except (KeyError, ValueError):
            self.send_error(400)
            return
        if body is None:
            self.send_error(404)
            return
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else PORT
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
