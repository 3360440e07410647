/*
 * Opens and shares files through system intents. viewFile guesses a MIME type from the path's
 * extension with getMimeType. A specific type launches an ACTION_VIEW intent directly, while an
 * empty or wildcard type hands the URI to showFilePicker so the user chooses a category first.
 * buildSendFile turns a list of FileInfo entries into a single or multiple share intent. On API 24
 * and later, and always when sharing, files are exposed as FileProvider content URIs with read
 * permission; older devices viewing a file get a plain file URI.
 */
package com.belmera.fm.filehelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.belmera.fm.base.BaseActivity;
import com.belmera.fm.callback.DialogClickListener;
import com.belmera.fm.pojo.FileInfo;
import com.belmera.fm.widget.OpenFileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentBuilder {



    public static void viewFile(BaseActivity activity, String path){
        String mType = getMimeType(path);
        File file = new File(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24){
            Uri uri = FileProvider.getUriForFile(activity, "com.fc.management.fileProvider", file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mType);
            // With no extension or no known mapping, the type is unknown, so the user picks a
            // category rather than querying activities for a wildcard type.
            if (TextUtils.isEmpty(mType) || TextUtils.equals(mType, "*/*")){
                showFilePicker(activity, uri);
                return;
            }
            intent.setDataAndType(uri, mType);
        }else {
            if (TextUtils.isEmpty(mType) || TextUtils.equals(mType, "*/*")) {
                showFilePicker(activity, Uri.fromFile(file));
                return;
            }
            intent.setDataAndType(Uri.fromFile(file), mType);
        }
        // Checks for a matching activity before launching, so the user gets a toast instead of a
        // failed launch; the catch below covers launches that still fail.
        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);

        if (resolveInfos.isEmpty()){

            Toast.makeText(activity, "没有打开该文件的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(intent);
        }catch (Exception e){
            Toast.makeText(activity, "没有打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }



   /**
    * Shows OpenFileDialog. On confirm, it maps the chosen category to a MIME type and launches
    * ACTION_VIEW on the given URI. Cancelling does nothing.
    */
   public static void showFilePicker(final BaseActivity activity, final Uri file){

       OpenFileDialog.newDialog().show(activity.getSupportFragmentManager(), new DialogClickListener(){

           @Override
           public void onConfirmClicked(String type){
               String mType = "*/*";
               switch (type){
                   case "txt":
                       mType = "text/plain";
                       break;
                   case "audio":
                       mType = "audio/*";
                       break;
                   case "video":
                       mType = "video/*";
                       break;
                   case "image":
                       mType = "image/*";
                       break;
               }
               Intent target = new Intent();
               // The read grant lets the receiving app open a content URI; for a file URI it has
               // no effect.
               target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
               target.setAction(Intent.ACTION_VIEW);
               target.setDataAndType(file, mType);
               try {
                   activity.startActivity(target) ;
               }catch (Exception e){
                   Toast.makeText(activity, "没有打开该文件的应用", Toast.LENGTH_SHORT).show();
               }
           }

           @Override
           public void onCancelClicked() {

           }
       });
   }

    public static Intent buildSendFile(Context context, List<FileInfo> files) {
        String mimeType = "*/*";
        //Flag for multiple files
        boolean multiple = false;

        ArrayList<Uri> uris = new ArrayList<>();

        for (FileInfo file : files) {
            if (file.isDir()) continue;
            File curFile = new File(file.getFilePath());

            // Overwritten on each pass, so only the last file's type survives; it is read only
            // when exactly one file was added.
            mimeType = getMimeType(file.getFileName());

            Uri uri = FileProvider.getUriForFile(context,
                    "com.fc.management.fileProvider", curFile);
            uris.add(uri);
        }

        if (uris.size() == 0) return null;

        if (uris.size() > 1) multiple = true;

        Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE
                : Intent.ACTION_SEND);

        if (multiple) {
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }

        return intent;
    }

    private static String getMimeType(String fileName) {
        String type = "*/*";
        final int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex == -1) {
            return type;
        }

        String ext = fileName.substring(dotIndex + 1, fileName.length()).toLowerCase();
        String temp = MimeUtils.guessMimeTypeFromExtension(ext);

        if (ext.equals("mtz"))
            temp = "application/miui-mtz";

        if (temp != null) {
            type = temp;
        }
        return type;
    }
}
