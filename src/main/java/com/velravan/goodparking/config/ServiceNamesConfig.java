/*
 * Holds the identifier strings of the server interfaces as public static fields, grouped in the
 * comments by feature area: account, messages, parking and prepayment, wallet, sharing and points,
 * complaints, monthly rental, tickets, update checks, usage statistics and subscriptions. Values
 * use dotted lowercase segments, and many end in a version suffix such as v2.0 or v2.5, which is
 * part of the string itself. Fields declared without final can be reassigned at run time, and
 * readers see the last value assigned. Fields declared final are compile-time constants, which the
 * compiler copies into each class that uses them.
 */
package com.velravan.goodparking.config;

/**
 * Every segment is literal text. Several values use the segment moblie, and two end in an
 * uppercase V2.6. Changing any character gives a different identifier, so values must be copied
 * exactly when entries are added or edited.
 */
public class ServiceNamesConfig {

    /**
     * 用户登录接口
     */
    public static String VELRAVAN_PUBLIC_LOGIN_V2_0 = "velravan.public.login.v2.0";

    /**
     * 用户注册接口
     */
    public static String VELRAVAN_PUBLIC_REGISTER_V2_0 = "velravan.public.register.v2.0";

    /**
     * 获取手机验证码接口
     */
    public static String VELRAVAN_PUBLIC_GET_MOBILE_CAPTCHA_V2_0 = "velravan.public.get.mobile.captcha.v2.0";

    /**
     * 获取用户信息接口
     */
    public static String VELRAVAN_PUBLIC_GET_USERINFO_V2_0 = "velravan.public.get.userinfo.v2.0";

    /**
     * 设置用户昵称接口
     */
    public static String VELRAVAN_PUBLIC_SET_NICKNAME_V2_0 = "velravan.public.set.nickname.v2.0";

    /**
     * 用户忘记密码接口
     */
    public static String VELRAVAN_PUBLIC_FORGOT_PASSWORD_V2_0 = "velravan.public.forgot.password.v2.0";

    /**
     * 重设置密码接口
     */
    public static String VELRAVAN_PUBLIC_RESET_PASSWORD_V2_0 = "velravan.public.reset.password.v2.0";

    /**
     * 用户修改密码接口
     */
    public static String VELRAVAN_PUBLIC_MODIFY_PASSWORD_V2_0 = "velravan.public.modify.password.v2.0";

    /**
     * 用户上传文件接口
     */
    public static String VELRAVAN_PUBLIC_USER_UPLOAD_FILE = "velravan.public.user.upload.file";

    /**
     * 用户意见反馈接口
     */
    public static final String VELRAVAN_PUBLIC_GET_USER_FEEDBACK_V2_0 = "velravan.public.get.user.feedback.v2.0";

    /**
     * 上传用户行为接口
     */
    public static String VELRAVAN_PUBLIC_UPLOAD_USER_ACTION_V2_0 = "velravan.public.upload.user.action.v2.0";

    /**
     * 获取用户消息接口
     */
    public static String VELRAVAN_MOBILE_GET_USER_MESSAGE_V2_0 = "velravan.public.get.message.v2.0";
    /**
     * Marking a message as read has its own identifier beside the one that fetches messages; both
     * carry the v2.0 suffix.
     */
    public static String VELRAVAN_MOBILE_GET_USER_READ_MESSAGE_V2_0 = "velravan.public.message.read.v2.0";
    @Deprecated
    public static String VELRAVAN_MOBILE_GET_USER_UNREAD_MESSAGE_COUNT_V2_0 = "velravan.public.get.unread.message.count.v2.0";

    /************ 停车+首页模块 ************/

    /**
     * 获取提前缴费参数信息接口
     */
    public static String VELRAVAN_PUBLIC_PREPAY_GET_PARAM = "velravan.public.prepay.get.param";

    /**
     * 获取提前缴费页面展示数据接口
     */
    public static String VELRAVAN_PUBLIC_PREPAY_GET_PRESTATUS = "velravan.public.prepay.get.prestatus";

    /**
     * 提交提前缴费信息接口
     */
    public static String VELRAVAN_PUBLIC_PREPAY_SUBMIT_INFO = "velravan.public.prepay.submit.info";

    /**
     * 获取提前缴费车位状态接口
     */
    public static String VELRAVAN_PUBLIC_PREPAY_BERTH_PRESTATUS = "velravan.public.prepay.berth.status";

    /**
     * 获取系统配置接口
     */
    public static String VELRAVAN_MOBILE_GET_SYSTEM_CONFIG_V2_0 = "velravan.mobile.get.system.config.v2.0";

    /**
     * 获取车场数据接口
     */
    public static String VELRAVAN_PUBLIC_GET_PARK_DATA_V2_2 = "velravan.public.get.park.data.v2.2";
    /**
     * Two park data identifiers sit side by side: the field named V2_2 holds v2.2, and this one,
     * named V2_0, holds v2.1. The park detail field below likewise holds v2.1 under a V2_0 name.
     * Only the string values tell the versions apart.
     */
    public static String VELRAVAN_PUBLIC_GET_PARK_DATA_V2_0 = "velravan.public.get.park.data.v2.1";

    /**
     * 车场搜索接口
     */
    public static String VELRAVAN_PUBLIC_PARK_SEARCH_V2_0 = "velravan.public.park.search.v2.0";

    /**
     * 获取支付记录接口
     */
    public static String VELRAVAN_PUBLIC_GET_PAYMENT_RECORDS_V2_0 = "velravan.public.get.payment.records.v2.0";

    /**
     * 获取车场详情接口
     */
    public static String VELRAVAN_PUBLIC_GET_PARK_DETAIL_V2_0 = "velravan.public.get.park.detail.v2.1";

    /**
     * 获取估算车费接口
     */
    public static String VELRAVAN_MOBILE_GET_PARK_FEE_V2_5 = "velravan.moblie.get.park.fee.v2.5";

    /**
     * 获取优惠后车费接口
     */
    public static String VELRAVAN_MOBILE_GET_PARK_DISCOUNTFEE_V2_5 = "velravan.moblie.get.park.discountfee.v2.5";

    /**
     * 提交停车支付订单 (支付接口)
     */
    public static String VELRAVAN_MOBILE_CREATE_PARK_ORDER_V2_5 = "velravan.moblie.create.park.order.v2.5";

    /**
     * 删除停车缴费记录
     */
    public static String VELRAVAN_MOBILE_DELETE_USER_PARKRECORD = "velravan.mobile.delete.user.parkrecord";
    /**
     * This differs from the field above by the moblie spelling in both the field name and the
     * value, so the two are separate identifiers.
     */
    public static String VELRAVAN_MOBLIE_DELETE_USER_PARKRECORD = "velravan.moblie.delete.user.parkrecord";

    /**
     * 获取停车场可预约车位接口
     */
    public static String VELRAVAN_PUBLIC_GET_BOOKABLE_PARKLOT_DATA_V2_0 = "velravan.public.get.bookable.parklot.data.v2.0";

    /**
     * 提交新增车牌接口
     */
    public static String VELRAVAN_PUBLIC_BIND_LICENSEPLATE_V2_0 = "velravan.public.bind.licenseplate.v2.0";

    /**
     * 获取我的停车缴费记录接口
     */
    public static String VELRAVAN_MOBILE_GET_PARKRECORD_PAY_V2_0 = "velravan.moblie.get.parkrecord.pay.v2.0";
    /**
     * A second park record identifier under the same heading, using the mobile segment and a
     * different path from the one above.
     */
    public static String VELRAVAN_MOBILE_GET_PARK_RECORDS_V2_0 = "velravan.mobile.get.park.records.v2.0";

    /**
     * 获取停车记录详情接口
     */
    public static String VELRAVAN_PUBLIC_GET_PARKING_RECORD_DETAIL_V2_0 = "velravan.public.get.parking.record.detail.v2";
    /**
     * Paired with the detail entry above: that one uses the public segment and ends in v2 with no
     * minor number, while this one uses moblie and ends in v2.0.
     */
    public static String VELRAVAN_MOBILE_GET_PARK_RECORD_DETAIL_V2_0 = "velravan.moblie.get.parkrecord.detail.v2.0";

    /**
     * 提交多笔车费订单支付接口
     */
    public static String VELRAVAN_MOBILE_BATCH_CREATE_PAYORDER_V2_6 = "velravan.mobile.batch.create.payorder.V2.6";

    /**
     * 批量停车费接口
     */
    public static String VELRAVAN_MOBILE_BATCH_GET_PARKFEE_V2_6 = "velravan.mobile.batch.get.parkfee.V2.6";

    /**
     * 获取批量结算停车记录接口
     */
    public static String VELRAVAN_MOBLIE_GET_BATCHPAY_PARKRECORD_LIST = "velravan.moblie.get.batchpay.parkrecord.list";

    /**
     * 删除车牌接口
     */
    public static String VELRAVAN_PUBLIC_UNBIND_LICENSEPLATE_V2_0 = "velravan.public.unbind.licenseplate.v2.0";

    /********************************************* 停车费 *********************************************/
    /**
     * 获取绑定车牌接口
     */
    public static String VELRAVAN_PUBLIC_GET_BINDPLATENO_V2_0 = "velravan.public.get.bindplateno.v2.0";

    /**
     * 查询锁状态并处理车位锁
     */
    public static String VELRAVAN_MOBILE_TICKET_LOCK_STATUS_HANDLE = "velravan.mobile.ticket.lock.status.handle";
    /********************************************* 停车费 *********************************************/

    /*********************************************  钱包服务 *******************************************/
    /**
     *** 钱包充值记录
     */
    public static String VELRAVAN_PUBLIC_GET_WALLET_HANDLE_RECORDS = "velravan.public.get.wallet.handle.records";
    /**
     *** 获取钱包充值参数信息接口
     */
    public static String VELRAVAN_PUBLIC_GET_WALLET_RECHARGE_PARAM_CONFIG = "velravan.public.get.wallet.recharge.param.config";
    /**
     *** 创建充值记录接口
     */
    public static String VELRAVAN_PUBLIC_CREATE_RECHARGE_RECORD = "velravan.public.create.recharge.record";

    /**
     *** 设置支付密码
     */
    public static String VELRAVAN_PUBLIC_SET_USER_PASSWORD = "velravan.public.set.user.password";

    /**
     *** 验证支付密码
     */
    public static String VELRAVAN_PUBLIC_VALIDATE_USER_PASSWORD = "velravan.public.validate.user.password";

    /**
     *** 找回支付密码之手机等验证
     */
    public static String VELRAVAN_PUBLIC_VALIDATE_USER_CHPTCHA = "velravan.public.validate.user.chptcha";
    
    
    /**
     *** 钱包核实验证码
     */
    public static String VELRAVAN_PUBLIC_WALLET_CHECK_CAPTCHA = "velravan.public.wallet.check.captcha";
    /*********************************************  钱包服务 *******************************************/

    /*********************************************  分享和D币服务 *******************************************/

    /**
     * 分享领D币接口
     */
    public static String VELRAVAN_PUBLIC_ACTIVITY_SUBMIT_SHARE = "velravan.public.activity.submit.share";

    /**
     *** 查询分享积分总数接口
     */
    public static String VELRAVAN_PUBLIC_ACTIVITY_FIND_USERSHARESCORE = "velravan.public.activity.find.usersharescore";

    /**
     * 分享通知接口
     */
    public static String VELRAVAN_PUBLIC_ACTIVITY_SHARE_NOTIFY = "velravan.public.activity.share.notify";

    /*********************************************  分享和D币服务 *******************************************/
    
    
    /*********************************************  有关实时停车信息服务 *******************************************/

    /** 我的电子发票地址 */
    public static String VELRAVAN_PUBLIC_GET_INVOICE_ADDRESS = "velravan.public.get.invoice.address";

    /** 取消客户电子协议 */
    public static String VELRAVAN_PUBLIC_CANCLE_CUSTOMER_ELECTRONIC_AGREEMENT = "velravan.public.cancle.customer.electronic.agreement";

    /** 绑定车牌 */
    public static String VELRAVAN_PUBLIC_BIND_LICENSEPLATE_V2_2 = "velravan.public.bind.licenseplate.v2.2";

    /** 车牌投诉 */
    public static String VELRAVAN_PUBLIC_BIND_PLATECOMPLAIN = "velravan.public.bind.platecomplain";

    /**
     * 停车订单投诉
     */
    public static String VELRAVAN_MOBILE_USER_ORDER_COMPLAIN_V2_0 = "velravan.moblie.user.order.complain.v2.0";

    /**
     * 用户投诉列表
     */
    public static String VELRAVAN_MOBILE_USER_MY_COMPLAIN_V2_0 = "velravan.moblie.user.my.complain.v2.0";

    /**
     * 查询用户投诉详情
     */
    public static String VELRAVAN_MOBILE_USER_MY_COMPLAINDETAIL_V2_0 = "velravan.moblie.user.my.complaindetail.v2.0";

    /**
     * D币商城兑换商品列表
     */
    public static final String VELRAVAN_PUBLIC_GET_POINT_PRODUCT_LIST = "velravan.public.get.point.product.list";

    /**
     * D币商城任务列表
     */
    public static final String VELRAVAN_PUBLIC_GET_POINT_TASK_LIST = "velravan.public.get.point.task.list";

    /**
     * ●	积分商城商品详情接口
     */
    public static String VELRAVAN_PUBLIC_GET_POINT_PRODUCT_DETAIL = "velravan.public.get.point.product.detail";

    /**
     * 用户积分兑换商品接口
     */
    public static final String VELRAVAN_PUBLIC_POINT_BUY_PRODUCT = "velravan.public.point.buy.product";

    /**
     * 获取红包活动信息
     */
    public static final String VELRAVAN_PUBLIC_GET_REDEEM_ACTIVITY_INFO = "velravan.public.get.redeem.activity.info";

    /**
     * 领取activity红包
     */
    public static final String VELRAVAN_PUBLIC_REDEEM_CODE_RECEIVE = "velravan.public.redeem.code.receive";

    /**
     * 获取分类消息列表接口
     */
    public static final String VELRAVAN_PUBLIC_GET_MESSAGE_V2_4 = "velravan.public.get.message.v2.4";

    /**
     * 获取消息详情接口
     */
    public static String VELRAVAN_PUBLIC_GET_MESSAGE_DETAIL_V2_0 = "velravan.public.get.message.detail.v2.0";

    /**
     * 获取未读消息条数
     */
    public static String VELRAVAN_PUBLIC_GET_UNREAD_MESSAGE_COUNT_V2_4 = "velravan.public.get.unread.message.count.v2.4";

    /**
     * 结构化消息分类接口
     */
    public static final String VELRAVAN_PUBLIC_CLASSIFY_MESSAGE_RECORDS = "velravan.public.classify.message.records";

    /**
     * 首页新消息接口
     */
    public static final String VELRAVAN_PUBLIC_INDEX_NEW_MESSAGE = "velravan.public.index.new.message";

    /**
     * 用户积分记录接口
     */
    public static final String VELRAVAN_PUBLIC_GET_USER_POINT_RECORDS = "velravan.public.get.user.point.records";

    /**
     * 用户签到详情
     */
    public static final String VELRAVAN_PUBLIC_GET_USER_SIGN_DETAIL = "velravan.public.get.user.sign.detail";

    /**
     * 签到接口
     */
    public static final String VELRAVAN_PUBLIC_GET_SIGN_POINTS = "velravan.public.get.sign.points";

    /**
     * 获取云平台静态资源
     */
    public static String VELRAVAN_PUBLIC_GET_STATIC_RESOURCE_V2_0 = "velravan.public.get.static.resource.v2.0";

    /**
     *** 获取城市列表接口
     */
    public static String VELRAVAN_PUBLIC_GET_CITY_LIST_V2_0 = "velravan.public.get.city.list.v2.0";

    /**
     *** Home页面获取附近车场列表
     */
    public static final String VELRAVAN_PUBLIC_GET_NEARBY_PARKLOT_LIST = "velravan.public.get.nearby.parklot.list";

    /**
     *** Home页面PM2.5
     */
    public static final String VELRAVAN_PUBLIC_GET_INDEX_PM_2_5 = "velravan.public.get.index.pm.2.5";

    /**
     *** Home页面获取停车记录条目
     */
    public static final String VELRAVAN_MOBLIE_GET_INDEX_PARKRECODES = "velravan.moblie.get.index.parkrecords";

    /**
     *** 绑定clientId接口
     */
    public static String VELRAVAN_PUBLIC_BIND_USER_CLIENTID = "velravan.public.bind.user.clientid";

    // ====================月租车===========================

    /**
     * 查询客户停车场月租业务办理
     */
    public static String VELRAVAN_MOBILE_GET_PARK_MONTHLY_RECORD = "velravan.mobile.get.park.monthly.record";

    /**
     * 获取客户停车场月租业务办理详情
     */
    public static String VELRAVAN_MOBILE_GET_PARK_MONTHLY_RECORD_DETAIL = "velravan.mobile.get.park.monthly.record.detail";

    /**
     * 提交客户停车场月租业务办理订单
     */
    public static String VELRAVAN_MOBILE_CREATE_PARK_MONTHLY_ORDER = "velravan.mobile.create.park.monthly.order";

    /**
     * 提交月租信息接口
     */
    public static String VELRAVAN_MOBILE_SUBMIT_PARK_MONTHLY_INFO = "velravan.mobile.submit.park.monthly.info";

    /**
     * 查询单笔订单的状态接口
     */
    public static String VELRAVAN_PUBLIC_QUERY_SINGLE_ORDER = "velravan.public.query.single.order";

    /**
     * 查询月租费用接口
     */
    public static String VELRAVAN_PUBLIC_GET_NEARLY_SIX_MONTHLY_BILLFEE = "velravan.moblie.get.nearly.six.monthly.billfee";

    /**
     * 获取月租账单接口
     */
    public static String VELRAVAN_PUBLIC_GET_MY_MONTHLY_BILL = "velravan.moblie.get.my.monthly.bill";

    /**
     * 获取用户账单记录
     */
    public static final String VELRAVAN_MOBLIE_GET_MY_BILLS = "velravan.moblie.get.my.bills";
    /**
     * 获取用户账单信息
     */
    public static final String VELRAVAN_MOBLIE_GET_MY_BILL_DETAIL = "velravan.moblie.get.my.bill.detail";

    /**
     * 车牌图片识别接口
     */
    public static String VELRAVAN_MOBILE_LICENSE_PLATE_IDENTIFY = "velravan.mobile.license.plate.identify";

    /**
     * 获取活动主题接口
     */
    public static String VELRAVAN_PUBLIC_GET_ACTIVITYTOPIC = "velravan.public.get.activitytopic";
    /**
     * 获取活动主题接口
     */
    public static final String VELRAVAN_PUBLIC_GET_ACTIVITYTOPIC_V2_4 = "velravan.public.get.activitytopic.v2.4";

    /**
     * 券列表接口
     */
    public static String VELRAVAN_MOBLIE_GET_MY_TICKETLIST = "velravan.moblie.get.my.ticketlist";
    /**
     * Shares the ticket list heading with the entry above, but its value adds a park segment.
     */
    public static String VELRAVAN_MOBLIE_GET_PARK_USABLE_TICKETLIST = "velravan.moblie.get.park.usable.ticketlist";

    /**
     * 获取检查更新接口
     */
    public static String VELRAVAN_MOBILE_CHECK_UPDATE_V2_0 = "velravan.mobile.check.update.v2.0";

    /*********************************************** APP使用路径统计 ***********************************************/
    /**
     * APP使用路径统计接口
     */
    public static String VELRAVAN_PUBLIC_APP_USE_PATH_STATISTIC = "velravan.public.app.use.path.statistic";

    /*********************************************** 统一收费服务订阅接口 ***********************************************/

    /**
     * 查询订阅费用接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_QUERYSUBSFEE = "velravan.moblie.get.subs.querysubsfee";

    /**
     * 取消订单接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_CANCELORDER = "velravan.moblie.get.subs.cancelorder";

    /**
     * 处理订阅状态接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_HANDLESUBS = "velravan.moblie.get.subs.handlesubs";

    /**
     * 提交订阅单接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_SUBMITORDER = "velravan.moblie.get.subs.submitorder";

    /**
     * 查询订阅详情接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_QUERYORDERDETAIL = "velravan.moblie.get.subs.queryorderdetail";

    /**
     * 查询订阅单接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_QUERYORDER = "velravan.moblie.get.subs.queryorder";

    /**
     * 同步时间接口
     */
    public static String VELRAVAN_MOBILE_GET_SUBS_TIMEPARAMESYNC = "velravan.moblie.get.subs.timeparamesync";
}
