/*
 * Describes one side of a piece as either a straight segment of 2 points or a knobbed curve of six
 * cubic Bézier segments over 19 points, and appends it to an android Path in either direction.
 * Neighbouring pieces share one PieceEdge object, so one traces it forward and the other in
 * reverse, and both outlines meet exactly. setLine or setCurve must run before any append call,
 * since they fill points.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Path;

import java.util.Random;

public class PieceEdge {
	
	/**
	 * Holds CURVED or LINE; the append methods test only the LINE bit.
	 */
	int kind;
	
	public static final int CURVED = 1;
	public static final int LINE = 2;
	
	public void moveToStart(Path p) {
		p.moveTo(points[0].x, points[0].y);
	}
	
	public void appendForward(Path p) {
		if ((kind & LINE) != 0) {
			p.lineTo(points[1].x, points[1].y);
			return;
		}
		// Segment i uses points 3i+1 and 3i+2 as controls and ends at anchor 3i+3, so the path
		// must already sit at points[0], as moveToStart leaves it.
		for (int i = 0; i < 6; i++) {
			p.cubicTo(points[i * 3 + 1].x, points[i * 3 + 1].y, points[i * 3 + 2].x, points[i * 3 + 2].y,
				points[i * 3 + 3].x, points[i * 3 + 3].y);
		}
	}
	
	public void appendReverse(Path p) {
		if ((kind & LINE) != 0) {
			p.lineTo(points[0].x, points[0].y);
			return;
		}
		// Walks the segments last to first, swapping each pair of controls and ending at anchor
		// 3i, which retraces the same curve from points[18] back to points[0].
		for (int i = 5; i >= 0; i--) {
			p.cubicTo(points[i * 3 + 2].x, points[i * 3 + 2].y, points[i * 3 + 1].x, points[i * 3 + 1].y,
				points[i * 3 + 0].x, points[i * 3 + 0].y);
		}
	}
	
	Point2[] points;
	
	void setLine(Point2 start, Point2 end) {
		kind = LINE;
		points = new Point2[2];
		points[0] = start;
		points[1] = end;
	}
	
	void setCurve(boolean vertical, Point2 start, Point2 end, int width, int height, int heightDirection) {
		kind = CURVED;
		Random random = new Random();
		// Jitter amplitude is a 25th of the tile size, e.g. width 100 gives x offsets in -4..3;
		// tiles under 25 units get no jitter.
		EdgeJitter j = new EdgeJitter(this, width / 25, random);
		EdgeJitter l = new EdgeJitter(this, height / 25, random);
		points = new Point2[19];
		points[0] = start;
		points[18] = end;
		Point2 s3 = new Point2();
		s3.setInterpolated(start, end, 0.35f);
		points[3] = s3;
		points[3].translate(j.nextOffset(), l.nextOffset());
		Point2 s15 = new Point2();
		s15.setInterpolated(start, end, 0.65f);
		points[15] = s15;
		points[15].translate(j.nextOffset(), l.nextOffset());
		// s3 was jittered in place above, so every copy and interpolation taken from it from here
		// on follows the jittered anchor.
		Point2 s6 = new Point2(s3);
		if (vertical) {
			// With vertical true the knob rises along y, as for edges that run horizontally;
			// heightDirection chooses which side it bulges to.
			s6.translate(- width / 8, - heightDirection * height / 5);
		} else {
			s6.translate(- heightDirection * width / 5, - height / 8);
		}
		points[6] = s6;
		points[6].translate(j.nextOffset(), l.nextOffset());
		Point2 s12 = new Point2(s15);
		if (vertical) {
			s12.translate(width / 8, - heightDirection * height / 5);
		} else {
			s12.translate(- heightDirection * width / 5, height / 8);
		}
		points[12] = s12;
		points[12].translate(j.nextOffset(), l.nextOffset());
		Point2 s9 = new Point2();
		s9.setInterpolated(start, end, 0.5f);
		if (vertical) {
			s9.translate(0, - heightDirection * height * 6 / 15);
		} else {
			s9.translate(- heightDirection * width * 6 / 15, 0);
		}
		points[9] = s9;
		points[9].translate(j.nextOffset(), l.nextOffset());
		Point2 s1 = new Point2();
		s1.setInterpolated(start, s3, 0.3f);
		points[1] = s1;
		Point2 s17 = new Point2(end);
		s17.setInterpolated(s15, end, 0.6f);
		points[17] = s17;
		Point2 s8 = new Point2(s9);
		if (vertical) {
			s8.translate(- width / 5, 0);
		} else {
			s8.translate(0, - height / 5);
		}
		points[8] = s8;
		Point2 s2 = new Point2(s3);
		s2.setInterpolated(start, s3, 0.6f);
		if (vertical) {
			s2.translate(0, heightDirection * height / 10);
		} else {
			s2.translate(heightDirection * width / 10, 0);
		}
		points[2] = s2;
		Point2 s16 = new Point2(s15);
		s16.setInterpolated(s15, end, 0.3f);
		if (vertical) {
			s16.translate(0, heightDirection * height / 10);
		} else {
			s16.translate(heightDirection * width / 10, 0);
		}
		points[16] = s16;
		Point2 s11 = new Point2(s12);
		if (vertical) {
			s11.translate(0, - heightDirection * height / 10);
		} else {
			s11.translate(- heightDirection * width / 10, 0);
		}
		points[11] = s11;
		Point2 s7 = new Point2(s6);
		if (vertical) {
			s7.translate(0, - heightDirection * height / 10);
		} else {
			s7.translate(- heightDirection * width / 10, 0);
		}
		points[7] = s7;
		// Each remaining control is mirrored through its anchor, so the controls on both sides of
		// anchors 3, 6, 9, 12 and 15 are collinear and the joins are smooth.
		points[13] = s11.reflectedFrom(s12);
		points[5] = s7.reflectedFrom(s6);
		points[4] = s2.reflectedFrom(s3);
		points[14] = s16.reflectedFrom(s15);
		points[10] = s8.reflectedFrom(s9);
	}

}
