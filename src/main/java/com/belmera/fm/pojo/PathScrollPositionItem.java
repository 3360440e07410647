package com.belmera.fm.pojo;

/**
 * The first visible row remembered for one folder of the browsing path.
 */
public class PathScrollPositionItem {
    private String path;
    private int pos;

    public PathScrollPositionItem(String path, int pos) {
        this.path = path;
        this.pos = pos;
    }

    public String getPath() {
        return path;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
