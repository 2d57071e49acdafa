package com.garrevex.im.ui.presenter;

import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.ui.view.IAddFriendAtView;

/**
 * Presenter of the add-friend screen, which makes its requests itself.
 */
public class AddFriendAtPresenter extends BasePresenter<IAddFriendAtView> {

    public AddFriendAtPresenter(BaseMVPActivity activity) {
        super(activity);
    }
}
