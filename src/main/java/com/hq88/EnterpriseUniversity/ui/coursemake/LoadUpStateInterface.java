/*
 * Declares two callbacks: one taking an UpLoadBean, the other taking an int flag and four strings.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import com.hq88.EnterpriseUniversity.bean.UpLoadBean;

public interface LoadUpStateInterface {
    void restartUplaoadTask(UpLoadBean upLoadBean);
    void sharePopwindow(int is_show_all, final String title, final String description, final String url,  final String imgurl);

}
