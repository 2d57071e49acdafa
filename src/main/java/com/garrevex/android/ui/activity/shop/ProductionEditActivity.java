/*
 * Edits one goods item of the logged-in user's shop: its name, its summary, a pager of cover
 * pictures and a list of detail pictures. initData reads the goods type and, when a goodsId extra
 * is present, loads the item and fills the form through updateUI. Tapping an empty card or the
 * list's header item opens a picture dialog. The gallery or camera result is cropped square and
 * uploaded, and the returned path goes to mCoverPicList or mDetailPicList according to addToCover
 * and mPosition, which are set before the dialog opens. The right toolbar icon validates the form,
 * posts both lists as JSON, broadcasts the saved item on the event bus and closes the screen.
 */
package com.garrevex.android.ui.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.CardItem;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.entity.Picture;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.module.UploadModule;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.adapter.ProductionEditCardPagerAdapter;
import com.garrevex.android.ui.callback.ItemClickListener;
import com.garrevex.android.ui.dialog.SelectPictureDialog;
import com.garrevex.android.ui.provider.ProductionAddPictureProvider;
import com.garrevex.android.ui.widget.viewpagercard.ShadowTransformer;
import com.garrevex.android.util.CameraUtils;
import com.garrevex.android.util.CityUtils;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.FileUtils;
import io.ganguo.library.util.gson.GsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductionEditActivity extends BaseActivity {

    /**
     * Sent as the "type" parameter on save, as the string form of the int "type" extra.
     */
    private String goodsType;
    /**
     * Null when creating; when set, initData loads that item and saveGoods sends it as "id".
     */
    private String goodsId;
    /**
     * Request codes for the gallery and camera activities; each result is handed to the cropper,
     * whose own request code returns the cropped file.
     */
    private static final int REQUEST_CHOOSE_PICTURE_AND_CROP = 44066;
    private static final int REQUEST_CHOOSE_CAMERA_AND_CROP = 44067;

    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.tv_tool_title)
    TextView tv_tool_title;
    @Bind(R.id.iv_tool_right)
    ImageView iv_tool_right;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.et_goods_description)
    EditText et_goods_description;
    @Bind(R.id.et_goods_name)
    EditText et_goods_name;
    @Bind(R.id.rv_recycler)
    RecyclerView rv_recycler;

    /**
     * Detail pictures shown in rv_recycler, with the "add picture" header item kept last; loaded
     * and new pictures are inserted at the front so the header stays there.
     */
    private LinkedList<Picture> mDetailPicList = new LinkedList<>();
    /**
     * Covers in the same order as the pager cards that show an image, so setToCover can use a card
     * position as an index into this list.
     */
    private ArrayList<Picture> mCoverPicList = new ArrayList<>();

    private ProductionEditCardPagerAdapter mCardAdapter;
    /**
     * Card position whose empty slot gets the next uploaded cover; set in clickToAddPic.
     */
    private int mPosition;
    private ProductionAddPictureProvider headerProvider;
    /**
     * Chooses where the next cropped upload goes: true for a cover card, false for a detail
     * picture.
     */
    private boolean addToCover = false;

    private MultiTypeAdapter<Picture> multiTypeAdapter;


    /**
     * Static, so it is shared by all instances and the path set in takePhoto is still there when a
     * new instance receives the camera result; null means no file was prepared.
     */
    private static File mCameraPictureFile;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_production_edit);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        CityUtils.setWhiteAppBarShadow(getApplicationContext(), toolbar);

        // Starts with three empty card slots; updateUI rebuilds the pager when covers are loaded.
        List<CardItem> cardItems = new ArrayList<>();
        cardItems.add(new CardItem());
        cardItems.add(new CardItem());
        cardItems.add(new CardItem());
        mCardAdapter = new ProductionEditCardPagerAdapter(this, cardItems);

        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // With three cards, a limit of 3 keeps every card's page built while swiping.
        mViewPager.setOffscreenPageLimit(3);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        rv_recycler.setLayoutManager(linearLayoutManager);
        rv_recycler.setHasFixedSize(true);
        // Nested scrolling is off and auto-measure is on, so the list is measured to its full
        // content height instead of scrolling by itself.
        rv_recycler.setNestedScrollingEnabled(false);

        ItemBinderFactory typeFactory = new ItemBinderFactory();
        headerProvider = new ProductionAddPictureProvider();
        typeFactory.registerProvider(Picture.class, headerProvider);
        mDetailPicList.clear();

        // The header's type is "header".hashCode(), the value the click listener tests for. As the
        // only item at start, it is also last.
        mDetailPicList.add(new Picture("header".hashCode(), ""));
        multiTypeAdapter = new MultiTypeAdapter<Picture>(mDetailPicList, typeFactory);
        rv_recycler.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initListener() {
        iv_tool_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGoods();
            }
        });
        mCardAdapter.setOnItemClickListener(itemClickListener);
        headerProvider.setItemClickListener(new ItemClickListener<Picture>() {
            @Override
            public void onItemClick(Picture item) {
                // Only the header item opens the picker. addToCover is cleared first so the upload
                // lands in the detail list.
                if (item.getType() == "header".hashCode()) {
                    addToCover = false;
                    createSelectPictureDialog();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getIntExtra falls back to 1, so a missing extra gives goodsType "1".
        this.goodsType = String.valueOf(getIntent().getIntExtra("type", 1));
        if (getIntent().hasExtra("goodsId")) {
            this.goodsId = getIntent().getStringExtra("goodsId");
            APIClient.getInstance().getApiService()
                    .getGoodsDetail(goodsId)
                    .compose(RxUtils.networkRequest())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // A loading dialog covers the form until success or dealError hides
                            // it.
                            UIHelper.showLoading(ProductionEditActivity.this, null);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())

                    .subscribe(new ApiObserver<BaseDataDTO<Goods>>() {
                        @Override
                        public void success(BaseDataDTO<Goods> result) {

                            UIHelper.hideLoading();
                            // A reply that arrives but reports failure shows the server's message
                            // and leaves the form unfilled.
                            if (result.isSuccess()) {
                                Goods goods = result.getData();
                                updateUI(goods);

                            } else {
                                UIHelper.toastMessage(ProductionEditActivity.this, result.getMessage());
                            }
                        }

                        @Override
                        public void dealError(FailureDTO failureDTO) {
                            super.dealError(failureDTO);
                            UIHelper.hideLoading();
                        }
                    });
        }
    }


    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Hides the soft keyboard before finishing.
            CityUtils.hideActivityInput(this);
            finish();
        }

    }

    /**
     * Fills the form from a loaded item. Covers become card images prefixed with the API base URL
     * and are padded with empty cards up to three. For example, one cover gives one image card and
     * two empty slots, while four covers give four cards and no padding. With no covers the pager
     * is hidden and mCoverPicList is left as it was.
     */
    private void updateUI(Goods goods) {
        if (goods.getCoverPictures() == null || goods.getCoverPictures().size() <= 0) {
            mViewPager.setVisibility(View.GONE);
        } else {
            List<CardItem> cards = new ArrayList<>();
            for (Picture pic : goods.getCoverPictures()) {
                cards.add(new CardItem(Uri.parse(APIClient.getInstance().getBaseUrl() + pic.getUrl())));
            }

            for (int i = cards.size(); i < 3; i++) {
                cards.add(new CardItem());
            }

            mCoverPicList.clear();
            mCoverPicList.addAll(goods.getCoverPictures());

            // A new adapter replaces the old one, so the click listener and the shadow transformer
            // have to be attached again.
            mCardAdapter = new ProductionEditCardPagerAdapter(this, cards);
            mCardAdapter.setOnItemClickListener(itemClickListener);

            ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
            mCardShadowTransformer.enableScaling(true);

            mViewPager.setAdapter(mCardAdapter);
            mViewPager.setPageTransformer(false, mCardShadowTransformer);
            mViewPager.setOffscreenPageLimit(3);
        }

        if (goods.getDetailPictures() != null && goods.getDetailPictures().size() > 0) {
            mDetailPicList.clear();
            mDetailPicList.add(new Picture("header".hashCode(), ""));
            // The header is added first and the details are inserted before it, so details a and b
            // give a, b, header. Without detail pictures the list keeps its current content.
            mDetailPicList.addAll(0, goods.getDetailPictures());
            multiTypeAdapter.notifyDataChanged(mDetailPicList, true);
        }
        et_goods_name.setText(goods.getName());
        et_goods_description.setText(goods.getSummary());

    }

    /**
     * Checks the name, then the summary, then that there is at least one cover, stopping at the
     * first failure with a field error or a toast.
     */
    private void saveGoods() {
        String name = et_goods_name.getText().toString();
        String description = et_goods_description.getText().toString();
        if (TextUtils.isEmpty(name)) {
            et_goods_name.setError(getString(R.string.goods_name));
            return;
        }

        if (TextUtils.isEmpty(description)) {
            et_goods_description.setError(getString(R.string.goods_description));
            return;
        }

        if (mCoverPicList.size() == 0) {
            UIHelper.toastMessage(this, R.string.limit_1_goods_cover_picture);
            return;
        }


        // the "add picture" header item sits at the end of the list; a copy is sent, so the
        // shown list keeps it when the save fails and is pressed again
        LinkedList<Picture> details = new LinkedList<>(mDetailPicList);
        if (details.size() > 1) {
            details.removeLast();
        } else {
            details.clear();
        }

        Map<String, String> params = new HashMap<>();
        // shopId comes from the logged-in user; "id" is sent only when an existing item was
        // loaded.
        params.put("shopId", AppContext.getInstance().getLoginUser().getShopId());
        params.put("name", name);
        params.put("summary", description);
        params.put("type", goodsType);
        if (!TextUtils.isEmpty(goodsId)) {
            params.put("id", goodsId);
        }
        // Each cover keeps the type it got on upload or in setToCover, so the type 1 entry marks
        // the chosen main cover.
        params.put("covers", GsonUtils.toJson(mCoverPicList));
        params.put("details", GsonUtils.toJson(details));
        APIClient.getInstance().getApiService()
                .updateGoodsDetail(params)
                .compose(RxUtils.networkRequest())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        UIHelper.showLoading(ProductionEditActivity.this, null);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())

                .subscribe(new ApiObserver<BaseDataDTO<Goods>>() {
                    @Override
                    public void success(BaseDataDTO<Goods> result) {

                        UIHelper.hideLoading();
                        if (result.isSuccess()) {
                            Goods goods = result.getData();
                            // The item's picture becomes the URL of the last cover with type 1, or
                            // of the first cover when none has type 1. For example, covers of
                            // types 2, 1, 2 give the second URL.
                            boolean hasPicture = false;
                            if (goods.getCoverPictures() != null) {
                                for (Picture picture : goods.getCoverPictures()) {
                                    if (picture.getType() == 1) {
                                        goods.setPicture(picture.getUrl());
                                        hasPicture = true;
                                    }
                                }
                            }
                            if (!hasPicture) {
                                goods.setPicture(goods.getCoverPictures().get(0).getUrl());
                            }
                            // The saved item, picture included, is posted to bus subscribers
                            // before this screen closes.
                            BusProvider.getInstance().post(new BusEvent.AddGoodsEvent(goods));
                            ProductionEditActivity.this.finish();
                        } else {
                            UIHelper.toastMessage(ProductionEditActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void dealError(FailureDTO failureDTO) {
                        super.dealError(failureDTO);
                        UIHelper.hideLoading();
                    }
                });
    }

    public void createSelectPictureDialog() {
        // The dialog opens only when requestSingleStoragePermission returns true; the camera
        // option also needs requestSingleCameraPermission to return true.
        if (requestSingleStoragePermission()) {
            SelectPictureDialog dialog = new SelectPictureDialog(this);
            dialog.setSelectPictureListener(new SelectPictureDialog.SelectPictureListener() {
                @Override
                public void pickGallery() {
                    CameraUtils.openPhotos(ProductionEditActivity.this, REQUEST_CHOOSE_PICTURE_AND_CROP);
                }

                @Override
                public void pickCamera() {
                    if (requestSingleCameraPermission()) {
                        takePhoto();
                    }
                }
            });
            dialog.show();
        }
    }

    private void takePhoto() {
        // The photo is written to external storage, so the camera is skipped with a toast when
        // none is mounted. The path is cleared so an older file is not cropped later.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mCameraPictureFile = CameraUtils.getCameraPicturePath();
            try {
                CameraUtils.openCamera(ProductionEditActivity.this, REQUEST_CHOOSE_CAMERA_AND_CROP, mCameraPictureFile);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                UIHelper.toastMessage(this, R.string.camera_not_prepared);
            }
        } else {
            mCameraPictureFile = null;
            UIHelper.toastMessage(this, R.string.sdcard_not_exist_toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, except for a crop error, which is handled below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_CAMERA_AND_CROP:
                    if (mCameraPictureFile == null) {
                        UIHelper.toastMessage(this, R.string.camera_not_prepared);
                    } else {
                        // Camera and gallery input are both cropped 1:1 into a cache file prefixed
                        // "goodsPic_", and the crop comes back under Crop.REQUEST_CROP.
                        Uri outputUri = Uri.fromFile(CameraUtils.getCropCacheFile(ProductionEditActivity.this, "goodsPic_"));
                        Crop.of(Uri.fromFile(mCameraPictureFile), outputUri).withAspect(1, 1).start(ProductionEditActivity.this);
                    }
                    break;
                case REQUEST_CHOOSE_PICTURE_AND_CROP:
                    Uri inputUri = data.getData();
                    String picturePath = FileUtils.getPath(this, inputUri);
                    // A resolvable file path is turned into a file URI for the cropper; otherwise
                    // the picker's original URI is used.
                    if (picturePath != null) {
                        inputUri = Uri.parse("file://" + picturePath);
                    }

                    Uri uri = Uri.fromFile(CameraUtils.getCropCacheFile(ProductionEditActivity.this, "goodsPic_"));
                    Crop.of(inputUri, uri).withAspect(1, 1).start(this);
                    break;
                case Crop.REQUEST_CROP:
                    Uri resultUri = Crop.getOutput(data);
                    String path = FileUtils.getPath(this, resultUri);

                    // The cropped file is uploaded without a loading dialog. The returned data
                    // string is the stored path, which is prefixed with the base URL for display.
                    File picture = new File(path);
                    UploadModule.uploadGoodsPicture(picture)
                            .compose(RxUtils.networkRequest())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                                @Override
                                public void success(BaseDataDTO<String> result) {
                                    if (result.isSuccess()) {
                                        if (addToCover) {
                                            // A new cover is added as type 2 (not main), and its
                                            // image replaces the card at mPosition; it goes after
                                            // the covers of the cards before it, so the list keeps
                                            // the cards' order for setToCover.
                                            int index = 0;
                                            // For example, mPosition 2 with cards image, empty,
                                            // empty gives index 1.
                                            for (int i = 0; i < mPosition; i++) {
                                                if (mCardAdapter.getData().get(i).getImageUri() != null) {
                                                    index++;
                                                }
                                            }
                                            mCoverPicList.add(index, new Picture(2, result.getData()));
                                            // The card at mPosition now has an image, so later
                                            // inserts count it.
                                            mCardAdapter.getData().get(mPosition).setImageUri(Uri.parse(APIClient.getInstance().getBaseUrl() + result.getData()));
                                            mCardAdapter.notifyDataSetChanged();
                                        } else {
                                            // Detail pictures get type 3 and go to the front,
                                            // which keeps the header last.
                                            Picture detailPic = new Picture(3, result.getData());
                                            mDetailPicList.add(0, detailPic);
                                            multiTypeAdapter.notifyDataChanged(mDetailPicList, true);
                                        }
                                    } else {
                                        UIHelper.toastMessage(ProductionEditActivity.this, result.getMessage());
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            Throwable throwable = Crop.getError(data);
            // Only an out-of-memory crop failure is reported; other crop errors, and cancels
            // without data, pass silently.
            if (throwable != null && throwable instanceof OutOfMemoryError) {
                Toast.makeText(this, R.string.selection_too_large, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Kept as a field so that initListener and updateUI can attach the same listener to each new
     * card adapter.
     */
    ProductionEditCardPagerAdapter.OnItemClickListener itemClickListener = new ProductionEditCardPagerAdapter.OnItemClickListener() {
        @Override
        public void setToCover(CardItem cardItem, int position) {
            // type 1 marks the main cover, type 2 the other covers
            List<Picture> list = new ArrayList<>();
            // The card position is used directly as an index into mCoverPicList, which relies on
            // covers being kept in card order. For example, position 1 with three covers gives
            // types 2, 1, 2. A position past the end leaves every cover at type 2.
            for (int i = 0; i < mCoverPicList.size(); i++) {
                Picture coverPic = mCoverPicList.get(i);
                if (i == position) {
                    coverPic.setType(1);
                } else {
                    coverPic.setType(2);
                }
                list.add(coverPic);
            }
            mCoverPicList.clear();
            mCoverPicList.addAll(list);
        }

        @Override
        public void clickToAddPic(int position) {
            // The target is recorded before the dialog opens, because the upload result reads
            // addToCover and mPosition when it arrives.
            addToCover = true;
            mPosition = position;
            createSelectPictureDialog();
        }
    };

}
