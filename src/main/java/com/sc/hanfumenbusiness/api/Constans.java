/*
 * Holds the server base address and the relative request paths of the backend calls, all as static
 * String fields. SERVER_HOST2 is built from HOST when the class is first initialised, and the
 * nested Action class groups the endpoint paths by feature area. None of the fields is final or
 * public, so only classes in com.sc.hanfumenbusiness.api can read them, and any of those classes
 * could also reassign them. Every path starts with a slash, and all of them except YZM end in .go.
 */
package com.sc.hanfumenbusiness.api;

/**
 * 网络地址
 */
public class Constans {

    /**
     * Base domain, used by SERVER_HOST2 below; paths in Action carry no host, so changing servers
     * means changing this value.
     */
    static String HOST = "https://api.shop.example";//域名
    /**
     * Concatenated once during class initialisation, so reassigning HOST at runtime does not
     * change this value; for example, HOST + "/apphome" + LOGIN spells out the full login path.
     */
    static String SERVER_HOST2 = HOST + "/apphome";

    /**
     * Static nested holder with no instance state; callers read its fields directly, as in
     * Action.LOGIN, without creating an object.
     */
    static class Action {
    //常规接口
        static String LOGIN = "/uapplogins/index.go";//手机号登录
        /**
         * The only path with no .go suffix and a single segment, so code that builds or matches
         * URLs must not assume either.
         */
        static String YZM = "/smssendshop";//验证码
        static String MINE = "/myhome/index.go";//主页
        static String PERSONALDATA = "/setting/personal_data.go";//个人数据
        static String UPPERSONALDATA = "/setting/edit_personal_data.go";//修改个人信息
        static String GETCITYDATA = "/shopsys/get_city_json_change.go";//获取城市接口
        /**
         * Lives under /shopsys together with the city data, policy and version endpoints rather
         * than under /setting.
         */
        static String QINIUTOKEN = "/shopsys/qiniutoken.go";//七牛token
        static String ADDRESSLIST = "/setting/receiving_address.go";//收货地址列表
        static String GETADDRESSINFO = "/setting/get_one_address.go";//获取地址信息
        static String ADDADDRESS = "/setting/add_address.go";//添加地址
        static String UPADDRESS = "/setting/edit_address.go";//修改地址
        static String DEFAULTADDRESS = "/setting/set_default_address.go";//默认地址
        static String DELADDRESS = "/setting/del_address.go";//删除地址
        static String ISBIND = "/setting/account_binding.go";//是否绑定手机/支付密码
        /**
         * First half of a pair; CHANGEBINDPHTOW below uses the same path with the _two suffix
         * instead of _one.
         */
        static String CHANGEBINDPHONE = "/setting/replace_phone_number_one.go";//更换绑定手机(一)
        static String CHANGEBINDPHTOW = "/setting/replace_phone_number_two.go";//更换绑定手机(二)
        /**
         * First half of a pair with SETPAYPWDTOW; the two paths differ only in the _one or _two
         * suffix.
         */
        static String SETPAYPWDONE = "/setting/set_payment_password_one.go";//设置支付密码(一)
        static String SETPAYPWDTOW = "/setting/set_payment_password_two.go";//设置支付密码(二)
        static String CONTACTSERVICE = "/myhome/feedback.go";//联系客服
        static String SHOPQUALIFICATION = "/myhome/qualifications.go";//店铺资质
        static String TURENAME = "/myhome/real_name_authentication.go";//实名认证
        static String POSTTURENAME = "/myhome/submission_of_authentication.go";//提交实名认证
        static String SHOPCASHDEPOSIT = "/myhome/caution_money.go";//店铺保证金
        static String ABOUTUSINTENT = "/shopsys/policy.go";//关于我们
        static String CHECKVERSION = "/shopsys/version_update.go";//检查版本
        static String GETBALANCE = "/myhome/get_balance.go";//获取余额
        /**
         * List endpoint whose per-item counterpart is TRANSACTIONRECORDDETAILS, at the same path
         * with an _mx suffix (wallet.go versus wallet_mx.go).
         */
        static String TRANSACTIONRECORD = "/myhome/wallet.go";//交易记录
        /**
         * Shares the put_forward_ali stem with APPLYALIGET, which adds apply_, and
         * APPLYMONEYDETAILS, which adds _mx.
         */
        static String WITHDRAWALRECORD = "/myhome/put_forward_ali.go";//提现记录
        static String ALIACCOUNTLIST = "/myhome/user_ali_list.go";//阿里账号列表
        static String APPLYALIGET = "/myhome/apply_put_forward_ali.go";//申请提现
        static String DELALIACCOUNT = "/myhome/del_user_ali.go";//删除名下阿里账号
        static String ADDALIACCOUNT = "/myhome/add_user_ali.go";//添加阿里账号
        static String APPLYMONEYDETAILS = "/myhome/put_forward_mx_ali.go";//提现详情
        static String TRANSACTIONRECORDDETAILS = "/myhome/wallet_mx.go";//交易流水详情
        /**
         * Sits under /myhome next to SHOPCASHDEPOSIT, and both paths use the caution_money stem.
         */
        static String ZHUANCHU = "/myhome/out_caution_money.go";//转出保证金
        static String ORDERINDEX = "/ordercenter/index.go";//订单中心首页
        static String NOTICELIST = "/shopother/notice_list.go";//公告
        static String VERIFYCODE = "/verify/code_verify.go";//核销
        static String VERIFYHISTORY = "/ordercenter/code_history.go";//名下编码核销记录
        static String CODEHISTORYDETAILS = "/ordercenter/code_history_details.go";//核销详情
        static String MINEEVALUATION = "/ordercenter/my_evaluation.go";//评价列表
        static String REPLAYCOMMENT = "/ordercenter/evaluation_reply.go";//回复评价
        static String ACTIVITYORDERLIST = "/ordercenter/activity.go";//订单中心-活动订单列表
        static String MINEACTIVITYLIST = "/activity_management/index.go";//我的活动列表
        static String ACTIVITYORDERDETAILS = "/ordercenter/activity_details.go";//活动订单详情
        static String ACTIVITYORDERBACKDETAILS = "/ordercenter/activity_refund_progress.go";//活动订单退款进度
        /**
         * Activity orders are searched through search_activity_order_s.go, while course orders use
         * search_order_s.go (CLASSORDERSEARCHRESUIL), so the two are not interchangeable.
         */
        static String ACTIVITYORDERSEARCHRESUIL = "/ordercenter/search_activity_order_s.go";//活动订单搜索结果
        static String CLASSORDERLIST = "/ordercenter/curriculum.go";//课程订单列表
        static String CLASSORDERDETAILS = "/ordercenter/course_details.go";//课程订单详情
        static String CLASSORDERBACKDETAILS = "/ordercenter/course_refund_progress.go";//课程退款进度
        static String CLASSORDERSEARCHRESUIL = "/ordercenter/search_order_s.go";//课程搜索结果
        static String GETMARKETORDERLIST = "/ordercenter/market.go";//集市订单列表
        /**
         * This and the next three paths sit under /refund rather than /ordercenter, even though
         * they act on market orders.
         */
        static String MARKETREFUNDDETAILS = "/refund/market_refund_details.go";//集市订单退款售后详情
        static String NEGOTIATIONHISTORY = "/refund/commodity_refund_consult_history.go";//集市订单退款协商历史
        static String DEALMARKETREFUND = "/refund/refund_operation.go";//处理集市订单退款
        static String DEALMARKETREFUNDGOODS = "/refund/refund_receiving_goods.go";//收货
        static String GETMARKETORDERDETAILS = "/ordercenter/market_details.go";//集市订单详情
        /**
         * Uses the sub_ prefix, as SENDMARKETGOODS does; a request sent to the path without the
         * prefix would reach a different server route.
         */
        static String UPMARKETORDERPRICE = "/ordercenter/sub_price_revision.go";//集市订单改价
        /**
         * Differs from SENDGOODDATA only by the sub_ prefix (sub_deliver_goods.go versus
         * deliver_goods.go), so take care to pick the right one of the two.
         */
        static String SENDMARKETGOODS = "/ordercenter/sub_deliver_goods.go";//集市订单发货
        static String WULIUGONGSI = "/ordercenter/logistics_company.go";//物流公司
        static String MARKETORDERLOGISTICS = "/ordercenter/see_logistics.go";//集市订单物流
        /**
         * Shares /shoppush with MSGREDPOINT; this one clears the badge count, while the other
         * fetches the message home data.
         */
        static String CLEARMSGREDPOINT = "/shoppush/corner_number.go";//清空消息角标
        static String MSGREDPOINT = "/shoppush/message_corner.go";//消息首页
        static String WECHATPAY = "/shoppay/wx_app_pay.go";//微信支付
        static String ALIPAY = "/shoppay/ali_app_pay.go";//支付宝
        static String GETCHATUSERINFO = "/myhome/hx_get_user_info.go";//获取用户聊天信息
        static String MSGTRANSACTIONLIST = "/shoppush/transaction_list.go";//交易公告列表
        static String MSGNOTICELIST = "/shoppush/notice_list.go";//系统公告列表
        /**
         * Despite its place among the order endpoints, this path is under /market_management and
         * reuses the kill_ prefix of the flash-sale paths.
         */
        static String GETGOODSLIST = "/market_management/kill_select_commodity.go";//获取所有的集市商品列表
        static String SENDGOODDATA = "/ordercenter/deliver_goods.go";//开始订单下发货

        // 活动管理
        static String DEALACTIVITY = "/activity_management/act_operation.go";//上下架
        // 课程上师
        static String DEALCLASS = "/course_mentor/cur_operation.go";//上下架
        // 集市商品
        static String DEALGOODS = "/market_management/comm_operation.go";//上下架
        // 秒杀商品
        static String DEALSKILLGOODS = "/market_management/kill_comm_operation.go";//上下架
        //活动信息
        static String ACTIVITYINFO = "/activity_management/see_act.go";//获取活动各种信息
        //课程信息
        static String CLASSINFO = "/course_mentor/see_curriculum.go";//获取课程信息
        //常规商品信息
        static String GOODSINFO = "/market_management/get_commodity_info.go";//获取常规商品信息
        //秒杀商品信息
        static String SKILLGOODSINFO = "/market_management/get_kill_commodity_info.go";//获取秒杀商品信息
        //商品服务保障
        static String GOODSSEVERINFO = "/market_management/service_guarantee.go";//商品服务保障
        //选择活动类型
        static String CHOOSEACTIVITYTYPE = "/activity_management/selection_type.go";//选择活动类型
        //获取秒杀可选商品列表
        static String CHOOSESKILLGOODSTYPE = "/market_management/killmk_select_category.go";//获取秒杀可选商品列表
        //删除商品分类
        static String DELGOODSTYPE = "/market_management/market_class_del.go";//删除商品分类
        //选择课程类型
        static String CHOOSECLASSTYPE = "/course_mentor/select_category.go";//选择课程类型
        //集市商品分类
        static String GOODSMANAGEINFO = "/market_management/mk_select_category.go";//集市商品分类
        //获取商品分类列表
        static String CHOOSEGOODSTYPE = "/market_management/market_class_list.go";//获取商品分类列表
        //选择活动优惠券
        static String ACTIVITYTICKET = "/activity_management/see_act_coupon.go";//选择活动优惠券
        //添加商品分类
        static String ADDGOODSTYPE = "/market_management/market_class_add.go";//添加商品分类
        //修改商品分类
        static String UPGOODSTYPE = "/market_management/market_class_edit.go";//修改商品分类
        //修改活动
        static String UPACTIVITY = "/activity_management/edi_act.go";//修改活动
        //修改课程
        static String UPCLASS = "/course_mentor/edi_curriculum.go";//修改课程
        //修改商品
        static String UPGOODS = "/market_management/edit_commodity.go";//修改商品
        //修改秒杀商品
        static String UPSKILLGOODS = "/market_management/eidt_kill_commodity.go";//修改秒杀商品
        //添加秒杀商品
        static String ADDSKILLGOODS = "/market_management/add_kill_commodity.go";//添加秒杀商品
        //添加商品
        static String ADDGOODS = "/market_management/add_commodity.go";//添加商品
        //添加课程
        static String ADDCLASS = "/course_mentor/add_curriculum.go";//添加课程
        //添加活动
        static String ADDACTIVITY = "/activity_management/add_act.go";//添加活动
        //课程上师首页
        static String SHOPCLASSINDEX = "/course_mentor/index.go";//课程上师首页
        //集市商品首页
        static String SHOPGOODSINDEX = "/market_management/index.go";//集市商品首页
        //上师信息
        static String TUTOORINFO = "/course_mentor/tutor_info.go";//上师信息
        //修改上师信息
        static String UPTUTOR = "/course_mentor/edit_tutor_info.go";//修改上师信息
        //修改集市店铺信息
        static String UPSHOP = "/market_management/edit_market_info.go";//修改集市店铺信息
        //课程列表
        static String CLASSLIST = "/course_mentor/curriculum_list.go";//课程列表
        //集市商品列表
        static String GOODSLIST = "/market_management/commodity_list.go";//集市商品列表
        //秒杀商品列表
        static String SKILLGOODSLIST = "/market_management/kill_commodity_list.go";//秒杀商品列表
        //店铺信息
        static String SHOPINFO = "/market_management/market_info.go";//店铺信息
    }
}
