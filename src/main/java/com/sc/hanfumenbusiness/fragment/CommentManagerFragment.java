/*
 * Shows a paged list of buyer evaluations for one type and lets the shop answer those that have no
 * reply yet. create stores the type in the arguments and initData reads it back. initView sets up
 * the refresh layout and builds an adapter with error, empty and item delegates, and loadData
 * starts the first fetch through getData. getData fills those delegates from the response and
 * switches load-more on or off. A tap on an item's reply button opens AddReplayPop and sends the
 * text through repaly, which patches the matching item in place. itemList, p and isFrist are state
 * shared by these callbacks.
 */
package com.sc.hanfumenbusiness.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.daasuu.bl.BubbleLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.LazyLoadFragment;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.MineEvaluationBean;
import com.sc.hanfumenbusiness.bean.PhotourlBean;
import com.sc.hanfumenbusiness.callback.OnImgItemClickListener;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.del.CustomNullDataDel;
import com.sc.hanfumenbusiness.del.LoadErroDel;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.RefreshLayoutUtil;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.ScreenUtil;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.sc.hanfumenbusiness.widget.pop.AddReplayPop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommentManagerFragment extends LazyLoadFragment {
    @Bind(R.id.show_view)
    View showView;
    @Bind(R.id.recycle)
    RecyclerView recycle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list for the item delegate. A refresh that returns items replaces it, load-more
     * appends to it, and a successful reply edits it in place. It stays null until the first
     * refresh that returns items.
     */
    private List<MineEvaluationBean> itemList;
    /**
     * p is the last page loaded and rows the page size sent to the server. With p at 1, a
     * load-more asks for page 2 of 20 rows.
     */
    private int p = 1, rows = 20;
    private CreateHolderDelegate<String> errodel;
    private CreateHolderDelegate<MineEvaluationBean> itemDel;
    private CreateHolderDelegate<String> nodata;

    private BaseAdapter baseAdapter;

    /**
     * True from initView until the first successful response. While it is true, a failed request
     * shows the error placeholder with its retry click.
     */
    private boolean isFrist;

    /**
     * Read from the arguments in initData and sent with both the list request and the reply
     * request. It stays 0 when the fragment has no arguments.
     */
    private int type;

    /**
     * The type goes into the arguments bundle under the same key that initData reads.
     */
    public static Fragment create(int type) {
        CommentManagerFragment fragment = new CommentManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Always a refresh, so the first load asks for page 1.
        getData(true);
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_general;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initView() {
        isFrist = true;
        RefreshLayoutUtil.setLayoutHasFooterAndHeader(refreshLayout, getActivity());
        // Load-more starts off. getData turns it on only when a response carries items and turns
        // it off again when a page comes back empty.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });

        initAdapter();
    }

    /**
     * Builds the three delegates and injects them into one adapter: errodel holds the retry view,
     * nodata the empty placeholder and itemDel the evaluation rows. getData and repaly later fill
     * or clear each delegate and then call notifyDataSetChanged. The adapter is attached to
     * recycle here, so the bound views must already exist.
     */
    private void initAdapter() {
        // The retry click shows the loading dialog and fetches page 1 again. The dialog is checked
        // again in getData's onFinished.
        errodel = LoadErroDel.crate(1, new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                LoadDialog.showDialog(getContext());
                getData(true);
            }
        });

        // Empty-list placeholder with its image and message. getData adds one entry to it when a
        // refresh returns no items or null data.
        nodata = CustomNullDataDel.crate(1, R.mipmap.icon_null_data, "暂无评价呢~");
        itemDel = new CreateHolderDelegate<MineEvaluationBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_comment_manager_fragment;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                // Each holder keeps its own grid view and image list. bindView reassigns both on
                // every bind, and mAdapterDetail and the click handler read whatever values are
                // current.
                return new BaseViewHolder<MineEvaluationBean>(itemView) {
                    private NineGridImageView gridImage;
                    private List<PhotourlBean> photourlBeans;

                    // Copies the on-screen rectangle of each grid child onto the bean at the same
                    // index, so the preview receives each thumbnail's position. A null child
                    // leaves an empty Rect. The loop assumes the grid has no more children than
                    // the list has beans.
                    private void computeBoundsBackward(List<PhotourlBean> photourlBeans) {
                        for (int i = 0; i < gridImage.getChildCount(); i++) {
                            View itemView = gridImage.getChildAt(i);
                            Rect bounds = new Rect();
                            if (itemView != null) {
                                ImageView thumbView = (ImageView) itemView;
                                thumbView.getGlobalVisibleRect(bounds);
                            }
                            photourlBeans.get(i).setBounds(bounds);
                            photourlBeans.get(i).setPhotourl(photourlBeans.get(i).getPhotourl());
                        }
                    }

                    private NineGridImageViewAdapter<PhotourlBean> mAdapterDetail = new NineGridImageViewAdapter<PhotourlBean>() {
                        @Override
                        protected void onDisplayImage(Context context, ImageView imageView, PhotourlBean photourlBean) {
                            GlideLoad.GlideLoadImgRadius(photourlBean.getUrl(), imageView);
                        }

                        // Sizes each cell from the current holder's image count. A single image
                        // gets a square half the screen width, and more images get squares one
                        // ninth of it. On a 1080 px wide screen that is 540 px against 120 px.
                        @Override
                        protected ImageView generateImageView(Context context) {
                            GridImageView imageView;
                            if (photourlBeans.size() == 1) {
                                imageView = new GridImageView(context);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(context) / 2;
                                params.height = ScreenUtil.getScreenWidth(context) / 2;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setLayoutParams(params);
                            } else {
                                imageView = new GridImageView(context);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.width = ScreenUtil.getScreenWidth(context) / 9;
                                params.height = ScreenUtil.getScreenWidth(context) / 9;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setLayoutParams(params);
                            }
                            return imageView;
                        }

                        @Override
                        protected void onItemImageClick(Context context, ImageView imageView, int index, List<PhotourlBean> list) {

                        }
                    };


                    @Override
                    protected void bindView(MineEvaluationBean mInfo) {
                        // Views are looked up on every bind. gridImage is kept in the field
                        // because computeBoundsBackward reads it later, at click time.
                        ImageView ivHead = itemView.findViewById(R.id.iv_head);
                        ImageView iv_img = itemView.findViewById(R.id.iv_img);
                        TextView tvName = itemView.findViewById(R.id.tv_name);
                        TextView tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
                        TextView tv_goods_num = itemView.findViewById(R.id.tv_goods_num);
                        TextView tv_goods_price = itemView.findViewById(R.id.tv_goods_price);
                        TextView tvTime = itemView.findViewById(R.id.tv_time);
                        RatingBar sentimentRatingbar = itemView.findViewById(R.id.sentiment_ratingbar);
                        TextView tvNumber = itemView.findViewById(R.id.tv_number);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        gridImage = itemView.findViewById(R.id.grid_image);
                        TextView tvReContent = itemView.findViewById(R.id.tv_re_content);
                        BubbleLayout bubbleLayout = itemView.findViewById(R.id.bubbleLayout);
                        TextView tv_replay = itemView.findViewById(R.id.tv_replay);

                        GlideLoad.GlideLoadCircleHeadWithBorder(mInfo.getBuy_img(), ivHead);
                        GlideLoad.GlideLoadImgRadius(mInfo.getGoods_cover(), iv_img);
                        tvName.setText("" + mInfo.getBuy_name());
                        tv_goods_name.setText("" + mInfo.getGoods_name());

                        // Only the label prefix is grey. The span runs from 0 to the label's
                        // length of 3 characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
                        // at its ends out of the span.
                        SpannableStringBuilder builder = new SpannableStringBuilder("数量：" + mInfo.getGoods_num());
//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#737373"));
                        builder.setSpan(greenSpan, 0, "数量：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goods_num.setText(builder);


                        SpannableStringBuilder builder_price = new SpannableStringBuilder("总价：￥" + mInfo.getGoods_price());
//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                        ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(Color.parseColor("#737373"));
                        // The span stops at 3 characters, before the currency sign. With a price
                        // of 99, only the label is grey, and the sign and 99 keep the default
                        // color.
                        builder_price.setSpan(greenSpan2, 0, "总价：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goods_price.setText(builder_price);

                        tvContent.setText("" + mInfo.getContent());
                        sentimentRatingbar.setStar(mInfo.getScore());
                        tvTime.setText("" + mInfo.getScore_time());
                        tvNumber.setText(mInfo.getScore() + "分");
                        // The reply bubble appears only when the shop content is non-null and not
                        // empty. It then shows the shop name, the reply label and the text.
                        if (mInfo.getShop_content() != null && !mInfo.getShop_content().equals("")) {
                            bubbleLayout.setVisibility(View.VISIBLE);
                            tvReContent.setText(mInfo.getShop_name() + "回复：" + mInfo.getShop_content());
                        } else {
                            bubbleLayout.setVisibility(View.GONE);
                        }

                        // A new bean list is built on each bind, so a recycled holder never shows
                        // the previous item's images. Each entry of getImg is cast to String.
                        if (mInfo.getImg() != null && mInfo.getImg().size() > 0) {
                            photourlBeans = new ArrayList<>();
                            for (int i = 0; i < mInfo.getImg().size(); i++) {
                                PhotourlBean photourlBean = new PhotourlBean((String) mInfo.getImg().get(i));
                                photourlBeans.add(photourlBean);
                            }
                            gridImage.setAdapter(mAdapterDetail);
                            // On tap, the bounds are captured first, and then the preview opens at
                            // the tapped index with a number indicator and MyPhotoViewFragment.
                            // The cast requires the grid's context to be an Activity.
                            gridImage.setItemImageClickListener(new ItemImageClickListener<String>() {
                                @Override
                                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                                    computeBoundsBackward(photourlBeans);
                                    GPreviewBuilder.from((Activity) context)
                                            .setData(photourlBeans)
                                            .setCurrentIndex(index).setSingleFling(true)
                                            .setUserFragment(MyPhotoViewFragment.class)
                                            .setType(GPreviewBuilder.IndicatorType.Number).start();
                                }
                            });

                            // photourlBeans is assigned before this call because generateImageView
                            // reads its size when the cells are created.
                            gridImage.setImagesData(photourlBeans);
                            gridImage.setVisibility(View.VISIBLE);
                        } else {
                            gridImage.setVisibility(View.GONE);
                        }

                        // The reply button is hidden when SafeUtil.isStrSafe accepts the existing
                        // shop reply. Otherwise it opens AddReplayPop, whose callback string is
                        // passed as the reply text to repaly, together with this item's id.
                        if (SafeUtil.isStrSafe(mInfo.getShop_content())) {
                            tv_replay.setVisibility(View.GONE);
                        } else {
                            tv_replay.setVisibility(View.VISIBLE);
                            tv_replay.setOnClickListener(new OnMyClickListener() {
                                @Override
                                public void singleClick(View v) {
                                    AddReplayPop addReplayPop = new AddReplayPop(getActivity());
                                    addReplayPop.setListener(new OnImgItemClickListener() {
                                        @Override
                                        public void onItemClick(String position) {
                                            repaly(mInfo.getId(), position, addReplayPop);
                                        }
                                    });
                                    addReplayPop.setShowWithView(showView);
                                }
                            });
                        }
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(errodel);
        baseAdapter.injectHolderDelegate(nodata);
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData(final boolean isRefresh) {
        // A refresh always asks for page 1 and a load-more for the page after p. p becomes that
        // page only in onSuccess, so a failed request leaves it unchanged.
        final int page = isRefresh ? 1 : p + 1;
        ApiManager.getMineEvaluation(page, rows, type, new OnRequestSubscribe<BaseBean<List<MineEvaluationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MineEvaluationBean>> data) {
                p = page;
                isFrist = false;
                // Both placeholders are cleared before any branch runs, so only the rows or that
                // branch's own placeholder remain. Setting isFrist to false stops later errors
                // from covering loaded content.
                errodel.clearAll();
                nodata.clearAll();
                List<MineEvaluationBean> mineEvaluationBean = data.getData();
                if (mineEvaluationBean != null) {
                    // A refresh with items replaces itemList with the returned list and enables
                    // load-more. An empty refresh clears the rows, disables load-more and shows
                    // the empty placeholder.
                    if (isRefresh) {
                        if (mineEvaluationBean != null && mineEvaluationBean.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList = mineEvaluationBean;
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            itemDel.clearAll();
                            refreshLayout.setEnableLoadMore(false);
                            nodata.cleanAfterAddData("");
                        }
                    } else {
                        // Load-more appends to itemList and resets the delegate with the whole
                        // list, so this branch needs itemList from an earlier refresh. An empty
                        // page means there is no more data, so load-more is switched off and the
                        // rows stay.
                        if (mineEvaluationBean != null && mineEvaluationBean.size() > 0) {
                            refreshLayout.setEnableLoadMore(true);
                            itemList.addAll(mineEvaluationBean);
                            itemDel.cleanAfterAddAllData(itemList);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else if (isRefresh) {
                    // A null data list on refresh clears the items and shows the empty
                    // placeholder. On load-more it keeps the items and only turns load-more off.
                    itemDel.clearAll();
                    nodata.cleanAfterAddData("");
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // One notify covers whichever delegates the branches changed.
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                NToast.parsingException(e);
                // Before the first success, the error placeholder with its retry click is shown.
                // After it, a failure only shows the toast and keeps the current rows.
                if (isFrist) {
                    errodel.cleanAfterAddData("");
                    baseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                // Counterpart to LoadDialog.showDialog in the retry click. It runs from onFinished
                // rather than from each outcome callback.
                LoadDialog.checkDialog();
            }
        });
    }

    /**
     * Sends a shop reply for evaluation id when SafeUtil.isStrSafe accepts the text, showing the
     * loading dialog meanwhile. Rejected text only shows a toast and leaves the popup open.
     */
    private void repaly(final int id, final String replyContent, final AddReplayPop addReplayPop) {
        if (SafeUtil.isStrSafe(replyContent)) {
            LoadDialog.showDialog(getContext());
            ApiManager.repalyComment(id, replyContent, type, new OnRequestSubscribe<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    // The reply is written into every item with this id, with the shop name taken
                    // from the stored username. bindView therefore sees the reply without the page
                    // being fetched again.
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getId() == id) {
                            itemList.get(i).setShop_content(replyContent);
                            itemList.get(i).setShop_name((String) SPUtil.get("username", SPUtil.Type.STR));
                        }
                    }
                    // The popup closes only on success. On error it stays open, so the reply can
                    // be sent again.
                    addReplayPop.dismiss();
                    itemDel.cleanAfterAddAllData(itemList);
                    baseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    NToast.parsingException(e);
                }

                @Override
                public void onFinished() {
                    // Closes out the showDialog call made at the start of repaly.
                    LoadDialog.checkDialog();
                }
            });
        } else {
            NToast.show("请输入正确的回复哦~");
        }
    }

}
