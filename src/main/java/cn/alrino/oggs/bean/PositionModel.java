/*
 * Immutable text span to recolor; with start 3 and length 4 it covers offsets 3 to 6.
 */
package cn.alrino.oggs.bean;

/**
 * 文字中需要变色的一段：起始位置和长度
 */
public class PositionModel {
    private int start;
    private int length;

    public PositionModel(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
