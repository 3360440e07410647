/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager, matching each title and
 * fragment by position.
 */
package com.belmera.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {
    /**
     * Read by index in getPageTitle, so it needs at least as many entries as fragmentList.
     */
    private final List<String> mTitles;
    private List<Fragment> fragmentList=new ArrayList<>();

    public CommonPagerAdapter(FragmentManager fm, List<String> mTitles, List<Fragment> fragmentList) {
        super(fm);
        this.mTitles = mTitles;
        this.fragmentList = fragmentList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * FragmentPagerAdapter tags each fragment with this id, so putting a different fragment at a
     * position yields a new tag and the old fragment is not reused.
     */
    @Override
    public long getItemId(int position) {
        super.getItemId(position);
        // the fragment's hashCode serves as the item id when the position is in range
        if(fragmentList!=null&&position<fragmentList.size()){
            return fragmentList.get(position).hashCode();
        }else{
            return super.getItemId(position);
        }

    }


}
