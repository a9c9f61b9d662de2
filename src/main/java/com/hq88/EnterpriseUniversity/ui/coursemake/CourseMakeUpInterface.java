/*
 * Declares one callback, startUp, taking a string tag and an int.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

public interface CourseMakeUpInterface {
    void startUp(String tag,int delet );
}
