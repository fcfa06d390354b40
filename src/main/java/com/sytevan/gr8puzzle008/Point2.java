/*
 * Mutable integer point used to build edge outlines; interpolation truncates toward zero, and
 * reflectedFrom mirrors this point through the argument.
 */
package com.sytevan.gr8puzzle008;

public class Point2 {
	
	public int x;
	public int y;

    Point2() {}

    Point2(Point2 pt) {
    	x = pt.x;
    	y = pt.y;
    }
    
    Point2 reflectedFrom(Point2 p) {
    	Point2 r = new Point2();
    	r.setReflected(p, this);
    	return r;
    }

    void set(int nx, int ny) {
        x = nx;
        y = ny;
    }

    void setReflected(Point2 c, Point2 p) {
        // Mirrors p through c: c (5,5) and p (3,4) give (7,6).
        x = c.x + (c.x - p.x);
        y = c.y + (c.y - p.y);
    }

    void setInterpolated(Point2 start, Point2 end, float ratio) {
        x = (int) (start.x * (1.0f - ratio) + end.x * ratio);
        y = (int) (start.y * (1.0f - ratio) + end.y * ratio);
    }

    void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

}
