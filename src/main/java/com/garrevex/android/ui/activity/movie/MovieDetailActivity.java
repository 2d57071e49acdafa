/*
 * Shows a movie detail page in the inherited web view and lets the user share it from the toolbar.
 * initIntentData reads the movie id and an optional ShareEntity from the intent, and loadWebUrl
 * uses that id to build the page address. The share menu item appears only when a ShareEntity
 * arrived, and tapping it passes that entity's icon, link and text to a ShareDialog.
 */
package com.garrevex.android.ui.activity.movie;

import android.view.Menu;
import android.view.MenuItem;

import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.ShareEntity;
import com.garrevex.android.ui.activity.BaseWebActivity;
import com.garrevex.android.ui.dialog.ShareDialog;

public class MovieDetailActivity extends BaseWebActivity {
    /**
     * Stays empty when the intent has no "id" extra, so the page is requested with an empty
     * movieId.
     */
    private String movieId = "";
    private ShareEntity shareEntity;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_and_favourite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_favourite).setVisible(false);
        // Showing share only when shareEntity exists is what lets onOptionsItemSelected read its
        // fields without a null check.
        menu.findItem(R.id.menu_share).setVisible(shareEntity != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // 分享出去
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
            shareDialog.setShareIcon(shareEntity.shareIcon);
            shareDialog.setTargetUrl(shareEntity.linkUrl);
            shareDialog.setShareText(shareEntity.shareText);
            shareDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initIntentData() {
        getToolBarTitle().setText(R.string.movie_detail);
        // Both extras are optional; each is read only when present.
        if (getIntent().hasExtra("id")) {
            movieId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("shareEntity")) {
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
    }

    @Override
    protected void loadWebUrl() {
        // The id is appended as-is, so movieId "42" gives the base URL plus
        // "/mzywxmobile/front/movieDetail?movieId=42".
        getWebView().loadUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/movieDetail?movieId=" + movieId);
    }
}
