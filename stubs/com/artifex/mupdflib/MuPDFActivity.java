/* Stand-in for the MuPDF viewer library: its viewer screen. A stand-in with no PDF renderer: it
 * shows the document name and the file path it was given in its Intent (and whether that file is
 * there), not the pages. */
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = uri == null ? "" : (uri.getPath() != null ? uri.getPath() : uri.toString());
        String name = getIntent().getStringExtra("docname");
        if (name == null || name.length() == 0) {
            name = new File(path).getName();
        }
        boolean exists = path.length() > 0 && new File(path).isFile();
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(name + "\n" + path + "\n" + (exists ? "本机不显示 PDF 页面" : "文件不存在"));
        setContentView(view);
    }
}
