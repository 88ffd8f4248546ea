/*
 * Connects all 21 annotated view fields of TransactionRecordDetailsActivity to their views by id
 * in bind, and sets the same 21 back to null in unbind. The activity's ButterKnife.bind(this) call
 * in onActivityCreate drives bind, with the activity as both target and source, so every field is
 * filled once that call returns. Both display groups are bound together, the llTixian group and
 * the llLiushui group, whichever one the activity later shows. Hiding a group changes only
 * visibility, never binding, so every id listed here must exist in the layout in both modes.
 */
package com.sc.hanfumenbusiness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sc.hanfumenbusiness.R;

public class TransactionRecordDetailsActivity$$ViewBinder<T extends TransactionRecordDetailsActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // A single View local is reused for every lookup. findRequiredView throws when an id is
        // missing, with the quoted field name in its message, and castView throws when the found
        // view isn't the field's declared type. A layout missing any one of these ids, even one
        // that is only shown in one mode, therefore fails here rather than later with a null
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'");
        target.tvWay = finder.castView(view, R.id.tv_way, "field 'tvWay'");
        view = finder.findRequiredView(source, R.id.tv_sub_price, "field 'tvSubPrice'");
        target.tvSubPrice = finder.castView(view, R.id.tv_sub_price, "field 'tvSubPrice'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_order_sn, "field 'tvOrderSn'");
        target.tvOrderSn = finder.castView(view, R.id.tv_order_sn, "field 'tvOrderSn'");
        view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh'");
        target.tvRefresh = finder.castView(view, R.id.tv_refresh, "field 'tvRefresh'");
        // llErro, llLiushui, llTixian and rlReason are containers whose visibility the activity
        // toggles to switch modes and show the error state. They are bound like the text views and
        // must be present even while hidden.
        view = finder.findRequiredView(source, R.id.ll_erro, "field 'llErro'");
        target.llErro = finder.castView(view, R.id.ll_erro, "field 'llErro'");
        view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
        target.qq = finder.castView(view, R.id.qq, "field 'qq'");
        view = finder.findRequiredView(source, R.id.ll_liushui, "field 'llLiushui'");
        target.llLiushui = finder.castView(view, R.id.ll_liushui, "field 'llLiushui'");
        view = finder.findRequiredView(source, R.id.tv_sn, "field 'tvSn'");
        target.tvSn = finder.castView(view, R.id.tv_sn, "field 'tvSn'");
        view = finder.findRequiredView(source, R.id.tv_tixian_time, "field 'tvTixianTime'");
        target.tvTixianTime = finder.castView(view, R.id.tv_tixian_time, "field 'tvTixianTime'");
        view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
        target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
        view = finder.findRequiredView(source, R.id.tv_bank_card, "field 'tvBankCard'");
        target.tvBankCard = finder.castView(view, R.id.tv_bank_card, "field 'tvBankCard'");
        view = finder.findRequiredView(source, R.id.tv_blance, "field 'tvBlance'");
        target.tvBlance = finder.castView(view, R.id.tv_blance, "field 'tvBlance'");
        // The field's declared type decides the cast: llTixian as LinearLayout, rlReason as
        // RelativeLayout and ivHead as ImageView. Changing a view's tag in the layout without
        // changing the field breaks castView at bind time.
        view = finder.findRequiredView(source, R.id.ll_tixian, "field 'llTixian'");
        target.llTixian = finder.castView(view, R.id.ll_tixian, "field 'llTixian'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
        target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
        view = finder.findRequiredView(source, R.id.rl_reason, "field 'rlReason'");
        target.rlReason = finder.castView(view, R.id.rl_reason, "field 'rlReason'");
    }

    @Override
    public void unbind(T target) {
        // Each assignment is independent, so the order has no effect. After unbind the fields no
        // longer keep the view tree reachable through the activity, and touching any of them
        // throws NullPointerException.
        target.ivHead = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvType = null;
        target.tvWay = null;
        target.tvSubPrice = null;
        target.tvTime = null;
        target.tvOrderSn = null;
        target.tvRefresh = null;
        target.llErro = null;
        target.qq = null;
        target.llLiushui = null;
        target.tvSn = null;
        target.tvTixianTime = null;
        target.tvBank = null;
        target.tvBankCard = null;
        target.tvBlance = null;
        target.llTixian = null;
        target.tvStatus = null;
        target.tvReason = null;
        target.rlReason = null;
    }
}
