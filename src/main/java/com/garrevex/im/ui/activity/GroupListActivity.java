/*
 * Shows the user's groups, fetched from the IM service, in a RecyclerView. A tap opens that
 * group's chat and a long press offers to leave the group. initData starts the asynchronous fetch
 * and straight away attaches an adapter over the still-empty mData. When the response arrives,
 * success refills mData in place and setAdapter only notifies the existing adapter. The retry view
 * built in initListener runs loadData again, and the toolbar icon opens CreateGroupActivity.
 */
package com.garrevex.im.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.adapter.OnItemLongClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.util.retry.LoadingAndRetryManager;
import com.garrevex.android.util.retry.OnLoadingAndRetryListener;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.ui.base.BaseMVPActivity;
import com.garrevex.im.ui.base.BasePresenter;
import com.garrevex.im.util.UIUtils;
import com.garrevex.im.widget.CustomDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.melsanor.icity.R;

import io.ganguo.library.common.UIHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseMVPActivity {

  @Bind(R.id.iv_tool_more)
  ImageView iv_tool_more;

  @Bind(R.id.rvGroupList)
  LQRRecyclerView mRvGroupList;

  /**
   * mAdapter holds this list by reference, so it is cleared and refilled rather than replaced.
   */
  private List<Groups> mData = new ArrayList<>();
  private LQRAdapterForRecyclerView<Groups> mAdapter;
  private LoadingAndRetryManager loadingAndRetryManager;

  private CustomDialog mConversationMenuDialog;

  @Override
  protected BasePresenter createPresenter() {
    // No presenter; the screen calls APIClient directly.
    return null;
  }

  @Override
  protected void beforeInitView() {
    setContentView(R.layout.activity_group_list);
  }

  @Override
  protected void initView() {
    setToolbarTitle(UIUtils.getString(R.string.my_department));
    iv_tool_more.setVisibility(View.VISIBLE);
    iv_tool_more.setImageResource(R.drawable.ic_create_group);
  }

  @Override
  public void initData() {
    loadData();
    setAdapter();
  }

  @Override
  protected void initListener() {

    iv_tool_more.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        jumpToActivity(CreateGroupActivity.class);
      }
    });
    // loadData uses this to switch mRvGroupList between the content, empty and retry states, and a
    // click on the retry view fetches the groups again.
    loadingAndRetryManager =
        LoadingAndRetryManager.generate(mRvGroupList, new OnLoadingAndRetryListener() {
          @Override public void setRetryEvent(View retryView) {
            retryView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadData();
              }
            });
          }
        });
  }

  private void loadData() {

    // bindUntilEvent ends the request when the activity is destroyed, and the loading dialog
    // appears as the subscription starts.
    APIClient.getInstance().getImService().getGroups().compose(RxUtils.<BaseDataDTO<List<Groups>>>networkRequest())
        .compose(this.<BaseDataDTO<List<Groups>>>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(Disposable disposable) throws Exception {
            UIHelper.showLoading(GroupListActivity.this, null);
          }
        }).subscribe(new ApiObserver<BaseDataDTO<List<Groups>>>(this) {

          @Override public void success(BaseDataDTO<List<Groups>> baseData) {
            UIHelper.hideLoading();
            if (baseData.isSuccess()) {
              loadingAndRetryManager.showContent();
              List<Groups> data = baseData.getData();
              // A null or empty list leaves mData and the rows on screen as they were; only a
              // non-empty list replaces them.
              if (data != null && data.size() > 0) {
                mData.clear();
                mData.addAll(data);
                setAdapter();
              }
            } else {
              // A reply whose isSuccess is false shows the empty state, while request failures go
              // through dealError to the retry state.
              loadingAndRetryManager.showEmpty();
            }
          }

          @Override
          public void dealError(FailureDTO baseData) {
            super.dealError(baseData);
            UIHelper.hideLoading();
            loadingAndRetryManager.showRetry();
          }
        });
  }

  /**
   * Builds and attaches the adapter once; every later call, such as after a successful fetch, only
   * tells the existing adapter that mData changed.
   */
  private void setAdapter() {
    if (mAdapter == null) {
      mAdapter = new LQRAdapterForRecyclerView<Groups>(this, mData, R.layout.item_group_list) {
        @Override
        public void convert(LQRViewHolderForRecyclerView helper, Groups item, int position) {

          // Each row shows ngiv instead of ivHeader and clears tvContent, so a reused row keeps no
          // text from an earlier binding.
          helper.setViewVisibility(R.id.ngiv, View.VISIBLE).setViewVisibility(R.id.ivHeader, View.GONE)
              .setText(R.id.tvDisplayName, item.getName()).setText(R.id.tvContent, "");
          ImageView ngiv = helper.getView(R.id.ngiv);
          Glide.with(GroupListActivity.this)
              .load(item.getPortraitUri())
              .placeholder(R.drawable.placeholder)
              .error(R.drawable.error)
              .into(ngiv);
        }
      };
      mAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
          // Opens the group as a session and then closes this list, so back from the chat does not
          // return here; any sessionExtraType and sessionExtraValue this screen received are
          // passed on unchanged.
          Intent intent = new Intent(GroupListActivity.this, SessionActivity.class);
          intent.putExtra("sessionId", mData.get(position).getId());
          // 2 = group session
          intent.putExtra("sessionType", 2);
          if (getIntent().hasExtra("sessionExtraType")) {
            intent.putExtra("sessionExtraType", getIntent().getStringExtra("sessionExtraType"));
            intent.putExtra("sessionExtraValue", getIntent().getStringExtra("sessionExtraValue"));
          }
          jumpToActivity(intent);
          finish();
        }
      });

      mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override public boolean onItemLongClick(LQRViewHolder helper, ViewGroup parent, View itemView, final int position) {
          // A new dialog is inflated on every long press, and its single option is relabelled to
          // delete the group.
          View contentView = View.inflate(GroupListActivity.this, R.layout.dialog_conversation_menu, null);
          mConversationMenuDialog =
              new CustomDialog(GroupListActivity.this, contentView, R.style.ActivityDialogStyle);

          final TextView tvDeleteConversation = (TextView) contentView.findViewById(R.id.tvDeleteConversation);
          tvDeleteConversation.setText(R.string.delete_group);
          tvDeleteConversation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              mConversationMenuDialog.dismiss();
              mConversationMenuDialog = null;
              final Groups groups = mData.get(position);
              // Leaves the group on the server first; the local copies are removed only after a
              // successful reply.
              APIClient.getInstance().getImService().quitGroup(groups.getId()).compose(RxUtils.<BaseDataDTO<Object>>networkRequest())
                  .compose(GroupListActivity.this.<BaseDataDTO<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                  .subscribe(new ApiObserver<BaseDataDTO<Object>>() {
                    @Override public void success(BaseDataDTO<Object> dto) {
                      if (dto.isSuccess()) {
                        // All stored Groups rows with this id are deleted in one Realm
                        // transaction, then the same object is removed from mData and the list is
                        // redrawn.
                        getRealm().beginTransaction();
                        getRealm().where(Groups.class)
                            .equalTo("id", groups.getId())
                            .findAll()
                            .deleteAllFromRealm();
                        getRealm().commitTransaction();
                        mData.remove(groups);
                        mAdapter.notifyDataSetChanged();
                      } else {
                        // A false isSuccess and a failed request both end with the same error
                        // toast and leave the list as it was.
                        UIHelper.toastMessage(GroupListActivity.this, R.string.delete_group_error);
                      }
                    }

                    @Override public void dealError(FailureDTO dto) {
                      super.dealError(dto);
                      UIHelper.toastMessage(GroupListActivity.this, R.string.delete_group_error);
                    }
                  });
            }
          });
          mConversationMenuDialog.show();
          // Returning true marks the long press as handled.
          return true;
        }
      });
      mRvGroupList.setAdapter(mAdapter);
    } else {
      mAdapter.notifyDataSetChangedWrapper();
    }
  }
}
