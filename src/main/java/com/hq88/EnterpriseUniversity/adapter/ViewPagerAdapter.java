/*
 * Supplies the two tabs of the training-plan details screen, a details fragment and a courseware
 * fragment, to a parallax pager. Both fragments are built from the activity's contentUuid.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hq88.EnterpriseUniversity.fragment.FragmentCourseware;
import com.hq88.EnterpriseUniversity.fragment.FragmentDetails;
import com.hq88.EnterpriseUniversity.parallaxviewpager.ParallaxFragmentPagerAdapter;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingPlanDetailsActivity;

public class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
    private TrainingPlanDetailsActivity trainingPlanDetailsActivity;

    public ViewPagerAdapter(TrainingPlanDetailsActivity trainingPlanDetailsActivity, FragmentManager fragmentManager, int parallaxScrollableHeight) {
        // The parallax scrollable height is passed straight to the base adapter.
        super(fragmentManager, parallaxScrollableHeight);
        this.trainingPlanDetailsActivity = trainingPlanDetailsActivity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // contentUuid is read each time getItem runs, not in the constructor, so each
                // fragment gets the value the activity holds when that fragment is created.
                fragment = FragmentDetails.newInstance(0, trainingPlanDetailsActivity.contentUuid);
                break;
            case 1:
                fragment = FragmentCourseware.newInstance(1, trainingPlanDetailsActivity.contentUuid);
                break;
            default:
                // Only positions 0 and 1 are valid; any other position throws.
                throw new IllegalArgumentException(
                        "Wrong page given " + position);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final String tabTitleRes;
        switch (position) {
            case 0:
                // Tab titles use the same position numbering as getItem.
                tabTitleRes = "详情";
                break;
            case 1:
                tabTitleRes = "课件";
                break;
            default:
                throw new IllegalArgumentException(
                        "wrong position for the fragment in vehicle page");
        }
        return tabTitleRes;
    }
}
