/*
 * Holds a single file path string, read and replaced through getPathName and setPathName.
 */
package com.belmera.fm.pojo;

public class PathBean {
    private String filePath;

    public PathBean(String filePath) {
        this.filePath = filePath;
    }

    public String getPathName(){
        return filePath;
    }
    public void setPathName(String filePath){
        this.filePath=filePath;
    }
}
