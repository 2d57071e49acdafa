// Stands in for io.ganguo.library's BaseDialog: a Dialog that runs its set-up hooks when first shown, with window size, place and animation helpers.
package io.ganguo.library.ui.extend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        beforeInitView();
        initView();
        initListener();
        initData();
    }

    protected abstract void beforeInitView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    public void setSizeWidth(int width) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    public void setLocation(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setAnim(int style) {
        getWindow().setWindowAnimations(style);
    }
}
