/*
 * Gives a ViewPager a fixed list of fragments, one page per entry. The FragmentPagerAdapter base
 * class manages each fragment's lifetime through the given FragmentManager.
 */
package info.jalnoria.aries.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TicketPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mData;

    public TicketPagerAdapter(FragmentManager fm,ArrayList<Fragment> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        // A page position is used directly as the list index.
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

}
