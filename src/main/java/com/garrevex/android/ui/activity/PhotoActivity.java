/*
 * Shows photos full screen in a pager backed by a list of PhotoEn items. initView creates the
 * adapter over that list. initData appends one entry built from the "url" extra and refreshes the
 * adapter. Page changes record the current index and URL. The back key and the home menu item both
 * close the screen with a fade transition.
 */
package com.garrevex.android.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.entity.PhotoEn;
import com.garrevex.android.ui.adapter.PhotoAdapter;

import io.ganguo.library.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import ui.ViewPagerFixed;

/**
 * Function:看大图
 * Description:查看当前的预览图
 */
public class PhotoActivity extends BaseActivity {
    /**
     * Handed to the adapter in initView; initData appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<PhotoEn> photoEns = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    private int mPosition;
    private String currentPhotoUrl = null;
    @Bind(R.id.pvp_photo)
    ViewPagerFixed pvp_photo;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_photo);
        // The fullscreen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        AndroidUtils.setNavigationBarColor(this, getResources().getColor(R.color.bg_black_40));
        photoAdapter = new PhotoAdapter(this, photoEns);
        pvp_photo.setAdapter(photoAdapter);
    }

    @Override
    protected void initListener() {
        pvp_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with the visible page so mPosition and currentPhotoUrl always refer
                // to the same item.
                mPosition = position;
                currentPhotoUrl = photoEns.get(position).getUrl();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Without a "url" extra the list stays empty and the pager shows nothing.
        if (getIntent().hasExtra("url")){
            String url = getIntent().getStringExtra("url");
            PhotoEn bean = new PhotoEn(url,"");
            photoEns.add(bean);
            photoAdapter.notifyDataSetChanged();
            pvp_photo.setCurrentItem(0);
        }
    }

    @Override
    protected void trackingScreen() {

    }

    /**
     * Function:Overrides the onOptionsItemSelected methods
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.alpha_in_activity, R.anim.alpha_out_activity);
                break;
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish so the fade pair replaces the default
        // closing animation.
        finish();
        overridePendingTransition(R.anim.alpha_in_activity, R.anim.alpha_out_activity);
    }
}
