package com.garrevex.im.ui.fragment;

/**
 * Makes the three pages of the IM launcher: recent messages, contacts and office.
 */
public class FragmentFactory {

    private static final FragmentFactory INSTANCE = new FragmentFactory();

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    public RecentMessageFragment getRecentMessageFragment() {
        return new RecentMessageFragment();
    }

    public IMContactsFragment getContactsFragment() {
        return new IMContactsFragment();
    }

    public IMOfficeFragment getOfficeFragment() {
        return new IMOfficeFragment();
    }
}
