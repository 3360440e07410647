/*
 * Wraps a FileInfo as a list section entry, either a header row carrying a title string or an item
 * row.
 */
package com.belmera.fm.pojo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class FileInfoSection extends SectionEntity<FileInfo> {

    public FileInfoSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public FileInfoSection(FileInfo fileInfo) {
        super(fileInfo);
    }
}
