/*
 * Centralizes screen navigation for the app. Each static method builds an explicit Intent that
 * names one activity class, copies its arguments into extras under fixed string keys, and launches
 * it from the caller. Methods that take a Context call startActivity, so nothing comes back to the
 * caller. Methods that take an Activity and a requestCode call startActivityForResult, so any
 * reply arrives in that Activity's onActivityResult tagged with the same code. No state is kept
 * between calls; the only contract is that each target screen reads its extras with exactly the
 * key names and value types written here.
 */
package com.sc.hanfumenbusiness.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sc.hanfumenbusiness.MainActivity;
import com.sc.hanfumenbusiness.activity.AboutUsActivity;
import com.sc.hanfumenbusiness.activity.AccountBindingActivity;
import com.sc.hanfumenbusiness.activity.ActivityOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.ActivityOrderListActivity;
import com.sc.hanfumenbusiness.activity.AddActivityActivity;
import com.sc.hanfumenbusiness.activity.AddActivityDetailsActivity;
import com.sc.hanfumenbusiness.activity.AddClassActivity;
import com.sc.hanfumenbusiness.activity.AddClassDetailsActivity;
import com.sc.hanfumenbusiness.activity.AddDetailedAddressActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsDetailsActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsSpecificationActivity;
import com.sc.hanfumenbusiness.activity.AddGoodsTypeActivity;
import com.sc.hanfumenbusiness.activity.AddTicketActivity;
import com.sc.hanfumenbusiness.activity.AddressActivity;
import com.sc.hanfumenbusiness.activity.ChooseAddTypeActivity;
import com.sc.hanfumenbusiness.activity.ChooseAliAccountActivity;
import com.sc.hanfumenbusiness.activity.ChooseGoodsMainActivity;
import com.sc.hanfumenbusiness.activity.ChooseIdVerifyActivity;
import com.sc.hanfumenbusiness.activity.ChooseMainActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.ClassOrderListActivity;
import com.sc.hanfumenbusiness.activity.CodeDetailsActivity;
import com.sc.hanfumenbusiness.activity.CommentManagerActivity;
import com.sc.hanfumenbusiness.activity.CustomCaptureActivity;
import com.sc.hanfumenbusiness.activity.GoodsCarriageActivity;
import com.sc.hanfumenbusiness.activity.H5Activity;
import com.sc.hanfumenbusiness.activity.InputLogisticsActivity;
import com.sc.hanfumenbusiness.activity.InputVerifyActivity;
import com.sc.hanfumenbusiness.activity.InputVerifyInfoActivity;
import com.sc.hanfumenbusiness.activity.InventoryDeductionActivity;
import com.sc.hanfumenbusiness.activity.LoginActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderDetailsActivity;
import com.sc.hanfumenbusiness.activity.MarketOrderListActivity;
import com.sc.hanfumenbusiness.activity.MineActivityActivity;
import com.sc.hanfumenbusiness.activity.MineClassActivity;
import com.sc.hanfumenbusiness.activity.MineGoodsActivity;
import com.sc.hanfumenbusiness.activity.MyWalletActivity;
import com.sc.hanfumenbusiness.activity.NewChatActivity;
import com.sc.hanfumenbusiness.activity.PersonalDataActivity;
import com.sc.hanfumenbusiness.activity.SearchCodeResultActivity;
import com.sc.hanfumenbusiness.activity.SearchOrderActivity;
import com.sc.hanfumenbusiness.activity.SecuritySettingsActivity;
import com.sc.hanfumenbusiness.activity.SendGoodsActivity;
import com.sc.hanfumenbusiness.activity.SettingActivity;
import com.sc.hanfumenbusiness.activity.ShopCashDepositActivity;
import com.sc.hanfumenbusiness.activity.ShopQualificationActivity;
import com.sc.hanfumenbusiness.activity.UpBindingPhoneActivity;
import com.sc.hanfumenbusiness.activity.UpMarketOrderPriceActivity;
import com.sc.hanfumenbusiness.activity.UpPersonalDataActivity;
import com.sc.hanfumenbusiness.activity.VerifyHistoryAcitivity;
import com.sc.hanfumenbusiness.activity.VerifyInfoActivity;
import com.sc.hanfumenbusiness.activity.WithdrawalActivity;
import com.sc.hanfumenbusiness.bean.BackBean;
import com.sc.hanfumenbusiness.bean.GoodsTypeListBean;
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.bean.TureNameInfoBean;
import com.sc.hanfumenbusiness.bean.VerifyHistoryBean;

import java.util.ArrayList;

/**
 * Holds only static launchers and no fields. None of them adds Intent flags, so a call made with a
 * non-Activity Context such as the application context is subject to Android's requirement of
 * FLAG_ACTIVITY_NEW_TASK for launches outside an Activity.
 */
public class IntentManager {
    /**
     * 登录注册页面
     */
    public static void startLoginActivity(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The value is stored as an int under "type", so the receiving screen must read it with
        // getIntExtra; getStringExtra on the same key returns null rather than a converted number.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 聊天页面
     */
    public static void startNewChatActivity(Context context, String user, int id, String head, String im) {
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("id", id);
        intent.putExtra("head", head);
        // The im argument is stored under the key "userId", not "im", so a reader looking up "im"
        // finds nothing; the separate "id" extra carries the int id.
        intent.putExtra("userId", im);
        context.startActivity(intent);
    }

    /**
     * 搜索订单页面
     */
    public static void startSearchOrderActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchOrderActivity.class);
        // Uses the same int "type" convention as the login launcher. Keys are scoped to each
        // Intent, so the shared name causes no clash between screens.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 进入刚首页
     */
    public static void startMainActivity(Context context) {
        // Launched with no extras and no flags, so existing instances in the back stack are left
        // alone and a new one is pushed on top unless the screen's declared launch mode says
        // otherwise.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * 设置页面
     */
    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 店铺资质页面
     */
    public static void startShopQualificationActivity(Context context) {
        context.startActivity(new Intent(context, ShopQualificationActivity.class));
    }

    /**
     * 我的活动页面
     */
    public static void startMineActivityActivity(Context context, int index) {
        Intent intent = new Intent(context, MineActivityActivity.class);
        // "index" is passed as an int. The course, goods and order-list launchers below use the
        // same key and type, so one reading convention covers all of those screens.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 我的课程页面
     */
    public static void startMineClassActivity(Context context, int index) {
        Intent intent = new Intent(context, MineClassActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 我的商品页面
     */
    public static void startMineGoodsActivity(Context context, int index) {
        Intent intent = new Intent(context, MineGoodsActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 添加更多商品类目
     */
    public static void startAddGoodsTypeActivity(Context context) {
        // This overload writes no "bean" extra, so a lookup of that key in AddGoodsTypeActivity
        // returns null. The overload below that takes a GoodsTypeListBean is the one that fills
        // it.
        context.startActivity(new Intent(context, AddGoodsTypeActivity.class));
    }

    /**
     * 添加活动页面
     */
    public static void startAddActivityActivity(Context context, int type, int id) {
        Intent intent = new Intent(context, AddActivityActivity.class);
        // Both ints are always written, so the receiver cannot use key presence to tell "not
        // passed" from a real value. A caller with no meaningful id still passes some number, and
        // the receiver sees exactly that number.
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 添加课程页面
     */
    public static void startAddClassActivity(Context context, int type, int id) {
        Intent intent = new Intent(context, AddClassActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 添加商品页面
     */
    public static void startAddGoodsActivity(Context context, int type, int id) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 选择添加活动课程商品类型
     *
     * @param isResult   是否以返回为结果
     */
    public static void startChooseAddTypeActivity(Activity context, boolean isResult, int type_id, int type ,int requestCode) {
        // The first parameter must be an Activity, despite its name, because
        // startActivityForResult is an Activity method. The signature takes type_id before type,
        // the reverse of the put order, so swapping the two int arguments at a call site compiles
        // without complaint and sends the values under the wrong keys. Example:
        // startChooseAddTypeActivity(this, true, 5, 1, 100) writes type=1, type_id=5 and
        // isResult=true. Whatever ChooseAddTypeActivity hands to setResult then reaches this
        // activity's onActivityResult with requestCode 100.
        Intent intent = new Intent(context, ChooseAddTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        intent.putExtra("isResult", isResult);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 更改主营范围
     */
    public static void startChooseMainActivity(Activity context, int type_one_id, int type_tow_id, int requestCode) {
        Intent intent = new Intent(context, ChooseMainActivity.class);
        // Both ids travel as ints. The second key is spelled "type_tow_id", and the reader must
        // use that spelling verbatim.
        intent.putExtra("type_one_id", type_one_id);
        intent.putExtra("type_tow_id", type_tow_id);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 更改商品类别
     */
    public static void startAddGoodsTypeActivity(Activity context, GoodsTypeListBean bean) {
        Intent intent = new Intent(context, AddGoodsTypeActivity.class);
        // Java selects the putExtra overload at compile time from the bean's declared type,
        // Parcelable or Serializable, and the receiver must read it back with the matching getter.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * 添加活动、课程、商品后选择上一级商品主营
     */
    public static void startChooseGoodsMainActivity(Activity context, int type_one_id, int type_tow_id, int requestCode) {
        // Uses the same two keys and int types as the launcher above but a different target class.
        // When one Activity uses both launchers, it can tell their replies apart only by the
        // requestCode it chooses.
        Intent intent = new Intent(context, ChooseGoodsMainActivity.class);
        intent.putExtra("type_one_id", type_one_id);
        intent.putExtra("type_tow_id", type_tow_id);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置当前位置，添加具体地址
     *
     * @param latitude         纬度
     * @param longitude        经度
     * @param address_str      经纬度定位的当前位置
     */
    public static void startAddDetailedAddressActivity(Activity context, String latitude, String longitude,
                                                       String address_str, String site_str,
                                                       int provinceid, int cityid, int countyid,
                                                       String provincestr, String citystr, String countystr, int requestCode) {
        // Coordinates travel as Strings, not doubles, so any parsing happens in the receiver.
        // Region ids are ints, and their display names go as separate String extras.
        Intent intent = new Intent(context, AddDetailedAddressActivity.class);
        // Extras are stored by key, so writing longitude before latitude has no effect on what the
        // receiver reads.
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("address_str", address_str);
        intent.putExtra("provinceid", provinceid);
        intent.putExtra("cityid", cityid);
        intent.putExtra("countyid", countyid);
        intent.putExtra("site_str", site_str);
        intent.putExtra("provincestr", provincestr);
        intent.putExtra("citystr", citystr);
        intent.putExtra("countystr", countystr);
        // This method returns nothing. The chosen address can reach the caller only through its
        // onActivityResult under this requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 我的钱包
     */
    public static void startMyWalletActivity(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    /**
     * 提现页面
     */
    public static void startWithdrawalActivity(Context context) {
        // No "isZhuanchu" or "price" extra is set here, so WithdrawalActivity gets whatever
        // defaults its own reads supply, for example false from getBooleanExtra called with a
        // false default.
        context.startActivity(new Intent(context, WithdrawalActivity.class));
    }

    /**
     * Variant of the launcher above that also sends the boolean "isZhuanchu" and the price. The
     * price stays a String, so it is not converted to a number before it is passed on.
     */
    public static void startWithdrawalActivity(Context context, boolean isZhuanchu, String price) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        intent.putExtra("isZhuanchu", isZhuanchu);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    /**
     * 保证金管理页面
     */
    public static void startShopCashDepositActivity(Context context) {
        context.startActivity(new Intent(context, ShopCashDepositActivity.class));
    }

    /**
     * 实名认证页面
     */
    public static void startVerifyInfoActivity(Context context, TureNameInfoBean bean) {
        Intent intent = new Intent(context, VerifyInfoActivity.class);
        // The real-name data goes as a single "bean" extra. If the argument is null, the key is
        // still written but holds null.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * 添加卡劵
     */
    public static void startAddTicketActivity(Activity context, int id, String coupon_json, int requestCode) {
        Intent intent = new Intent(context, AddTicketActivity.class);
        intent.putExtra("id", id);
        // The coupon data goes as a JSON string rather than an object, so the caller and
        // AddTicketActivity must agree on its format. An empty or null string is passed through
        // unchanged.
        intent.putExtra("coupon_json", coupon_json);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加商品规格
     */
    public static void startAddGoodsSpecificationActivity(Activity context, int id, String specification_json, int requestCode) {
        Intent intent = new Intent(context, AddGoodsSpecificationActivity.class);
        intent.putExtra("id", id);
        // Follows the same id-plus-JSON pattern as the ticket launcher, with the JSON under
        // "specification_json".
        intent.putExtra("specification_json", specification_json);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加详情
     */
    public static void startAddActivityDetailsActivity(Activity context, int id, String describe_json, int requestCode) {
        // The three details launchers all use the keys "id" and "describe_json" and differ only in
        // target class. An Activity that launches more than one of them can tell the replies apart
        // only by requestCode.
        Intent intent = new Intent(context, AddActivityDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("describe_json", describe_json);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加详情
     */
    public static void startAddClassDetailsActivity(Activity context, int id, String describe_json, int requestCode) {
        Intent intent = new Intent(context, AddClassDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("describe_json", describe_json);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加详情
     */
    public static void startAddGoodsDetailsActivity(Activity context, int id, String describe_json, int requestCode) {
        Intent intent = new Intent(context, AddGoodsDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("describe_json", describe_json);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 修改阿里绑定账号
     */
    public static void startChooseAliAccountActivity(Activity context, int yid, int request) {
        Intent intent = new Intent(context, ChooseAliAccountActivity.class);
        // Here the parameter is named request rather than requestCode, but it plays the same role
        // in startActivityForResult. "yid" is sent as an int.
        intent.putExtra("yid", yid);
        context.startActivityForResult(intent, request);
    }

    /**
     * 输入身份证信息
     */
    public static void startInputVerifyInfoActivity(Context context, int type, int type_s) {
        Intent intent = new Intent(context, InputVerifyInfoActivity.class);
        intent.putExtra("type", type);
        // Both ints, "type" and "type_s", are written on every call, so the receiver always finds
        // both keys present.
        intent.putExtra("type_s", type_s);
        context.startActivity(intent);
    }

    public static void startH5Activity(Context context, String url, String title, boolean isShowShre) {
        // The URL is passed as a plain String extra with no checking here. A null url or title
        // arrives at the receiver as null.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // The boolean goes under the key "isShowShre", spelled exactly as the parameter, and the
        // reader must match that spelling.
        intent.putExtra("isShowShre", isShowShre);
        context.startActivity(intent);
    }

    /**
     * Targets the same H5Activity as startH5Activity but sends "isContactService" and a "bean"
     * instead of "isShowShre". Each launch writes only one of the two boolean keys, so the screen
     * finds the other absent.
     */
    public static void startH5ActivityByContactService(Context context, String url, String title, boolean isContactService, BackBean.FeedbackBean ziShuBean) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isContactService", isContactService);
        intent.putExtra("bean", ziShuBean);
        context.startActivity(intent);
    }

    public static void startInventoryDeductionActivity(Activity context, int requestCode) {
        // No extras are sent. The Activity parameter is needed only because startActivityForResult
        // is an Activity method, and the reply comes back under requestCode.
        Intent intent = new Intent(context, InventoryDeductionActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startGoodsCarriageActivity(Activity context, int requestCode) {
        // Has the same shape as the inventory launcher and differs only in target class.
        Intent intent = new Intent(context, GoodsCarriageActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses plain startActivity, so this screen returns no result to the caller.
     */
    public static void startVerifyHistoryAcitivity(Context context) {
        Intent intent = new Intent(context, VerifyHistoryAcitivity.class);
        context.startActivity(intent);
    }

    public static void startCodeDetailsActivity(Context context, int id) {
        Intent intent = new Intent(context, CodeDetailsActivity.class);
        // "id" is an int. A receiver that reads it with a default value cannot tell a missing
        // extra from one equal to that default.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startCommentManagerActivity(Context context) {
        Intent intent = new Intent(context, CommentManagerActivity.class);
        context.startActivity(intent);
    }

    public static void startSearchCodeResultActivity(Context context, ArrayList<VerifyHistoryBean> list, String code) {
        Intent intent = new Intent(context, SearchCodeResultActivity.class);
        // putParcelableArrayListExtra accepts only Parcelable elements, so VerifyHistoryBean must
        // be Parcelable. The whole list is written into the Intent, so a long list enlarges the
        // transaction that starts the activity, and Android caps the size of that transaction.
        intent.putParcelableArrayListExtra("list", list);
        // The searched code travels in the same Intent as its results, under "code".
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    public static void startChooseIdVerifyActivity(Context context) {
        Intent intent = new Intent(context, ChooseIdVerifyActivity.class);
        context.startActivity(intent);
    }

    public static void startPersonalDataActivity(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the int "uptag" and the String "content". Any reply comes back through the calling
     * Activity's onActivityResult under requestCode.
     */
    public static void startUpPersonalDataActivity(Activity context, int uptag, String content, int requestCode) {
        Intent intent = new Intent(context, UpPersonalDataActivity.class);
        intent.putExtra("uptag", uptag);
        intent.putExtra("content", content);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startAddressActivity(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        context.startActivity(intent);
    }


    public static void startAccountBindingActivity(Context context) {
        Intent intent = new Intent(context, AccountBindingActivity.class);
        context.startActivity(intent);
    }


    public static void startAboutUsActivity(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    public static void startUpBindingPhoneActivity(Context context) {
        Intent intent = new Intent(context, UpBindingPhoneActivity.class);
        context.startActivity(intent);
    }
    /**
     * This form writes no "type" extra, while the overload below does. The receiver can tell the
     * two apart with hasExtra("type"), or it sees its own getIntExtra default.
     */
    public static void startInputVerifyActivity(Context context){
        Intent intent = new Intent(context, InputVerifyActivity.class);
        context.startActivity(intent);
    }

    public static void startInputVerifyActivity(Context context, int type) {
        Intent intent = new Intent(context, InputVerifyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    public static void startSecuritySettingsActivity(Context context) {
        Intent intent = new Intent(context, SecuritySettingsActivity.class);
        context.startActivity(intent);
    }


    /**
     * The boolean goes under "isContinuousScan". This launcher uses startActivity, so no scan
     * result returns to the caller through onActivityResult.
     */
    public static void startCustomCaptureActivity(Context context, boolean isContinuousScan) {
        Intent intent = new Intent(context, CustomCaptureActivity.class);
        intent.putExtra("isContinuousScan", isContinuousScan);
        context.startActivity(intent);
    }


    public static void startClassOrderListActivity(Context context, int index) {
        Intent intent = new Intent(context, ClassOrderListActivity.class);
        // The order-list launchers reuse the int "index" key of the "mine" list screens.
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startActivityOrderListActivity(Context context, int index) {
        Intent intent = new Intent(context, ActivityOrderListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    public static void startMarketOrderListActivity(Context context, int index) {
        Intent intent = new Intent(context, MarketOrderListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void startClassOrderDetailsActivity(Context context, int order_id) {
        Intent intent = new Intent(context, ClassOrderDetailsActivity.class);
        // The order-details launchers put the id under "order_id" rather than "id", so readers of
        // these screens must use that key.
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    public static void startActivityOrderDetailsActivity(Context context, int order_id) {
        Intent intent = new Intent(context, ActivityOrderDetailsActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * Sends the order_id and the list row bean together. Passing a null listBean still writes the
     * "listBean" key, holding null.
     */
    public static void startMarketOrderDetailsActivity(Context context, int order_id, MarketOrderListBean.ListBean listBean) {
        Intent intent = new Intent(context, MarketOrderDetailsActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("listBean", listBean);
        context.startActivity(intent);
    }

    /**
     * Only the bean is sent here, with no separate order_id. Because this uses startActivity, any
     * change made on that screen reaches the caller only through some channel outside this Intent.
     */
    public static void startUpMarketOrderPriceActivity(Context context, MarketOrderListBean.ListBean bean) {
        Intent intent = new Intent(context, UpMarketOrderPriceActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    public static void startSendGoodsActivity(Context context, int order_id) {
        Intent intent = new Intent(context, SendGoodsActivity.class);
        // The int goes under "order_id", the same key the details launchers use.
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    public static void startInputLogisticsActivity(Context context, String cid_str) {
        Intent intent = new Intent(context, InputLogisticsActivity.class);
        // The single "cid_str" extra is a String. Like the other startActivity launchers, this one
        // returns nothing to its caller.
        intent.putExtra("cid_str", cid_str);
        context.startActivity(intent);
    }
}
