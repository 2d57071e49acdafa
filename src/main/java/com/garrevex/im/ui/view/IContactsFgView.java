/*
 * Exposes the contacts list, header and footer views, plus a setCurrentUserInfo method that
 * implementers must provide.
 */
package com.garrevex.im.ui.view;

import android.view.View;
import android.widget.TextView;

import com.mikes.recyclerview.LQRRecyclerView;

public interface IContactsFgView {
    LQRRecyclerView getRvContacts();

    TextView getFooterView();

    void setCurrentUserInfo();

    View getHeaderView();
}
