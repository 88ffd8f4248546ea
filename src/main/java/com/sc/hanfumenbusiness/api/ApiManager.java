/*
 * Builds and sends the app's server requests as stateless static calls. Each method joins
 * Constans.HOST with one Constans.Action path and fills a MapUtils body. It then hands both to
 * Api.post with a BaseCallBack, which carries a Gson TypeToken describing the expected BaseBean
 * reply and the caller's OnRequestSubscribe. Most methods start the body from
 * MapUtils.createToken(); eight start from MapUtils.create(). In many methods an int of -1, or a
 * string rejected by SafeUtil.isStrSafe, keeps that key out of the body, so callers use those
 * values to mean "not given". Two methods add a timestamp and an MD5 sign. No fields are shared,
 * so calls need no order here; multi-step flows such as changing the phone are sequenced by the
 * caller.
 */
package com.sc.hanfumenbusiness.api;

import com.google.gson.reflect.TypeToken;
import com.sc.hanfumenbusiness.bean.ActivityInfoBean;
import com.sc.hanfumenbusiness.bean.ActivityOrderBackBean;
import com.sc.hanfumenbusiness.bean.ActivityOrderDetailsBean;
import com.sc.hanfumenbusiness.bean.ActivityOrderListBean;
import com.sc.hanfumenbusiness.bean.ActivityTypeListBean;
import com.sc.hanfumenbusiness.bean.AddressInfoBean;
import com.sc.hanfumenbusiness.bean.AddressListBean;
import com.sc.hanfumenbusiness.bean.AliAccountBean;
import com.sc.hanfumenbusiness.bean.ApplyMoneyDetailsBean;
import com.sc.hanfumenbusiness.bean.BackBean;
import com.sc.hanfumenbusiness.bean.BalanceCodeBean;
import com.sc.hanfumenbusiness.bean.ChatConversationsBean;
import com.sc.hanfumenbusiness.bean.CheckCityData;
import com.sc.hanfumenbusiness.bean.ClassInfoBean;
import com.sc.hanfumenbusiness.bean.ClassOrderBackBean;
import com.sc.hanfumenbusiness.bean.ClassOrderDetailsBean;
import com.sc.hanfumenbusiness.bean.ClassOrderListBean;
import com.sc.hanfumenbusiness.bean.ClassTypeListBean;
import com.sc.hanfumenbusiness.bean.CodeHistoryDetailsBean;
import com.sc.hanfumenbusiness.bean.CommodityInfoBean;
import com.sc.hanfumenbusiness.bean.GoodsInfoBean;
import com.sc.hanfumenbusiness.bean.GoodsManagerInfoBean;
import com.sc.hanfumenbusiness.bean.GoodsTypeListBean;
import com.sc.hanfumenbusiness.bean.IsBindBean;
import com.sc.hanfumenbusiness.bean.MarketOrderDetailsBean;
import com.sc.hanfumenbusiness.bean.MarketOrderListBean;
import com.sc.hanfumenbusiness.bean.MarketOrderLogisticsBean;
import com.sc.hanfumenbusiness.bean.MarketRefundDetailsBean;
import com.sc.hanfumenbusiness.bean.MineActivityListBean;
import com.sc.hanfumenbusiness.bean.MineClassListBean;
import com.sc.hanfumenbusiness.bean.MineDataBean;
import com.sc.hanfumenbusiness.bean.MineEvaluationBean;
import com.sc.hanfumenbusiness.bean.MineGoodsListBean;
import com.sc.hanfumenbusiness.bean.MsgNoticeListBean;
import com.sc.hanfumenbusiness.bean.MsgRedPointBean;
import com.sc.hanfumenbusiness.bean.MsgTransactionListBean;
import com.sc.hanfumenbusiness.bean.NegotiationHistoryBean;
import com.sc.hanfumenbusiness.bean.OrderIndexBean;
import com.sc.hanfumenbusiness.bean.PersonalBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.bean.SendGoodsBean;
import com.sc.hanfumenbusiness.bean.ShopCashDepositBean;
import com.sc.hanfumenbusiness.bean.ShopClassInfoBean;
import com.sc.hanfumenbusiness.bean.ShopGoodsInfoBean;
import com.sc.hanfumenbusiness.bean.ShopQualificationStatusBean;
import com.sc.hanfumenbusiness.bean.SkillGoodsTypeListBean;
import com.sc.hanfumenbusiness.bean.ThrPayBean;
import com.sc.hanfumenbusiness.bean.TransactionRecordBean;
import com.sc.hanfumenbusiness.bean.TransactionRecordDetailsBean;
import com.sc.hanfumenbusiness.bean.TureNameInfoBean;
import com.sc.hanfumenbusiness.bean.UpdateBean;
import com.sc.hanfumenbusiness.bean.UserBean;
import com.sc.hanfumenbusiness.bean.VerifyHistoryBean;
import com.sc.hanfumenbusiness.bean.VerifyResultBean;
import com.sc.hanfumenbusiness.bean.WeChatPayBean;
import com.sc.hanfumenbusiness.bean.WithdrawalRecordBean;
import com.sc.hanfumenbusiness.bean.WuLiuBean;
import com.sc.hanfumenbusiness.bean.ZiShuBean;
import com.sc.hanfumenbusiness.net.Api;
import com.sc.hanfumenbusiness.net.BaseCallBack;
import com.sc.hanfumenbusiness.net.MapUtils;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.Md5Util;
import com.sc.hanfumenbusiness.util.SafeUtil;
import com.sc.hanfumenbusiness.util.TimeUtil;

import java.util.List;

/**
 * 网络请求统一管理
 */
public class ApiManager {

    //商品已售罄或下架
    public static void dealGoods( String id, final int type, OnRequestSubscribe<BaseBean> call) {
        // Both id (as a string) and type are always sent, with no sentinel filtering. The reply is
        // read as a raw BaseBean, so the callback gets the status wrapper with no typed data
        // inside.
        String url = Constans.HOST + Constans.Action.DEALGOODS;
        // The empty anonymous TypeToken subclass is what lets Gson see the full generic type at
        // runtime despite erasure; every method here repeats this pattern, and changing the type
        // argument changes how the reply JSON is parsed.
        Api.post(url,
                MapUtils.createToken()
                        .putBody("id", id)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //获取商品管理信息
    public static void getGoodsManagerInfo( final int type, OnRequestSubscribe<BaseBean<List<GoodsManagerInfoBean>>> call) {
        // type is sent unchecked, and the reply is parsed as a list of GoodsManagerInfoBean inside
        // BaseBean.
        String url = Constans.HOST + Constans.Action.GOODSMANAGEINFO;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<BaseBean<List<GoodsManagerInfoBean>>>(new TypeToken<BaseBean<List<GoodsManagerInfoBean>>>() {
                }, call));
    }

    //获取商品列表
    public static void getMineGoodsList( final int type, final int p, final int rows,  OnRequestSubscribe<BaseBean<List<MineGoodsListBean>>> call) {
        // p and rows are forwarded exactly as given, so values such as 0 or negative numbers reach
        // the server unchanged; nothing here clamps or validates the paging range.
        String url = Constans.HOST + Constans.Action.GOODSLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type)
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<MineGoodsListBean>>>(new TypeToken<BaseBean<List<MineGoodsListBean>>>() {
                }, call));
    }

    //获取商品详情
    public static void getGoodsInfo( final int id,  OnRequestSubscribe<BaseBean<GoodsInfoBean>> call) {
        // Only the goods id is added to the token map; the reply is a single GoodsInfoBean.
        String url = Constans.HOST + Constans.Action.GOODSINFO;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<GoodsInfoBean>>(new TypeToken<BaseBean<GoodsInfoBean>>() {
                }, call));
    }

    //获取商品服务保证
    public static void getGoodsServerInfo( OnRequestSubscribe<BaseBean<List<CommodityInfoBean>>> call) {
        // Starts from MapUtils.create() instead of createToken() and adds no keys, so the body is
        // whatever create() supplies.
        String url = Constans.HOST + Constans.Action.GOODSSEVERINFO;
        MapUtils mapUtils = MapUtils.create();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<List<CommodityInfoBean>>>(new TypeToken<BaseBean<List<CommodityInfoBean>>>() {
                }, call));
    }

    //修改商品
    public static void upGoods( final int category_one, final int category_two, final String commodity_specification, final int mail_package, final String s_describe,
                                final int id, final String img_one, final String service_guarantee, final int shop_classification,
                                final String sort, final String title,  OnRequestSubscribe<BaseBean> call) {
        // Every optional field is dropped from the body when it is "empty": strings when
        // SafeUtil.isStrSafe rejects them, ints when they equal -1. For example, category_one = -1
        // and title = "" leave both keys out, and the body carries only id and the fields actually
        // supplied.
        String url = Constans.HOST + Constans.Action.UPGOODS;
        MapUtils mapUtils = MapUtils.createToken();
        // All six string fields pass the same SafeUtil.isStrSafe gate one by one, so any mix of
        // them can be present.
        if (SafeUtil.isStrSafe(commodity_specification)) {
            mapUtils
                    .putBody("commodity_specification", commodity_specification);
        }
        if (SafeUtil.isStrSafe(s_describe)) {
            mapUtils
                    .putBody("s_describe", s_describe);
        }
        if (SafeUtil.isStrSafe(service_guarantee)) {
            mapUtils
                    .putBody("service_guarantee", service_guarantee);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils
                    .putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        // Only -1 means "absent" for the int fields; 0 or any other value, negative ones included,
        // is sent as is.
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils
                    .putBody("category_two", category_two);
        }
        if (mail_package != -1) {
            mapUtils
                    .putBody("mail_package", mail_package);
        }
        if (shop_classification != -1) {
            mapUtils
                    .putBody("shop_classification", shop_classification);
        }
        // id is appended last and unconditionally, so it is present even when every optional field
        // was skipped.
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //添加商品
    public static void addGoods( final int stock_deducting, final int category_one, final int category_two, final String commodity_specification, final int mail_package, final String s_describe, final String img_one,
                                 final String service_guarantee, final int shop_classification, final String sort, final String title,  OnRequestSubscribe<BaseBean> call) {
        // Follows the same sentinel rules as upGoods but sends no id. It also has stock_deducting,
        // which upGoods lacks. If every argument is a sentinel, only what createToken() put in the
        // map is posted.
        String url = Constans.HOST + Constans.Action.ADDGOODS;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(commodity_specification)) {
            mapUtils
                    .putBody("commodity_specification", commodity_specification);
        }
        if (SafeUtil.isStrSafe(s_describe)) {
            mapUtils
                    .putBody("s_describe", s_describe);
        }
        if (SafeUtil.isStrSafe(service_guarantee)) {
            mapUtils
                    .putBody("service_guarantee", service_guarantee);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils
                    .putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils
                    .putBody("category_two", category_two);
        }
        if (mail_package != -1) {
            mapUtils
                    .putBody("mail_package", mail_package);
        }
        if (shop_classification != -1) {
            mapUtils
                    .putBody("shop_classification", shop_classification);
        }
        // stock_deducting follows the same -1 rule as the other int fields.
        if (stock_deducting != -1) {
            mapUtils
                    .putBody("stock_deducting", stock_deducting);
        }
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //获取课程信息
    public static void getClassInfo( final int id,  OnRequestSubscribe<BaseBean<ClassInfoBean>> call) {
        // Sends the class id and expects one ClassInfoBean back.
        String url = Constans.HOST + Constans.Action.CLASSINFO;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<ClassInfoBean>>(new TypeToken<BaseBean<ClassInfoBean>>() {
                }, call));
    }

    //修改课程信息
    public static void upClass( final int category_one, final int category_two, final String course_price, final int course_type, final String describe,
                                final int id, final String img_one, final int is_refunds, final String sort, final String title,  OnRequestSubscribe<BaseBean> call) {
        // Same optional-field scheme as upGoods. course_price is a String, so the caller's
        // formatting (for example "12.50") is sent unparsed, and it is skipped when
        // SafeUtil.isStrSafe rejects it.
        String url = Constans.HOST + Constans.Action.UPCLASS;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(course_price)) {
            mapUtils
                    .putBody("course_price", course_price);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils
                    .putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils
                    .putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils
                    .putBody("category_two", category_two);
        }
        // course_type and is_refunds are left out only when they equal -1; 0 is a real value and
        // is sent.
        if (course_type != -1) {
            mapUtils
                    .putBody("course_type", course_type);
        }
        if (is_refunds != -1) {
            mapUtils
                    .putBody("is_refunds", is_refunds);
        }
        // id is appended unconditionally as the last key.
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //添加课程
    public static void addClass( final int category_one, final int category_two, final String course_price, final int course_type, final String describe, final String img_one,
                                 final int is_refunds, final String sort, final String title,  OnRequestSubscribe<BaseBean> call) {
        // Mirrors upClass without an id; with all sentinels the post carries only the base token
        // map.
        String url = Constans.HOST + Constans.Action.ADDCLASS;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(course_price)) {
            mapUtils
                    .putBody("course_price", course_price);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils
                    .putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(sort)) {
            mapUtils
                    .putBody("sort", sort);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (category_two != -1) {
            mapUtils
                    .putBody("category_two", category_two);
        }
        if (course_type != -1) {
            mapUtils
                    .putBody("course_type", course_type);
        }
        if (is_refunds != -1) {
            mapUtils
                    .putBody("is_refunds", is_refunds);
        }
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //课程下架
    public static void dealClass( String id, final int type,  OnRequestSubscribe<BaseBean> call) {
        // Like dealGoods: id as a string and type are both always sent, and the reply is a raw
        // BaseBean.
        String url = Constans.HOST + Constans.Action.DEALCLASS;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("id", id)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //课程列表
    public static void getMineClassList( final int type, final int p, final int rows,  OnRequestSubscribe<BaseBean<List<MineClassListBean>>> call) {
        // Paged list call; type, p and rows are always sent unchecked.
        String url = Constans.HOST + Constans.Action.CLASSLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type)
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<MineClassListBean>>>(new TypeToken<BaseBean<List<MineClassListBean>>>() {
                }, call));
    }

    //商品开店入驻首页
    public static void getShopGoodsIndex( OnRequestSubscribe<BaseBean<ShopGoodsInfoBean>> call) {
        // No extra keys are added; the reply is a single ShopGoodsInfoBean.
        String url = Constans.HOST + Constans.Action.SHOPGOODSINDEX;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<ShopGoodsInfoBean>>(new TypeToken<BaseBean<ShopGoodsInfoBean>>() {
                }, call));
    }

    //课程开店入驻首页
    public static void getShopClassIndex( OnRequestSubscribe<BaseBean<ShopClassInfoBean>> call) {
        // Same shape as getShopGoodsIndex, but parsed into ShopClassInfoBean.
        String url = Constans.HOST + Constans.Action.SHOPCLASSINDEX;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<ShopClassInfoBean>>(new TypeToken<BaseBean<ShopClassInfoBean>>() {
                }, call));
    }

    //下架
    public static void dealActivity( String id, int type,  OnRequestSubscribe<BaseBean> call) {
        // Sends id and type unconditionally, as dealGoods and dealClass do.
        String url = Constans.HOST + Constans.Action.DEALACTIVITY;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("id", id)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //我的活动列表
    public static void getMineActivityList( final int type, final int p,
                                            final int rows,  OnRequestSubscribe<BaseBean<List<MineActivityListBean>>> call) {
        // Always sends type, p and rows; the reply is a list of MineActivityListBean.
        String url = Constans.HOST + Constans.Action.MINEACTIVITYLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type)
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<MineActivityListBean>>>(new TypeToken<BaseBean<List<MineActivityListBean>>>() {
                }, call));
    }

    //活动二维码
    public static void getActivityTicket( final int id,
                                          final int type,  OnRequestSubscribe<BaseBean<ActivityInfoBean>> call) {
        // id and type are both required here, and the reply is parsed with the same
        // ActivityInfoBean type that getActivityInfo uses.
        String url = Constans.HOST + Constans.Action.ACTIVITYTICKET;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("type", type),
                new BaseCallBack<BaseBean<ActivityInfoBean>>(new TypeToken<BaseBean<ActivityInfoBean>>() {
                }, call));
    }

    //添加商品分类
    public static void addGoodsType( final int status, String title,  OnRequestSubscribe<BaseBean> call) {
        // status and title are always sent; title is not checked here, so an empty or null title
        // goes to MapUtils as given.
        String url = Constans.HOST + Constans.Action.ADDGOODSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("status", status)
                        .putBody("title", title),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //修改商品分类
    public static void upGoodsType( final int id, final int status, String title,  OnRequestSubscribe<BaseBean> call) {
        // Like addGoodsType with an id added; all three values are sent unconditionally.
        String url = Constans.HOST + Constans.Action.UPGOODSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("status", status)
                        .putBody("title", title),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //选择活动分类
    public static void getActivityTypeList(OnRequestSubscribe<BaseBean<ActivityTypeListBean>> call) {
        // No parameters beyond the token map; the reply is one ActivityTypeListBean, not a list.
        String url = Constans.HOST + Constans.Action.CHOOSEACTIVITYTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<ActivityTypeListBean>>(new TypeToken<BaseBean<ActivityTypeListBean>>() {
                }, call));
    }

    //选择课程分类
    public static void getClassTypeList( final int type,  OnRequestSubscribe<BaseBean<List<ClassTypeListBean>>> call) {
        // type is sent unchecked; the reply is a list of ClassTypeListBean.
        String url = Constans.HOST + Constans.Action.CHOOSECLASSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<BaseBean<List<ClassTypeListBean>>>(new TypeToken<BaseBean<List<ClassTypeListBean>>>() {
                }, call));
    }

    //选择商品分类
    public static void getGoodsTypeList( final int id,
                                         final int p,
                                         final int rows,  OnRequestSubscribe<BaseBean<List<GoodsTypeListBean>>> call) {
        // id is optional (-1 leaves it out), while p and rows are always added. For example, (-1,
        // 1, 10) posts only p = 1 and rows = 10 on top of the token map.
        String url = Constans.HOST + Constans.Action.CHOOSEGOODSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils
                    .putBody("id", id);
        }
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<GoodsTypeListBean>>>(new TypeToken<BaseBean<List<GoodsTypeListBean>>>() {
                }, call));
    }

    //选择技能商品分类
    public static void getSkillGoodsTypeList( final int type,  OnRequestSubscribe<BaseBean<List<SkillGoodsTypeListBean>>> call) {
        // type is the only added key; the reply is a list of SkillGoodsTypeListBean.
        String url = Constans.HOST + Constans.Action.CHOOSESKILLGOODSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<BaseBean<List<SkillGoodsTypeListBean>>>(new TypeToken<BaseBean<List<SkillGoodsTypeListBean>>>() {
                }, call));
    }

    //活动详情
    public static void getActivityInfo( final int id,  OnRequestSubscribe<BaseBean<ActivityInfoBean>> call) {
        // Sends the activity id; the reply shares ActivityInfoBean with getActivityTicket.
        String url = Constans.HOST + Constans.Action.ACTIVITYINFO;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<ActivityInfoBean>>(new TypeToken<BaseBean<ActivityInfoBean>>() {
                }, call));
    }

    //删除商品分类
    public static void delSkillGoodsType( final int id,  OnRequestSubscribe<BaseBean> call) {
        // Only the id is sent; the reply is a raw BaseBean with no typed data.
        String url = Constans.HOST + Constans.Action.DELGOODSTYPE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //修改活动
    public static void upActivity(final int category_one, final int provinceid, final int cityid,
                                  final int countyid, final String coupon, final String describe,
                                  final String end_time, final int id, final String img_one,
                                  final String latitude, final String longitude, final String refunds_ti,
                                  final String site, final String start_time, final String title,
                                   OnRequestSubscribe<BaseBean> call) {
        // Uses the same optional-field rules as upGoods, applied to activity fields. Every field
        // is checked on its own, so latitude can be sent without longitude, or start_time without
        // end_time; the code does not pair them.
        String url = Constans.HOST + Constans.Action.UPACTIVITY;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(coupon)) {
            mapUtils
                    .putBody("coupon", coupon);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils
                    .putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(end_time)) {
            mapUtils
                    .putBody("end_time", end_time);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils
                    .putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils
                    .putBody("longitude", longitude);
        }
        if (SafeUtil.isStrSafe(refunds_ti)) {
            mapUtils
                    .putBody("refunds_ti", refunds_ti);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils
                    .putBody("site", site);
        }
        if (SafeUtil.isStrSafe(start_time)) {
            mapUtils
                    .putBody("start_time", start_time);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        // The category and the three region ids (provinceid, cityid, countyid) are each dropped
        // only when equal to -1, so a partial region such as a province with no city is possible.
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (provinceid != -1) {
            mapUtils
                    .putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils
                    .putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils
                    .putBody("countyid", countyid);
        }
        // id is appended unconditionally after the optional fields.
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //添加活动
    public static void addActivity(final int category_one, final int provinceid, final int cityid,
                                   final int countyid, final String coupon, final String describe,
                                   final String end_time, final String img_one, final String latitude,
                                   final String longitude, final String refunds_ti, final String site,
                                   final String start_time, final String title,
                                   OnRequestSubscribe<BaseBean> call) {
        // Mirrors upActivity without an id; each optional string and region id is filtered
        // independently.
        String url = Constans.HOST + Constans.Action.ADDACTIVITY;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(coupon)) {
            mapUtils
                    .putBody("coupon", coupon);
        }
        if (SafeUtil.isStrSafe(describe)) {
            mapUtils
                    .putBody("describe", describe);
        }
        if (SafeUtil.isStrSafe(end_time)) {
            mapUtils
                    .putBody("end_time", end_time);
        }
        if (SafeUtil.isStrSafe(img_one)) {
            mapUtils
                    .putBody("img_one", img_one);
        }
        if (SafeUtil.isStrSafe(latitude)) {
            mapUtils
                    .putBody("latitude", latitude);
        }
        if (SafeUtil.isStrSafe(longitude)) {
            mapUtils
                    .putBody("longitude", longitude);
        }
        if (SafeUtil.isStrSafe(refunds_ti)) {
            mapUtils
                    .putBody("refunds_ti", refunds_ti);
        }
        if (SafeUtil.isStrSafe(site)) {
            mapUtils
                    .putBody("site", site);
        }
        if (SafeUtil.isStrSafe(start_time)) {
            mapUtils
                    .putBody("start_time", start_time);
        }
        if (SafeUtil.isStrSafe(title)) {
            mapUtils
                    .putBody("title", title);
        }
        if (category_one != -1) {
            mapUtils
                    .putBody("category_one", category_one);
        }
        if (provinceid != -1) {
            mapUtils
                    .putBody("provinceid", provinceid);
        }
        if (cityid != -1) {
            mapUtils
                    .putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils
                    .putBody("countyid", countyid);
        }
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //设置或修改支付密码
    public static void setPayPwdTow( String password,  String repassword,
                                     OnRequestSubscribe<BaseBean> call) {
        // password and repassword are both sent as given; nothing here compares them, so a
        // mismatch is left for the server to reject.
        String url = Constans.HOST + Constans.Action.SETPAYPWDTOW;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("password", password)
                        .putBody("repassword", repassword),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //更换手机号第一步
    public static void changePhoneOne( String code,  String code_token,
                                       OnRequestSubscribe<BaseBean> call) {
        // Sends the code with its code_token. This class keeps no state between the steps, so the
        // caller must carry any token needed for the next step.
        String url = Constans.HOST + Constans.Action.CHANGEBINDPHONE;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("code", code)
                        .putBody("code_token", code_token),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //更换手机号第二步
    public static void changePhoneTow( String code,  String code_token,  String mobile,
                                       OnRequestSubscribe<BaseBean> call) {
        // The second step resends code and code_token together with the new mobile; all three are
        // unconditional.
        String url = Constans.HOST + Constans.Action.CHANGEBINDPHTOW;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("code", code)
                        .putBody("code_token", code_token)
                        .putBody("mobile", mobile),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //是否绑定支付宝账户
    public static void isBindAccount( OnRequestSubscribe<BaseBean<IsBindBean>> call) {
        // No parameters beyond the token map; the reply is parsed as IsBindBean.
        String url = Constans.HOST + Constans.Action.ISBIND;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<IsBindBean>>(new TypeToken<BaseBean<IsBindBean>>() {
                }, call));
    }

    //检测版本
    public static void checkVersion( final int code,
                                     OnRequestSubscribe<BaseBean<UpdateBean>> call) {
        // The caller's code is sent along with a type that is always 1 here, so callers cannot
        // vary type.
        String url = Constans.HOST + Constans.Action.CHECKVERSION;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("code", code)
                        .putBody("type", 1),
                new BaseCallBack<BaseBean<UpdateBean>>(new TypeToken<BaseBean<UpdateBean>>() {
                }, call));
    }

    //修改或设置支付密码第一步
    public static void setPayPwdOne( String code,  String code_token,
                                     OnRequestSubscribe<BaseBean> call) {
        // Same body shape as changePhoneOne (code and code_token), posted to a different action.
        String url = Constans.HOST + Constans.Action.SETPAYPWDONE;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("code", code)
                        .putBody("code_token", code_token),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //可提现余额
    public static void getBalance( OnRequestSubscribe<BaseBean<BalanceCodeBean>> call) {
        // No parameters beyond the token map; the reply is a BalanceCodeBean.
        String url = Constans.HOST + Constans.Action.GETBALANCE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<BalanceCodeBean>>(new TypeToken<BaseBean<BalanceCodeBean>>() {
                }, call));
    }

    //提现记录
    public static void getWithdrawalRecord( final int p, final int rows,
                                            OnRequestSubscribe<BaseBean<WithdrawalRecordBean>> call) {
        // Paged call; p and rows are always sent, and the reply is one WithdrawalRecordBean object
        // rather than a list.
        String url = Constans.HOST + Constans.Action.WITHDRAWALRECORD;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<WithdrawalRecordBean>>(new TypeToken<BaseBean<WithdrawalRecordBean>>() {
                }, call));
    }

    //提现申请详情
    public static void getApplyMoneyDetails( final int id,
                                             OnRequestSubscribe<BaseBean<ApplyMoneyDetailsBean>> call) {
        // Sends only the id; the reply is an ApplyMoneyDetailsBean.
        String url = Constans.HOST + Constans.Action.APPLYMONEYDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<ApplyMoneyDetailsBean>>(new TypeToken<BaseBean<ApplyMoneyDetailsBean>>() {
                }, call));
    }

    //交易记录单详情
    public static void getTransactionRecordDetails( final int id,
                                                    OnRequestSubscribe<BaseBean<TransactionRecordDetailsBean>> call) {
        // Sends only the id; the reply is a TransactionRecordDetailsBean.
        String url = Constans.HOST + Constans.Action.TRANSACTIONRECORDDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<TransactionRecordDetailsBean>>(new TypeToken<BaseBean<TransactionRecordDetailsBean>>() {
                }, call));
    }

    //交易记录
    public static void getTransactionRecord( final int p,
                                             final int rows,
                                             OnRequestSubscribe<BaseBean<TransactionRecordBean>> call) {
        // Paged like getWithdrawalRecord; the reply is a single TransactionRecordBean object.
        String url = Constans.HOST + Constans.Action.TRANSACTIONRECORD;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<TransactionRecordBean>>(new TypeToken<BaseBean<TransactionRecordBean>>() {
                }, call));
    }

    //我的界面
    public static void getMineData( OnRequestSubscribe<BaseBean<MineDataBean>> call) {
        // No parameters beyond the token map; the reply is a MineDataBean.
        String url = Constans.HOST + Constans.Action.MINE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<MineDataBean>>(new TypeToken<BaseBean<MineDataBean>>() {
                }, call));
    }

    //联系客服
    public static void contactService( OnRequestSubscribe<BaseBean<BackBean>> call) {
        // Starts from MapUtils.create() rather than createToken() and adds no keys.
        String url = Constans.HOST + Constans.Action.CONTACTSERVICE;
        MapUtils mapUtils = MapUtils.create();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<BackBean>>(new TypeToken<BaseBean<BackBean>>() {
                }, call));
    }

    //修改个人资料
    public static void upPersonalData( final String autograph, final String birthday,
                                       final int cityid, final int countyid, final String head, final String nickname,
                                       final int provinceid, final String sex,
                                       OnRequestSubscribe<BaseBean> call) {
        // Here the strings are filtered with explicit null and "" checks instead of
        // SafeUtil.isStrSafe. A value of only spaces, such as " ", is not equal to "", so it is
        // sent; sex = "" is dropped.
        String url = Constans.HOST + Constans.Action.UPPERSONALDATA;
        MapUtils mapUtils = MapUtils.createToken();
        if (autograph != null && !autograph.equals("")) {
            mapUtils
                    .putBody("autograph", autograph);
        }
        if (birthday != null && !birthday.equals("")) {
            mapUtils
                    .putBody("birthday", birthday);
        }
        if (head != null && !head.equals("")) {
            mapUtils
                    .putBody("head", head);
        }
        if (nickname != null && !nickname.equals("")) {
            mapUtils
                    .putBody("nickname", nickname);
        }
        if (sex != null && !sex.equals("")) {
            mapUtils
                    .putBody("sex", sex);
        }
        // The region ids use the -1 sentinel, so each of them can be updated or omitted on its
        // own.
        if (cityid != -1) {
            mapUtils
                    .putBody("cityid", cityid);
        }
        if (countyid != -1) {
            mapUtils
                    .putBody("countyid", countyid);
        }
        if (provinceid != -1) {
            mapUtils
                    .putBody("provinceid", provinceid);
        }
        // No key is mandatory here; if every argument is a sentinel, only the base token map is
        // posted.
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //个人资料
    public static void getPersonalData( OnRequestSubscribe<BaseBean<PersonalBean>> call) {
        // No parameters beyond the token map; the reply is a PersonalBean.
        String url = Constans.HOST + Constans.Action.PERSONALDATA;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<PersonalBean>>(new TypeToken<BaseBean<PersonalBean>>() {
                }, call));
    }

    //修改价格商城订单
    public static void upMarketOrderPrice( final int id,
                                           String price,
                                           OnRequestSubscribe<BaseBean> call) {
        // price travels as the caller's string without parsing or rounding, together with the
        // order id.
        String url = Constans.HOST + Constans.Action.UPMARKETORDERPRICE;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("price", price),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //发货
    public static void sendGoods( String cid_str, final int logistics_id, String logistics_num, OnRequestSubscribe<BaseBean> call) {
        // cid_str, logistics_id and logistics_num are all sent unconditionally; logistics_id is
        // not checked against -1.
        String url = Constans.HOST + Constans.Action.SENDMARKETGOODS;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("cid_str", cid_str)
                        .putBody("logistics_id", logistics_id)
                        .putBody("logistics_num", logistics_num),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //物流公司
    public static void getWuLiu( OnRequestSubscribe<BaseBean<List<WuLiuBean>>> call) {
        // Starts from MapUtils.create() and adds no keys; the reply is a list of WuLiuBean.
        String url = Constans.HOST + Constans.Action.WULIUGONGSI;
        MapUtils mapUtils = MapUtils.create();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<List<WuLiuBean>>>(new TypeToken<BaseBean<List<WuLiuBean>>>() {
                }, call));
    }

    //发货商品信息
    public static void getSendGoods( final int id,
                                     OnRequestSubscribe<BaseBean<SendGoodsBean>> call) {
        // Sends the order id; the reply is a SendGoodsBean.
        String url = Constans.HOST + Constans.Action.SENDGOODDATA;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<SendGoodsBean>>(new TypeToken<BaseBean<SendGoodsBean>>() {
                }, call));
    }

    //商城订单详情
    public static void getMarketOrderDetails( final int id,
                                              OnRequestSubscribe<BaseBean<MarketOrderDetailsBean>> call) {
        // Sends the order id; the reply is a MarketOrderDetailsBean.
        String url = Constans.HOST + Constans.Action.GETMARKETORDERDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<MarketOrderDetailsBean>>(new TypeToken<BaseBean<MarketOrderDetailsBean>>() {
                }, call));
    }

    //修改地址
    public static void upAddress( final String address, final int cityid,
                                  final int countyid, final int defaultx, final int id, final String mobile,
                                  final String name,
                                  final int provinceid,
                                  OnRequestSubscribe<BaseBean> call) {
        // Every field is sent, with no sentinel filtering, so callers must supply complete values.
        // The Java parameter is named defaultx because default is a reserved word, but it is
        // posted under the key "default".
        String url = Constans.HOST + Constans.Action.UPADDRESS;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("address", address)
                        .putBody("cityid", cityid)
                        .putBody("countyid", countyid)
                        .putBody("default", defaultx)
                        .putBody("id", id)
                        .putBody("mobile", mobile)
                        .putBody("name", name)
                        .putBody("provinceid", provinceid),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //添加地址
    public static void addAddress( final String address, final int cityid,
                                   final int countyid, final int defaultx, final String mobile,
                                   final String name,
                                   final int provinceid,
                                   OnRequestSubscribe<BaseBean> call) {
        // Same body as upAddress minus id; defaultx is again posted under the key "default" and
        // nothing is optional.
        String url = Constans.HOST + Constans.Action.ADDADDRESS;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("address", address)
                        .putBody("cityid", cityid)
                        .putBody("countyid", countyid)
                        .putBody("default", defaultx)
                        .putBody("mobile", mobile)
                        .putBody("name", name)
                        .putBody("provinceid", provinceid),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //删除地址
    public static void delAddress( final int id,
                                   OnRequestSubscribe<BaseBean> call) {
        // Only the address id is sent.
        String url = Constans.HOST + Constans.Action.DELADDRESS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //地址信息
    public static void getAddressInfo( final int id,
                                       OnRequestSubscribe<BaseBean<AddressInfoBean>> call) {
        // Sends the id; the reply is an AddressInfoBean.
        String url = Constans.HOST + Constans.Action.GETADDRESSINFO;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<AddressInfoBean>>(new TypeToken<BaseBean<AddressInfoBean>>() {
                }, call));
    }

    //设置默认地址
    public static void defaultAddress( final int id,
                                       final int type,
                                       OnRequestSubscribe<BaseBean> call) {
        // id and type are both always sent.
        String url = Constans.HOST + Constans.Action.DEFAULTADDRESS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //地址列表
    public static void getAddressList( final int p,
                                       final int rows,
                                       OnRequestSubscribe<BaseBean<AddressListBean>> call) {
        // Paged call; the reply is one AddressListBean object, not a list.
        String url = Constans.HOST + Constans.Action.ADDRESSLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<AddressListBean>>(new TypeToken<BaseBean<AddressListBean>>() {
                }, call));
    }

    //处理退货
    public static void dealMarketRefundGoods( String reason,
                                              final int rid, final int type,
                                              OnRequestSubscribe<BaseBean> call) {
        // reason is optional and is kept only when SafeUtil.isStrSafe accepts it; rid and type are
        // always added afterwards.
        String url = Constans.HOST + Constans.Action.DEALMARKETREFUNDGOODS;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(reason)) {
            mapUtils
                    .putBody("reason", reason);
        }
        Api.post(url,
                mapUtils
                        .putBody("rid", rid)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //退款历史
    public static void getNegotiationHistory( final int rid,
                                              OnRequestSubscribe<BaseBean<List<NegotiationHistoryBean>>> call) {
        // Besides rid, type is always 1 here, so callers cannot choose it.
        String url = Constans.HOST + Constans.Action.NEGOTIATIONHISTORY;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("rid", rid)
                        .putBody("type", 1),
                new BaseCallBack<BaseBean<List<NegotiationHistoryBean>>>(new TypeToken<BaseBean<List<NegotiationHistoryBean>>>() {
                }, call));
    }

    //处理退款
    public static void dealMarketRefund( String reason,
                                         final int rid,
                                         final int s_code,
                                         final int type,
                                         OnRequestSubscribe<BaseBean> call) {
        // s_code is left out when it equals -1, and reason when SafeUtil.isStrSafe rejects it. rid
        // and type are always sent. For example, (null-like reason, 7, -1, 2) posts only rid = 7
        // and type = 2 on top of the token map.
        String url = Constans.HOST + Constans.Action.DEALMARKETREFUND;
        MapUtils mapUtils = MapUtils.createToken();
        if (s_code != -1) {
            mapUtils
                    .putBody("s_code", s_code);
        }
        if (SafeUtil.isStrSafe(reason)) {
            mapUtils
                    .putBody("reason", reason);
        }
        Api.post(url,
                mapUtils
                        .putBody("rid", rid)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //退款详情
    public static void getMarketRefundDetails( final int cid,
                                               OnRequestSubscribe<BaseBean<MarketRefundDetailsBean>> call) {
        // The key here is cid, not id, so callers pass the value named cid.
        String url = Constans.HOST + Constans.Action.MARKETREFUNDDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("cid", cid),
                new BaseCallBack<BaseBean<MarketRefundDetailsBean>>(new TypeToken<BaseBean<MarketRefundDetailsBean>>() {
                }, call));
    }

    //查看物流
    public static void getMarketOrderLogistics( final int id,
                                                final int status, final int type,
                                                OnRequestSubscribe<BaseBean<MarketOrderLogisticsBean>> call) {
        // id, status and type are all sent unconditionally.
        String url = Constans.HOST + Constans.Action.MARKETORDERLOGISTICS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("status", status)
                        .putBody("type", type),
                new BaseCallBack<BaseBean<MarketOrderLogisticsBean>>(new TypeToken<BaseBean<MarketOrderLogisticsBean>>() {
                }, call));
    }

    //商城订单列表
    public static void getMarketOrderList( final int p,
                                           final int rows, final int status,
                                           OnRequestSubscribe<BaseBean<MarketOrderListBean>> call) {
        // p, rows and status are always sent; the reply is a single MarketOrderListBean object.
        String url = Constans.HOST + Constans.Action.GETMARKETORDERLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows)
                        .putBody("status", status),
                new BaseCallBack<BaseBean<MarketOrderListBean>>(new TypeToken<BaseBean<MarketOrderListBean>>() {
                }, call));
    }

    //课程预约订单详情
    public static void getClassOrderDetails( final int id,
                                             OnRequestSubscribe<BaseBean<ClassOrderDetailsBean>> call) {
        // Sends the id; the reply is a ClassOrderDetailsBean.
        String url = Constans.HOST + Constans.Action.CLASSORDERDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<ClassOrderDetailsBean>>(new TypeToken<BaseBean<ClassOrderDetailsBean>>() {
                }, call));
    }

    //退款详情
    public static void getClassOrderBackDetails( final int id,
                                                 final int qid,
                                                 OnRequestSubscribe<BaseBean<ClassOrderBackBean>> call) {
        // Both id and qid are required; neither is filtered against -1.
        String url = Constans.HOST + Constans.Action.CLASSORDERBACKDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("qid", qid),
                new BaseCallBack<BaseBean<ClassOrderBackBean>>(new TypeToken<BaseBean<ClassOrderBackBean>>() {
                }, call));
    }

    //课程预约列表
    public static void getClassOrderList( final int status,
                                          final int p, final int rows,
                                          OnRequestSubscribe<BaseBean<ClassOrderListBean>> call) {
        // Parameter order (status, p, rows) differs from the order the keys are added (p, rows,
        // status); all three are always sent.
        String url = Constans.HOST + Constans.Action.CLASSORDERLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows)
                        .putBody("status", status),
                new BaseCallBack<BaseBean<ClassOrderListBean>>(new TypeToken<BaseBean<ClassOrderListBean>>() {
                }, call));
    }

    //退款详情
    public static void getActivityOrderBackDetails( final int id,
                                                    final int qid,
                                                    OnRequestSubscribe<BaseBean<ActivityOrderBackBean>> call) {
        // Same shape as getClassOrderBackDetails (id and qid), parsed into ActivityOrderBackBean.
        String url = Constans.HOST + Constans.Action.ACTIVITYORDERBACKDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("qid", qid),
                new BaseCallBack<BaseBean<ActivityOrderBackBean>>(new TypeToken<BaseBean<ActivityOrderBackBean>>() {
                }, call));
    }

    //报名订单详情
    public static void getActivityOrderDetails( final int id,
                                                OnRequestSubscribe<BaseBean<ActivityOrderDetailsBean>> call) {
        // Sends the id; the reply is an ActivityOrderDetailsBean.
        String url = Constans.HOST + Constans.Action.ACTIVITYORDERDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<ActivityOrderDetailsBean>>(new TypeToken<BaseBean<ActivityOrderDetailsBean>>() {
                }, call));
    }

    //活动订单
    public static void getActivityOrderList( final int status,
                                             final int p, final int rows,
                                             OnRequestSubscribe<BaseBean<ActivityOrderListBean>> call) {
        // status, p and rows are always sent; the reply is one ActivityOrderListBean object.
        String url = Constans.HOST + Constans.Action.ACTIVITYORDERLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("status", status)
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<ActivityOrderListBean>>(new TypeToken<BaseBean<ActivityOrderListBean>>() {
                }, call));
    }

    //获取七牛上传token
    public static void getQiNiuToken( final int type, OnRequestSubscribe<BaseBean<QiNiuToken>> call) {
        // Starts from MapUtils.create() rather than createToken(), so the request is authorised by
        // the timestamp and sign added below.
        String url = Constans.HOST + Constans.Action.QINIUTOKEN;
        MapUtils mapUtils = MapUtils.create();
        // The timestamp is read once and reused for both the field and the sign, so the two always
        // match within one request.
        String timestamp = TimeUtil.getTimestamp();
        mapUtils.putBody("timestamp", timestamp);
        // The sign is MD5(timestamp + MD5((timestamp as int − 1000) + fixed suffix)). With
        // timestamp "5000": inner = MD5("4000" + suffix), sign = MD5("5000" + inner).
        // Integer.parseInt throws NumberFormatException before anything is posted if the timestamp
        // is not a decimal number that fits in an int.
        mapUtils.putBody("sign", Md5Util.stringToMd5(timestamp + Md5Util.stringToMd5(
                (Integer.parseInt(timestamp) - 1000) + "YOUR_SIGN_SALT")));

        // type is added after the sign and is not part of the signed string.
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<QiNiuToken>>() {
                }, call));
    }

    //申请实名认证
    public static void postTureNameInfo( final int id, final String identity_a,
                                         final String identity_b, final String identity_s,
                                         String identity_name, String identity_num,
                                         final int type, final int uclass, final String license_name,
                                         final String license_num,
                                         OnRequestSubscribe<BaseBean<TureNameInfoBean>> call) {
        // id is optional (-1 leaves it out), and license_name and license_num are optional through
        // SafeUtil.isStrSafe. The identity fields, type and uclass are always sent without checks.
        String url = Constans.HOST + Constans.Action.POSTTURENAME;
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils
                    .putBody("id", id);
        }
        if (SafeUtil.isStrSafe(license_name)) {
            mapUtils
                    .putBody("license_name", license_name);
        }
        if (SafeUtil.isStrSafe(license_num)) {
            mapUtils
                    .putBody("license_num", license_num);
        }
        // These seven keys are added unconditionally, so null or empty identity values reach
        // MapUtils as given.
        Api.post(url,
                mapUtils
                        .putBody("identity_a", identity_a)
                        .putBody("identity_b", identity_b)
                        .putBody("identity_s", identity_s)
                        .putBody("identity_name", identity_name)
                        .putBody("identity_num", identity_num)
                        .putBody("type", type)
                        .putBody("uclass", uclass),
                new BaseCallBack<BaseBean<TureNameInfoBean>>(new TypeToken<BaseBean<TureNameInfoBean>>() {
                }, call));
    }

    //删除支付宝账号
    public static void delAliAccount( final int id,
                                      OnRequestSubscribe<BaseBean> call) {
        // Only the account id is sent.
        String url = Constans.HOST + Constans.Action.DELALIACCOUNT;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //绑定或更换支付宝账号
    public static void addAliAccouont( String ali_name, String code_token,
                                       String d_code, String name,
                                       OnRequestSubscribe<BaseBean> call) {
        // All four values are sent unconditionally; d_code pairs with code_token in the same
        // request.
        String url = Constans.HOST + Constans.Action.ADDALIACCOUNT;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("ali_name", ali_name)
                        .putBody("code_token", code_token)
                        .putBody("d_code", d_code)
                        .putBody("name", name),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //转出
    public static void zhuanChu(String price, String pwd,
                                OnRequestSubscribe<BaseBean> call) {
        // price and pwd are forwarded as strings with no parsing or checks here.
        String url = Constans.HOST + Constans.Action.ZHUANCHU;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("price", price)
                        .putBody("pwd", pwd),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //提现
    public static void postApplyMoneyByAli(String money, String pwd,
                                           int yid, OnRequestSubscribe<BaseBean> call) {
        // money, pwd and yid are always sent; yid is not filtered against -1.
        String url = Constans.HOST + Constans.Action.APPLYALIGET;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("money", money)
                        .putBody("pwd", pwd)
                        .putBody("yid", yid),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //支付宝账户
    public static void getAliAccountList( final int id,
                                          final int p, final int rows,
                                          OnRequestSubscribe<BaseBean<AliAccountBean>> call) {
        // All three ints are optional. With (-1, -1, -1) the body is only the base token map. With
        // (-1, 1, 20) it carries p = 1 and rows = 20.
        String url = Constans.HOST + Constans.Action.ALIACCOUNTLIST;
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils
                    .putBody("id", id);
        }
        if (p != -1) {
            mapUtils
                    .putBody("p", p);
        }
        if (rows != -1) {
            mapUtils
                    .putBody("rows", rows);
        }
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<AliAccountBean>>(new TypeToken<BaseBean<AliAccountBean>>() {
                }, call));
    }

    //缴纳保证金
    public static void getShopCashDeposit( final int p,
                                           final int rows,
                                           OnRequestSubscribe<BaseBean<ShopCashDepositBean>> call) {
        // Paged call; the reply is one ShopCashDepositBean object.
        String url = Constans.HOST + Constans.Action.SHOPCASHDEPOSIT;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<ShopCashDepositBean>>(new TypeToken<BaseBean<ShopCashDepositBean>>() {
                }, call));
    }

    //实名认证信息
    public static void tureNameInfo( OnRequestSubscribe<BaseBean<TureNameInfoBean>> call) {
        // No parameters beyond the token map; the reply shares TureNameInfoBean with
        // postTureNameInfo.
        String url = Constans.HOST + Constans.Action.TURENAME;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<TureNameInfoBean>>(new TypeToken<BaseBean<TureNameInfoBean>>() {
                }, call));
    }

    //资格认证状态
    public static void getShopQualificationStatus( OnRequestSubscribe<BaseBean<ShopQualificationStatusBean>> call) {
        // No parameters beyond the token map; the reply is a ShopQualificationStatusBean.
        String url = Constans.HOST + Constans.Action.SHOPQUALIFICATION;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<ShopQualificationStatusBean>>(new TypeToken<BaseBean<ShopQualificationStatusBean>>() {
                }, call));
    }

    //评价
    public static void getMineEvaluation( final int p, final int rows,
                                          final int type,
                                          OnRequestSubscribe<BaseBean<List<MineEvaluationBean>>> call) {
        // p, rows and type are always sent; the reply is a list of MineEvaluationBean.
        String url = Constans.HOST + Constans.Action.MINEEVALUATION;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows)
                        .putBody("type", type),
                new BaseCallBack<BaseBean<List<MineEvaluationBean>>>(new TypeToken<BaseBean<List<MineEvaluationBean>>>() {
                }, call));
    }

    //回复评价
    public static void repalyComment( final int id, String txt,
                                      final int type,
                                      OnRequestSubscribe<BaseBean> call) {
        // id, txt and type are all sent; txt is not filtered, so empty text is posted as given.
        String url = Constans.HOST + Constans.Action.REPLAYCOMMENT;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id)
                        .putBody("txt", txt)
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //核销详情
    public static void getCodeHistoryDetails( final int id,
                                              OnRequestSubscribe<BaseBean<CodeHistoryDetailsBean>> call) {
        // Sends the id; the reply is a CodeHistoryDetailsBean.
        String url = Constans.HOST + Constans.Action.CODEHISTORYDETAILS;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("id", id),
                new BaseCallBack<BaseBean<CodeHistoryDetailsBean>>(new TypeToken<BaseBean<CodeHistoryDetailsBean>>() {
                }, call));
    }

    //交易通知消息
    public static void getMsgTransactionList( final int p, final int rows,
                                              OnRequestSubscribe<BaseBean<List<MsgTransactionListBean>>> call) {
        // Paged call; the reply is a list of MsgTransactionListBean.
        String url = Constans.HOST + Constans.Action.MSGTRANSACTIONLIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<MsgTransactionListBean>>>(new TypeToken<BaseBean<List<MsgTransactionListBean>>>() {
                }, call));
    }

    //系统通知列表
    public static void getMsgNoticeList( final int p, final int rows,
                                         OnRequestSubscribe<BaseBean<List<MsgNoticeListBean>>> call) {
        // Same paging shape as getMsgTransactionList, parsed into MsgNoticeListBean.
        String url = Constans.HOST + Constans.Action.MSGNOTICELIST;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<MsgNoticeListBean>>>(new TypeToken<BaseBean<List<MsgNoticeListBean>>>() {
                }, call));
    }

    //核销记录
    public static void getVerifyHistory( String keyword,
                                         final int p, final int rows, final int type,
                                         OnRequestSubscribe<BaseBean<List<VerifyHistoryBean>>> call) {
        // keyword (via SafeUtil.isStrSafe) and type (via -1) are optional filters, while p and
        // rows are always sent, so an unfiltered page still posts p and rows.
        String url = Constans.HOST + Constans.Action.VERIFYHISTORY;
        MapUtils mapUtils = MapUtils.createToken();
        if (SafeUtil.isStrSafe(keyword)) {
            mapUtils
                    .putBody("keyword", keyword);
        }
        if (type != -1) {
            mapUtils
                    .putBody("type", type);
        }
        Api.post(url,
                mapUtils
                        .putBody("p", p)
                        .putBody("rows", rows),
                new BaseCallBack<BaseBean<List<VerifyHistoryBean>>>(new TypeToken<BaseBean<List<VerifyHistoryBean>>>() {
                }, call));
    }

    //订单管理首页
    public static void getOrderIndex( OnRequestSubscribe<BaseBean<OrderIndexBean>> call) {
        // No parameters beyond the token map; the reply is an OrderIndexBean.
        String url = Constans.HOST + Constans.Action.ORDERINDEX;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<OrderIndexBean>>(new TypeToken<BaseBean<OrderIndexBean>>() {
                }, call));
    }

    //核销
    public static void verifyCode( String key, String m, final int type,
                                   OnRequestSubscribe<BaseBean<VerifyResultBean>> call) {
        // key, m and type come from the caller; system is always 1 here.
        String url = Constans.HOST + Constans.Action.VERIFYCODE;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("key", key)
                        .putBody("m", m)
                        .putBody("type", type)
                        .putBody("system", 1),
                new BaseCallBack<BaseBean<VerifyResultBean>>(new TypeToken<BaseBean<VerifyResultBean>>() {
                }, call));
    }

    //检测是否有新版省市区数据
    public static void isNewCityData(OnRequestSubscribe<BaseBean<CheckCityData>> call) {
        // Starts from MapUtils.create() with no keys; the diamond BaseCallBack<> infers its type
        // from the TypeToken argument.
        String url = Constans.HOST + Constans.Action.GETCITYDATA;
        MapUtils mapUtils = MapUtils.create();
        Api.post(url,
                mapUtils,
                new BaseCallBack<>(new TypeToken<BaseBean<CheckCityData>>() {
                }, call));
    }

    //通知红点
    public static void getMsgRedPoint(OnRequestSubscribe<BaseBean<MsgRedPointBean>> call) {
        // No parameters beyond the token map; the reply is a MsgRedPointBean.
        String url = Constans.HOST + Constans.Action.MSGREDPOINT;
        MapUtils mapUtils = MapUtils.createToken();
        Api.post(url,
                mapUtils,
                new BaseCallBack<BaseBean<MsgRedPointBean>>(new TypeToken<BaseBean<MsgRedPointBean>>() {
                }, call));
    }
    //消除通知红点
    public static void clearMsgRedPoint( int id,
                                         final int type,
                                         OnRequestSubscribe<BaseBean> call) {
        // id is optional (-1 leaves it out) while type is always sent, so (-1, 3) posts only type
        // = 3 on top of the token map.
        String url = Constans.HOST + Constans.Action.CLEARMSGREDPOINT;
        MapUtils mapUtils = MapUtils.createToken();
        if (id != -1) {
            mapUtils
                    .putBody("id", id);
        }
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<BaseBean>(new TypeToken<BaseBean>() {
                }, call));
    }

    //登录
    public static void login( String account_code,  String account_number,
                              String registrationid, String token, final int type,
                              OnRequestSubscribe<BaseBean<UserBean>> call) {
        // Starts from MapUtils.create() rather than createToken(). registrationid and token are
        // added only when SafeUtil.isStrSafe accepts them. account_code, account_number and type
        // are always sent.
        String url = Constans.HOST + Constans.Action.LOGIN;
        MapUtils mapUtils = MapUtils.create();
        if (SafeUtil.isStrSafe(registrationid)) {
            mapUtils
                    .putBody("registrationid", registrationid);
        }
        if (SafeUtil.isStrSafe(token)) {
            mapUtils
                    .putBody("token", token);
        }
        Api.post(url,
                mapUtils
                        .putBody("account_code", account_code)
                        .putBody("account_number", account_number)
                        .putBody("type", type),
                new BaseCallBack<BaseBean<UserBean>>(new TypeToken<BaseBean<UserBean>>() {
                }, call));
    }

    //获取验证码
    public static void getYzm( String mobile, final int type_r, final int type,
                               OnRequestSubscribe<BaseBean> call) {
        // Unlike getQiNiuToken this starts from createToken(); type_r is dropped when it equals
        // -1.
        String url = Constans.HOST + Constans.Action.YZM;
        MapUtils mapUtils = MapUtils.createToken();
        if (type_r != -1) {
            mapUtils
                    .putBody("type_r", type_r);
        }
        // One timestamp value feeds both the posted field and the sign.
        String timestamp = TimeUtil.getTimestamp();
        mapUtils.putBody("timestamp", timestamp);
        // The mobile sits between the timestamp and the inner hash. With timestamp "5000" and
        // mobile "m": sign = MD5("5000" + "m" + MD5("4000" + suffix)). A null mobile is
        // concatenated as the text "null". A timestamp that is not an int makes Integer.parseInt
        // throw before posting.
        mapUtils.putBody("sign", Md5Util.stringToMd5(timestamp + mobile + Md5Util.stringToMd5(
                (Integer.parseInt(timestamp) - 1000) + "YOUR_SIGN_SALT")));
        // mobile is still added as its own key after signing, so the server receives both the
        // value and the sign covering it; type is not covered by the sign.
        Api.post(url,
                mapUtils
                        .putBody("mobile", mobile)
                        .putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean>() {
                }, call));
    }

    //通过im ID获取用户信息
    public static void getChatUserInfo( String im_id,
                                        OnRequestSubscribe<BaseBean<ChatConversationsBean>> call) {
        // Starts from MapUtils.create(); besides im_id, type is always 2 here.
        String url = Constans.HOST + Constans.Action.GETCHATUSERINFO;
        Api.post(url,
                MapUtils.create()
                        .putBody("im_id", im_id)
                        .putBody("type", 2),
                new BaseCallBack<>(new TypeToken<BaseBean<ChatConversationsBean>>() {
                }, call));
    }

    //获取关于我们里协议数据
    public static void aboutUsIntent(final int type,
                                     OnRequestSubscribe<BaseBean<ZiShuBean>> call) {
        // Starts from MapUtils.create(); the caller's type is the only key added.
        String url = Constans.HOST + Constans.Action.ABOUTUSINTENT;
        MapUtils mapUtils = MapUtils.create();
        Api.post(url,
                mapUtils
                        .putBody("type", type),
                new BaseCallBack<>(new TypeToken<BaseBean<ZiShuBean>>() {
                }, call));
    }

    //阿里支付
    public static void aliPay( String order_code, final int type,
                               OnRequestSubscribe<BaseBean<ThrPayBean>> call) {
        // order_code and type are both always sent; the reply is parsed into ThrPayBean.
        String url = Constans.HOST + Constans.Action.ALIPAY;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("order_code", order_code)
                        .putBody("type",type),
                new BaseCallBack<BaseBean<ThrPayBean>>(new TypeToken<BaseBean<ThrPayBean>>() {
                }, call));
    }

    //微信支付
    public static void wechatPay(String order_code, final int type,
                                 OnRequestSubscribe<BaseBean<WeChatPayBean>> call) {
        // Same request body as aliPay, posted to a different action; the reply is parsed into
        // WeChatPayBean.
        String url = Constans.HOST + Constans.Action.WECHATPAY;
        Api.post(url,
                MapUtils.createToken()
                        .putBody("order_code", order_code)
                        .putBody("type",type),
                new BaseCallBack<BaseBean<WeChatPayBean>>(new TypeToken<BaseBean<WeChatPayBean>>() {
                }, call));
    }

}
