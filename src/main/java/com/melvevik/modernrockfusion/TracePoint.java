/*
 * Holds one trace sample: a horizontal position x, a time t and a page number; the two-argument
 * set resets page to 0.
 */
package com.melvevik.modernrockfusion;

public class TracePoint {
	public int x;
	public long t;
	public int page;
	public TracePoint() { x = 0; t = 0; }
	public TracePoint(int x, long t) { this.x = x; this.t = t; }
	public TracePoint(int x, long t,int pg) { this.x = x; this.t = t; page = pg; }
	public void set(int x, long t) { this.x = x; this.t = t; page=0; }
	public void set(int x, long t, int pg) { this.x = x; this.t = t; page=pg; }
	public int  GetPage() { return page; }
	public int GetX() { return x; }
	public long GetT() { return t; }
}
