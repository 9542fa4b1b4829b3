/*
 * Supplies a two-page pager: page 0 shows the birds as cards, page 1 as a list. Each getItem call
 * builds a fresh fragment and gives it a new arguments bundle holding the bird list, the
 * abundance-tag flag and the current user. Page titles come from the names list by position.
 */
package com.labs.merlinbirdid.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.model.Bird;

import edu.nornedor.birds.merlin.id.results.ui.tabs.cards.CardsTabFragment;
import edu.nornedor.birds.merlin.id.results.ui.tabs.list.ListTabFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * These positions must stay within the count of 2 returned by getCount.
     */
    private static final int CARDS_FRAGMENT = 0;
    private static final int LIST_FRAGMENT = 1;

    private List<String> names;
    private ArrayList<Bird> birds;
    private boolean mShowAbundanceTag;
    private UserData mCurrentUser;

    /**
     * With this constructor, getPageTitle returns null and each bundle carries a null list, a null
     * user and a false flag.
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, List<Bird> currentSpeciesList,
                           List<String> names, boolean showAbundanceTag, UserData currentUser) {
        super(fm);
        // The list must be an ArrayList at run time, or this cast throws ClassCastException;
        // putParcelableArrayList needs an ArrayList.
        birds = (ArrayList<Bird>) currentSpeciesList;
        this.names = names;
        mShowAbundanceTag = showAbundanceTag;
        mCurrentUser = currentUser;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case CARDS_FRAGMENT:
                CardsTabFragment cardsFragment = new CardsTabFragment();
                cardsFragment.setArguments(getBundle());
                return cardsFragment;
            case LIST_FRAGMENT:
                ListTabFragment listFragment = new ListTabFragment();
                listFragment.setArguments(getBundle());
                return listFragment;
            // Not reached while getCount returns 2.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (names != null) {
            // names needs an entry at positions 0 and 1, or get throws IndexOutOfBoundsException.
            return names.get(position);
        }
        return null;
    }

    private Bundle getBundle() {
        Bundle args = new Bundle();
        // The tab fragments receive the data under the keys "BIRD", "abundanceTag" and "user".
        args.putParcelableArrayList("BIRD", birds);
        args.putBoolean("abundanceTag", mShowAbundanceTag);
        args.putParcelable("user", mCurrentUser);
        return args;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public interface OnNonInstalledBirdClickListener {
        void onNonInstalledBirdClick(Bird bird);
    }

}
