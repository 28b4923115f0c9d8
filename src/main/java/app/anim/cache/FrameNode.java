/*
 * One animation node: the frames drawn together, a label jump with repeatCount, and a hold length,
 * repeatLimit.
 */
package app.anim.cache;

import java.util.ArrayList;

import app.anim.frames.Frame;

public class FrameNode {
	public ArrayList<Frame> items;
	public boolean jumpToLabel;
	public String label;
	public String name;
	public int repeatCount;
	public int repeatLimit;

	public FrameNode() {
		items = new ArrayList<Frame>();
	}

	public FrameNode(Frame frame) {
		this();
		items.add(frame);
	}
}
