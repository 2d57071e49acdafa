/*
 * Exposes the member list, the group-name and nickname-in-group option rows, the quit button and
 * the to-top switch to callers.
 */
package com.garrevex.im.ui.view;

import android.widget.Button;

import com.kyleduo.switchbutton.SwitchButton;
import com.lqr.optionitemview.OptionItemView;
import com.mikes.recyclerview.LQRRecyclerView;

public interface ISessionInfoAtView {
    LQRRecyclerView getRvMember();

    OptionItemView getOivNickNameInGroup();

    OptionItemView getOivGroupName();

    Button getBtnQuit();

    SwitchButton getSbToTop();
}
