/*
 * Builds the document screen's tabs for FileTabActivity and serves each tab's list through the
 * public getters. Every getter starts from getDocFiles, which queries MediaStore for rows whose
 * mime type is a document type and keeps the paths FileUtil.GetFileInfo accepts.
 * getDocs(FileCategory) then narrows that list to one category, and the result is grouped into
 * sections with PictureUtils.pickGroup. Nothing is cached, so each getter call runs a new query.
 */
package com.belmera.fm.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileCategoryHelper.FileCategory;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.fragment.DocumentFragment;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.PictureUtils;

/**
 * 类描述:文档, tabs all / doc / xls / ppt / pdf / txt over the MediaStore files whose mime type is
 * a document type.
 */
public class DocumentActivity extends FileTabActivity {

    @Override
    protected String getBarTitle() {
        return "文档";
    }

    @Override
    protected void addTabs(List<String> titles, List<Fragment> fragments) {
        // The order of the titles has to match the order of the pages added below, because both
        // lists go to the pager together.
        titles.addAll(Arrays.asList("全部", "DOC", "XLS", "PPT", "PDF", "TXT"));
        // The first page is created with 0. The others are created with the getValue of Doc, Xls,
        // Ppt, Pdf and Txt, in title order.
        fragments.add(DocumentFragment.newInstance(0));
        for (FileCategory category : new FileCategory[]{FileCategory.Doc, FileCategory.Xls, FileCategory.Ppt,
                FileCategory.Pdf, FileCategory.Txt}) {
            fragments.add(DocumentFragment.newInstance(category.getValue()));
        }
    }

    /**
     * The MediaStore files whose mime type is one of FileUtil.sDocMimeTypesSet.
     */
    private List<FileInfo> getDocFiles() {
        List<FileInfo> files = new ArrayList<>();
        // The set's elements become the bound arguments, one for each placeholder built below.
        String[] mimeTypes = FileUtil.sDocMimeTypesSet.toArray(new String[0]);
        // The loop adds one placeholder per mime type, so three types give "mime_type IN (?,?,?)".
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        // The query reads the external volume. Column 1 of each row, the file path, is what gets
        // passed to GetFileInfo.
        Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA},
                selection.toString(), mimeTypes, null);
        // If the cursor is null, the method returns an empty list rather than failing.
        if (c == null) {
            return files;
        }
        while (c.moveToNext()) {
            FileInfo fileInfo = FileUtil.GetFileInfo(c.getString(1));
            // Rows for which GetFileInfo returns null are dropped.
            if (fileInfo != null) {
                files.add(fileInfo);
            }
        }
        c.close();
        return files;
    }

    private List<FileInfoSection> getDocs(FileCategory category) {
        List<FileInfo> files = new ArrayList<>();
        for (FileInfo fileInfo : getDocFiles()) {
            // The category is worked out again from the file path, not from the mime type that
            // matched the query.
            if (FileCategoryHelper.getFileCategory(fileInfo.getFilePath()) == category) {
                files.add(fileInfo);
            }
        }
        // The filtered files are grouped into sections the same way as in getAllDocs.
        return PictureUtils.pickGroup(files);
    }

    public List<FileInfoSection> getAllDocs() {
        return PictureUtils.pickGroup(getDocFiles());
    }

    public List<FileInfoSection> getDocs() {
        return getDocs(FileCategory.Doc);
    }

    public List<FileInfoSection> getExcels() {
        return getDocs(FileCategory.Xls);
    }

    public List<FileInfoSection> getTxts() {
        return getDocs(FileCategory.Txt);
    }

    public List<FileInfoSection> getPpts() {
        return getDocs(FileCategory.Ppt);
    }

    public List<FileInfoSection> getPdfs() {
        return getDocs(FileCategory.Pdf);
    }
}
