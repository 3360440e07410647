/*
 * Lists the files in two fixed folders under the SD root, for a tab screen built by
 * FileTabActivity. Each public getter calls getFiles with a set of categories. getFiles scans both
 * folders one level deep, keeps files that pass FileUtil's filters and match a category, and
 * groups them with PictureUtils.pickGroup. Each call scans the disk again.
 */
package com.belmera.fm.activity;

import android.support.v4.app.Fragment;

import com.belmera.fm.filehelper.FileCategoryHelper;
import com.belmera.fm.filehelper.FileCategoryHelper.FileCategory;
import com.belmera.fm.filehelper.FileUtil;
import com.belmera.fm.fragment.WXFileFragment;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.PictureUtils;

/**
 * 类描述:微信文件, tabs all / pictures / videos / documents / others over the files in WeChat's
 * download folders.
 */
public class WXFileActivity extends FileTabActivity {

    /**
     * These paths are relative to FileUtil.getSdDirectory(). Folders inside them are skipped, not
     * searched.
     */
    private static final String[] WX_FOLDERS = {"tencent/MicroMsg/Download", "tencent/MicroMsg/WeiXin"};

    @Override
    protected String getBarTitle() {
        return "微信文件";
    }

    @Override
    protected void addTabs(List<String> titles, List<Fragment> fragments) {
        titles.addAll(Arrays.asList("全部", "图片", "视频", "文档", "其他"));
        // Page i is created with i, so there is one page per title, in the same order.
        for (int type = 0; type < titles.size(); type++) {
            fragments.add(WXFileFragment.newInstance(type));
        }
    }

    /**
     * The visible files directly inside WeChat's download folders, of the given categories (all
     * when none is given).
     */
    private List<FileInfoSection> getFiles(FileCategory... categories) {
        // A call with no arguments gives an empty list, which the filter below treats as accepting
        // every category.
        List<FileCategory> wanted = Arrays.asList(categories);
        List<FileInfo> files = new ArrayList<>();
        for (String folder : WX_FOLDERS) {
            File[] listFiles = new File(FileUtil.getSdDirectory(), folder).listFiles();
            // A folder that is missing or cannot be read gives null and is skipped.
            if (listFiles == null) continue;
            for (File file : listFiles) {
                String path = file.getAbsolutePath();
                if (file.isDirectory() || !FileUtil.isNormalFile(path) || !FileUtil.shouldShowFile(path))
                    continue;
                // Each file's category is worked out from its path by FileCategoryHelper.
                if (wanted.isEmpty() || wanted.contains(FileCategoryHelper.getFileCategory(path))) {
                    files.add(FileUtil.GetFileInfo(file, false));
                }
            }
        }
        return PictureUtils.pickGroup(files);
    }

    public List<FileInfoSection> getFileList() {
        return getFiles();
    }

    public List<FileInfoSection> getPics() {
        return getFiles(FileCategory.Picture);
    }

    public List<FileInfoSection> getVideos() {
        return getFiles(FileCategory.Video);
    }

    public List<FileInfoSection> getDocs() {
        // The five document categories all go to a single tab.
        return getFiles(FileCategory.Doc, FileCategory.Xls, FileCategory.Ppt, FileCategory.Pdf, FileCategory.Txt);
    }

    public List<FileInfoSection> getOthers() {
        // Music, archives, APKs and Other all go to the last tab.
        return getFiles(FileCategory.Music, FileCategory.Zip, FileCategory.Apk, FileCategory.Other);
    }
}
