package utils;

import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.pojo.FileInfoSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Groups files into list sections by the day they were modified.
 */
public class PictureUtils {

    /**
     * One header section per day ("yyyy-MM-dd"), newest day first, each followed by that day's
     * files, newest first. Null gives an empty list.
     */
    public static List<FileInfoSection> pickGroup(List<FileInfo> files) {
        List<FileInfoSection> sections = new ArrayList<>();
        if (files == null) {
            return sections;
        }
        List<FileInfo> sorted = new ArrayList<>(files);
        Collections.sort(sorted, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                return Long.compare(o2.getModifiedDate(), o1.getModifiedDate());
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String day = null;
        for (FileInfo fileInfo : sorted) {
            String fileDay = format.format(new Date(fileInfo.getModifiedDate()));
            if (!fileDay.equals(day)) {
                day = fileDay;
                sections.add(new FileInfoSection(true, day));
            }
            sections.add(new FileInfoSection(fileInfo));
        }
        return sections;
    }
}
