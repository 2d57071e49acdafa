/*
 * Gives callers the selected and full contact lists, the key input field, the header view and the
 * toolbar send button.
 */
package com.garrevex.im.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mikes.recyclerview.LQRRecyclerView;

public interface ICreateGroupAtView {
    LQRRecyclerView getRvSelectedContacts();

    LQRRecyclerView getRvContacts();

    EditText getEtKey();

    View getHeaderView();

    TextView getBtnToolbarSend();
}
