// Stand-in for the MultiTypeView library's FragmentData: a list item that is shown as a fragment of the given class.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public class FragmentData implements Parcelable {
    final Class<? extends Fragment> mFragmentClass;
    final String mTag;
    final Bundle mArguments = new Bundle();

    public FragmentData(Class<? extends Fragment> fragmentClass, String tag) {
        mFragmentClass = fragmentClass;
        mTag = tag;
    }

    /** Handed to the fragment as an argument. */
    public FragmentData putParcelable(String key, Parcelable value) {
        mArguments.putParcelable(key, value);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFragmentClass.getName());
        dest.writeString(mTag);
        dest.writeBundle(mArguments);
    }
}
