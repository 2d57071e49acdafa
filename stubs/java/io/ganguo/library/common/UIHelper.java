// Stands in for io.ganguo.library's UIHelper: toasts and the one loading dialog.
package io.ganguo.library.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class UIHelper {

    private static ProgressDialog loading;

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Context context, String message) {
        hideLoading();
        loading = new ProgressDialog(context);
        loading.setIndeterminate(true);
        if (!TextUtils.isEmpty(message)) {
            loading.setMessage(message);
        }
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
