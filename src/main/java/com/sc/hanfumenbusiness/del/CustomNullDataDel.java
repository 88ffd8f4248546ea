/*
 * Builds a list delegate for a placeholder row that uses layout null_nodata. The image resource
 * and the message are applied once, when the holder is created, and are never changed by later
 * binds.
 */
package com.sc.hanfumenbusiness.del;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;

public class CustomNullDataDel {

    /**
     * Returns a delegate that captures its parameters; for example, crate(2, -1, null) gives a
     * delegate whose onSpanSize returns 2 and whose rows keep both the layout's image and its
     * text.
     */
    public static CreateHolderDelegate<String> crate(final int spanSize, final int res, final String content){
        return new CreateHolderDelegate<String>(){
            @Override
            protected int onSpanSize() {
                return spanSize;
            }

            @Override
            protected int getLayoutRes() {
                return R.layout.null_nodata;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new Holder(itemView,res,content);
            }
        };
    }

    public static class Holder extends BaseViewHolder<String> {
        @Bind(R.id.iv_img)
        ImageView ivImg;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_btn)
        TextView tvBtn;

        public Holder(View itemView, int res, String content) {
            // The bound fields are used right after this call, so they must already be set when
            // super returns.
            super(itemView);

            // -1 keeps the layout's default image
            if (res != -1){
                ivImg.setBackgroundResource(res);
            }
            // A null or empty content leaves the layout's own text in place.
            if (content != null && !content.equals("")){
                tvContent.setText(content);
            }
        }

        @Override
        protected void bindView(String s) {

        }
    }
}
