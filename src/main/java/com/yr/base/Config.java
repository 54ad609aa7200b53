/*
 * Collects the app's HTTP endpoint addresses as string fields, each made by appending a fixed path
 * to a base address from YRBaseBizAppLike.getInstance(). Most use getApiServer(); the statistics
 * addresses use getStatisticsServer() and the call-verification address uses getAVChatServer().
 * Two fields are static and resolve when the class initializes. All others are instance fields
 * that resolve once, when getInstance() first builds the single shared object, and keep that text
 * afterwards. Callers read a field and send their own request to that string, since the class
 * makes no requests itself. Some fields hold identical paths, so one endpoint can be reached under
 * more than one name.
 */
package com.yr.base;

/**
 * Marked deprecated, so the compiler warns where other code uses the class. The annotation changes
 * nothing at run time: getInstance() and every field behave exactly as they would without it.
 * Editing a path here still changes the address that every existing caller sends to.
 */
@Deprecated
public class Config {

    // 以下是静态api
    public static String API_ANCHOR_COMMIT_LIST = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/call_comment";

    /**
     * Like the field above, this one is static. Its base is read from getApiServer() once, while
     * the class initializes, which happens on the first access to any static member, getInstance()
     * included. The value never follows later changes to the server address. It is also fixed
     * before the singleton exists, so it can differ from the instance fields if the base changes
     * between class initialization and the first getInstance() call. Reading it needs no Config
     * object.
     */
    public static String API_PRIVACY_RECOMMEND_LIST = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/private_media/index";

    // 以上是静态api
    public String API_INSTALL_STATISTICS = YRBaseBizAppLike.getInstance().getStatisticsServer() + "/vlog/install/index";

    /**
     * Built from the statistics base rather than the API base, like the install address above, so
     * these two follow getStatisticsServer() together. Instance fields such as this one are
     * evaluated in declaration order during construction, so this getter runs once per created
     * object. With the singleton, that is once for as long as mConfig keeps the same object.
     */
    public String API_STATISTICS_VIDEO = YRBaseBizAppLike.getInstance().getStatisticsServer() + "/v1/movie-event";

    /**
     * Stores the bare API base with no path. API_UPLOAD_IMAGES and API_UPLOAD_AUDIO append their
     * paths to this field instead of calling getApiServer() again, so with base S the images field
     * becomes S + /v4/upload/images. That makes declaration order a rule, because Java runs
     * instance initializers top to bottom. This field must stay above those two. Otherwise the
     * simple-name reference is an illegal forward reference at compile time, or, written as
     * this.API_UPLOAD_DOMAIN_NAME, it reads null and yields strings that begin with null.
     */
    public String API_UPLOAD_DOMAIN_NAME = YRBaseBizAppLike.getInstance().getApiServer();

    /**
     * A complete literal address with its own scheme, host and port, built from no server getter.
     * It stays the same whichever base addresses YRBaseBizAppLike reports, and it changes only
     * when this literal is edited.
     */
    public String H5_RENBEVO_PROTOCOL = "https://www.app.example:20443/protocol.html";

    /**
     * Holds the one shared instance, created lazily by getInstance(), and stays null until that
     * method first completes. The field is public and not final. Code that reads it directly
     * instead of calling getInstance() can therefore see null. Code that assigns it changes which
     * object, and so which captured set of addresses, every later getInstance() call returns.
     */
    public static Config mConfig;

    /**
     * Returns the shared instance and builds it on first use. Building it runs every instance
     * field initializer, so the first call makes one base-getter call per address field and fixes
     * the resulting strings. Later calls only read mConfig and return it. The first call has to
     * come after YRBaseBizAppLike.getInstance() can supply the intended base addresses, because
     * whatever the getters return at that moment is what every instance field keeps.
     */
    public static Config getInstance() {
        // This null check alone decides whether to build. Once mConfig is set, the constructor
        // never runs again, so the stored addresses are not recomputed even if the base addresses
        // change later.
        if (mConfig == null) {
            // Runs the private constructor, whose field initializers read the base addresses. If
            // YRBaseBizAppLike.getInstance() returned null at this point, the first initializer
            // would throw a NullPointerException before the assignment. mConfig would then stay
            // null and the next call would try to build again.
            mConfig = new Config();
        }
        // Returns either the object just built or the one from an earlier call. Every caller
        // receives this same object, so assigning one of its public, non-final fields changes that
        // address for all callers from then on.
        return mConfig;
    }

    /**
     * Private, so objects are created only by getInstance() inside this class. The body is empty,
     * but Java runs every instance field initializer as part of construction, in file order,
     * before this body. That applies to the fields declared below this constructor too, so all
     * base-address lookups for instance fields happen here.
     */
    private Config() {
    }

    /**
     * Ends with accessToken= and no value, so the caller appends the token to complete the
     * address. With base S and token T the result is S + /glf/index.html?accessToken= + T. The
     * path and the .html?accessToken= suffix are two literals joined at run time, which gives the
     * same text as a single literal.
     */
    public String H5_GLF_INDEX = YRBaseBizAppLike.getInstance().getApiServer() + "/glf/index" + ".html?accessToken=";
    /**
     * Follows the same pattern as the address above, for the tuiguang page. The value ends in
     * accessToken= and is complete only after the caller appends the token. Any further parameter
     * goes after the token and is joined with &, because the query string has already begun.
     */
    public String H5_GLF_TUIGUANG = YRBaseBizAppLike.getInstance().getApiServer() + "/glf/tuiguang" + ".html?accessToken=";
    /**
     * The third address in the same group, for the renmai page. Like the other two it is built
     * once, when the singleton is created. Its base part is therefore the server address at that
     * moment, while the token the caller appends can differ on each use.
     */
    public String H5_GLF_RENMAI = YRBaseBizAppLike.getInstance().getApiServer() + "/glf/renmai" + ".html?accessToken=";
    /**
     * 登录，传参：电话，验证码，推送设备号
     */
    public String API_LOGIN_MOBILE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/mobile_login";

    /**
     * 游客登陆，传参：IMEI
     */
    public String API_GUEST_LOGIN_MOBILE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/imei_login";

    /**
     * 注册，传参：电话，验证码
     */
    public String API_REGISTER_MOBILE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/mobile_register";

    /**
     * 完善资料，传参：性别，用户头像地址
     */
    public String API_PERFECT_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/perfect_info";

    /**
     * 发送短信验证码，传参：电话
     */
    public String API_SMSCODE_SEND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/sms/send_code";

    /**
     * 忘记密码
     */
    public String API_FORGOT_PASSWORD = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/forgot_password";


    /**
     * 微信登录
     */
    public String API_WX_LOGIN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/wechat_login";

    /**
     * 微信登录手机绑定
     */
    public String API_WX_BINDMOBILE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/wechat_bind_mobile";

    /**
     * 一键登录
     */
    public String API_ONE_LOGIN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/one_mobile_login";

    /**
     * 首页悬浮窗
     */
    public String API_MAIN_FLOATING_WINDOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/simple_position/home_floating_window";

    /**
     * 编辑个人资料:传值（uid,用户字段key,具体参数参见个人资料项的字段）两个字符
     */
    public String API_USER_EDITINFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/edit_info";

    /**
     * 用户信息---我
     */
    public String API_USER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/info";

    /**
     * 用户信息---他
     */
    public String API_ANCHOR_USER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/main";

    /**
     * 获取标签列表
     */
    public String API_USER_TAG_LIST = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/tag_list";

    /**
     * 设置标签，传参:auth_status,skill_price_info,skill_tag_info
     */
    public String API_USER_SET_TAG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_tag";

    /**
     * 修改身高，传参:height
     */
    public String API_USER_MODIFY_HEIGHT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_height";
    /**
     * 修改体重，传参:weight
     */
    public String API_USER_MODIFY_WEIGHT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_weight";

    /**
     * 女神认证信息
     */
    public String API_USER_GODDESS_AUTH_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/goddess_auth_info";
    /**
     * 女神入会，传参:realname,sex,phone_num,photos,skill_lists,join_union
     */
    public String API_USER_GODDESS_JOIN_UNION = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/join_union";

    /**
     * 女神认证，图片上传接口
     */
    public String API_USER_GODDESS_PUBLISH_IMAGES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/publish_images";
    /**
     * 女神认证，视频上传接口
     */
    public String API_USER_GODDESS_PUBLISH_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/publish_video";

    /**
     * 关注列表操作，传参:page,page_limit
     */
    public String API_FOLLOW_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_follow/follow_lists";

    /**
     * 关注或取消关注，传参:follow_userid,follow_status
     */
    public String API_FOLLOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_follow/follow";

    /**
     * 粉丝列表，传参:page,page_limit
     */
    public String API_FANS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_follow/fans_lists";

    /**
     * 谁来过，传参:page,page_limit
     */
    public String API_COME_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_visit/come_lists";
    /**
     * 浏览列表，传参:page,page_limit
     */
    public String API_VISIT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_visit/visit_lists";

    /**
     * 账号绑定信息
     */
    public String API_BIND_RES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_account/account_bind_res";

    /**
     * 修改手机绑定发送验证码
     */
    public String API_MODIFY_MOBILE_BIND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_mobile_bind";
    /**
     * 手机绑定
     */
    public String API_MOBILE_BIND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/mobile_bind";
    /**
     * 修改密码
     */
    public String API_MODIFY_PASSWORD = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_password";
    /**
     * 微信 - 取消微信授权绑定
     */
    public String API_WX_REMOVEBIND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/wechat_remove_bind";
    /**
     * 微信授权绑定（未注册用户使用微信登录首次授权后执行），传参:openid,unionid,nickname,avatar
     */
    public String API_WX_BIND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/wechat_bind";

    /**
     * 上传图片接口---存储单或多张图片（仅支持二维数组）
     */
    public String API_UPLOAD_IMAGES = API_UPLOAD_DOMAIN_NAME + "/v4/upload/images";
    /**
     * 当前用户已认证技能(天)列表
     */
    public String API_AUTH_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/auth_lists";

    /**
     * 上传语音地址
     */
    public String API_UPLOAD_AUDIO = API_UPLOAD_DOMAIN_NAME + "/v4/upload/audio";

    /**
     * 获取用户技能信息
     */
    public String API_SKILL_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/info";

    /**
     * 修改或完善技能信息
     */
    public String API_SKILL_MODIFY = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/modify";
    /**
     * 获取我的技能信息
     */
    public String API_SKILL_MYINFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/my_info";
    /**
     * 提交技能认证,传参: auth
     */
    public String API_SKILL_AUTH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/auth";

    /**
     * 获取用户优惠卷，传参:仅显示有效优惠券1，全部0
     */
    public String API_VOUCHER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/voucher_lists";

    /**
     * 执行修改头像，昵称，城市，个人简介
     */
    public String API_MODIFY_PROFILE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_profile";

    /**
     * 个人主页动态列表
     */
    public String API_DYNAMIC_PERSONAL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/personal_lists";

    /**
     * 获取关注
     */
    public String API_DYNAMIC_FOLLOW_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/follow_lists";


    /**
     * 动态详情:传参（dynamic_id）
     */
    public String API_DYNAMIC_DETAILS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/details";

    /**
     * 关注或取消关注，传参:follow_userid（要关注的用户id），follow_status（0关注，1取消）
     */
    public String API_USER_FOLLOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_follow/follow";

    /**
     * 取消关注
     */
    public String API_CANCEL_FOLLOE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_follow/cancel_follow";

    /**
     * 点赞，传参:dynamic_id
     */
    public String API_DYNAMIC_LIKE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/like";

    /**
     * 取消点赞，传参:dynamic_id
     */
    public String API_DYNAMIC_CANCEL_LIKE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/cancel_like";

    /**
     * 动态点赞列表:传参（dynamic_id）
     */
    public String API_DYNAMIC_LIKE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/like_lists";

    /**
     * 动态评论列表，传参:dynamic_id,page,page_limit
     */
    public String API_DYNAMIC_COMMENT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/comment_lists";

    /**
     * 动态评论，传参:dynamic_id,content,user_id
     */
    public String API_DYNAMIC_COMMENT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_dynamic/comment";


    /**
     * 首页推荐列表
     */
    public String API_INDEX_REC_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/index_rec_lists";

    /**
     * 首页轮播列表
     */
    public String API_INDEX_SLIDE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/index_slide_lists";

    /**
     * 查看陪聊信息
     */
    public String API_OKAMI_SKILL_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_skill/info";

    /**
     * 查看陪聊评论
     */
    public String API_OKAMI_EVALUATE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_skill/evaluate_lists";

    /**
     * 获取陪聊地图
     */
    public String API_OKAMI_SkILL_MAP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_skill/map";

    /**
     * 查看陪聊(文字、语音、视频、图片),传参:skill_id,feature_type(文字:word,语音:voice,视频:video,图片:photo),位置
     */
    public String API_OKAMI_SkILL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_skill/lists";

    /**
     * 个人收入
     */
    public String API_USER_WALLET_OKAMI_INCOME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/okami_income";

    /**
     * 主播收入
     */
    public String API_USER_WALLET_GODDESS_INCOME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/goddess_income";

    /**
     * 个人提现
     */
    public String API_USER_OKAMIWITHDRAW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/okami_withdraw";

    /**
     * 主播提现
     */
    public String API_USER_GODDESSWITHDRAW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/goddess_withdraw";

    /**
     * 个人提现记录
     */
    public String API_USER_OKAMI_WITHDRAW_LOG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/okami_withdraw_log";

    /**
     * 主播提现记录
     */
    public String API_USER_GODDESS_WITHDRAW_LOG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_wallet/goddess_withdraw_log";

    /**
     * 码头列表
     */
    public String API_USER_ORDER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/lists";

    /**
     * 码头订单取消
     */
    public String API_USER_ORDER_CANCEL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/cancel";

    /**
     * 码头退款
     */
    public String API_USER_ORDER_REFUND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/refund";

    /**
     * 订单完成确认
     */
    public String API_USER_ORDER_CONFIRM = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/confirm";

    /**
     * 码头用户订单信息
     */
    public String API_USER_ORDER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/info";

    /**
     * 码头订单评价信息
     */
    public String API_USER_ORDER_EVALUATE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/evaluate_info";

    /**
     * 码头订单评价
     */
    public String API_USER_ORDER_EVALUATE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/evaluate";

    /**
     * 订单申诉
     */
    public String API_USER_ORDER_APPEAL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user_order/appeal";

    /**
     * 陪聊接单列表
     */
    public String API_OKAMI_ORDER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_order/lists";

    /**
     * 用户确认收货
     */
    public String API_OKAMI_ORDER_RECEIPT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_order/receipt";

    /**
     * 陪聊同意退款
     */
    public String API_OKAMI_AGREE_REFUND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_order/agree_refund";

    /**
     * 陪聊拒绝退款
     */
    public String API_OKAMI_REFUSE_REFUND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_order/refuse_refund";

    /**
     * 陪聊订单信息
     */
    public String API_OKAMI_ORDER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_order/info";

    /**
     * 修改陪聊开关状态（修改抢单状态、修改接单状态）
     */
    public String API_MODIFY_ROBBING_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/modify_robbing_status";
    /**
     * Receipt-status counterpart of the robbing-status field above. It has no comment of its own,
     * but the comment before the previous field lists both status changes and so covers this one
     * too. Both paths sit under the same okami group and are built from getApiServer() at
     * construction.
     */
    public String API_MODIFY_RECEIPT_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/modify_receipt_status";

    /**
     * 陪聊接单设置信息
     */
    public String API_RECEIPT_SET_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/receipt_set_info";
    /**
     * 陪聊接单技能价格标签列表
     */
    public String API_SkIll_PRICE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/skill_price_info";

    /**
     * Tag counterpart of the price-info address above, in the same okami path group. It pairs with
     * API_MODIFY_SKILL_TAG below in the same way that API_SkIll_PRICE_INFO pairs with
     * API_MODIFY_SKILL_PRICE.
     */
    public String API_SkIll_TAG_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/skill_tag_info";

    /**
     * 变设置陪聊接单技能价格状态
     */
    public String API_MODIFY_SKILL_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/modify_skill_price";

    /**
     * 变设置陪聊接单技能标签状态
     */
    public String API_MODIFY_SKILL_TAG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/modify_skill_tag";

    /**
     * 领取美熊
     */
    public String API_GET_BEAR = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami/get_bear";

    /**
     * 商品下单
     */
    public String API_ORDER_STORE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/order/store";

    /**
     * 获取拼团礼券
     */
    public String API_ORDER_VOUCHER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/order/voucher_lists";
    /**
     * 支付
     */
    public String API_ORDER_PAY = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/order/pay";
    /**
     * 扩展住页
     */
    public String API_INDEX_EXTEND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/okami_skill/index_extend";
    /**
     * 获取更多服务模块
     */
    public String API_MORE_SKILL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/skill/more_skill_lists";

    /**
     * h5使用分享
     */
    public String API_ANDROID_H5_SHARE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/share/android_h5_okami_skill";
    /**
     * 互动通知列表
     */
    public String API_INTERACT_MSG_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/interact_msg/dynamic_lists";

    /**
     * 获取下单页状态
     */
    public String API_QUICK_ORDER_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/status";

    /**
     * 获取下单地图
     */
    public String API_QUICK_ORDER_MAP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/map";

    /**
     * 关注下单页陪聊
     */
    public String API_QUICK_ORDER_FOCUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/focus";

    /**
     * 获取下单页技能列表
     */
    public String API_QUICK_ORDER_SKILL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/skill_lists";

    /**
     * 下单页 - 直接下单
     */
    public String API_QUICK_ORDER_ORDER = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/order";

    /**
     * 下单页 - 抢单进行中
     */
    public String API_QUICK_ORDER_WAIT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/wait";

    /**
     * 用户取消等待频道频道订单匹配
     */
    public String API_QUICK_ORDER_CANCEL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/cancel_order";

    /**
     * 获取等待抢单进行中陪聊列表
     */
    public String API_ROBBING_ORDER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/robbing_order/msg_lists";

    /**
     * 陪聊抢单
     */
    public String API_ROBBING_ORDER_ROBBING = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/robbing_order/robbing";

    /**
     * 添加订单陪聊并返回最新陪聊列表
     */
    public String API_QUICK_ORDER_OKLISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/okami_lists";

    /**
     * 用户取消等待频道频道订单匹配-不返回数据
     */
    public String API_QUICK_ORDER_CANCEL_ORDER_NOTIP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/cancel_order_no_return";

    /**
     * 商品下单（抢单模式）
     */
    public String API_QUICK_ORDER_STORE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/store";

    /**
     * 支付宝 - 拼团支付
     */
    public String API_QUICK_ORDER_PAY = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/pay";

    /**
     * 快捷下单链接跳转陪聊列表
     */
    public String API_QUICK_ORDER_SINGLE_OKAMI = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/quick_order/single_okami_lists";

    /**
     * 用户聊天室
     */
    public String API_USER_ROOM = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/info";

    /**
     * 聊天室 - 上麦
     */
    public String API_CHATROOM_UPPERPOS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/upper_position";

    /**
     * 聊天室 - 下麦
     */
    public String API_CHATROOM_LOWERPOS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/lower_position";

    /**
     * 聊天室 - 位置信息
     */
    public String API_CHATROOM_POSITIONINFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/position_info";

    /**
     * 聊天室 - 用户迷你卡片信息
     */
    public String API_CHATROOM_USERCARDINFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/user_card_info";

    /**
     * 聊天室 - 收藏聊天室
     */
    public String API_CHATROOM_FAV = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/fav";

    /**
     * 聊天室 - 取消收藏聊天室
     */
    public String API_CHATROOM_CANCELFAV = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/cancel_fav";

    /**
     * 聊天室 - 编辑聊天室信息
     */
    public String API_CHATROOM_EDITINFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/edit_info";

    /**
     * 聊天室 - 设置房号验证
     */
    public String API_CHATROOM_MODIFYNAME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/modify_name";

    /**
     * 聊天室 - 修改聊天室公告
     */
    public String API_CHATROOM_MODIFYANNOUNCEMENT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/modify_announcement";

    /**
     * 聊天室 - 修改聊天室欢迎语
     */
    public String API_CHATROOM_MODIFYWELCOME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/modify_welcome_speech";

    /**
     * 聊天室 - 私聊
     */
    public String API_CHATROOM_SENDORDERMAP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/send_order_map";
    /**
     * 聊天室 - 私聊
     */
    public String API_CHATROOM_SENDORDER = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/send_order";
    /**
     * 聊天室 - 发送私聊
     */
    public String API_CHATROOM_SENDORDERMSG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/send_order_msg";

    /**
     * 聊天室 - 聊天室列表
     */
    public String API_CHATROOM_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/lists";

    /**
     * 聊天室 - 收藏列表
     */
    public String API_CHATROOM_FAVLISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/fav_lists";

    /**
     * 聊天室 - 我的房间列表
     */
    public String API_CHATROOM_MYROOMLISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/my_room_lists";

    /**
     * 聊天室 - 关注
     */
    public String API_CHATROOM_FOCUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/focus";

    /**
     * 聊天室 - 礼物列表
     */
    public String API_CHATROOM_GIFT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/gift";

    /**
     * 聊天室 - 赠送礼物
     */
    public String API_CHATROOM_GIVEGIFT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat_room/give_gift";

    /**
     * 女神认证
     */
    public String API_GODDESS_AUTH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/goddess_auth";

    /**
     * 音视频页面女神厅列表
     */
    public String API_AVCHAT_GODDESS_HALL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/goddess_lists";

    /**
     * 首页明星圈和热门厅
     */
    public String API_HOME_GODDESS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/star_lists";

    /**
     * 首页明星圈号召
     */
    public String API_HOME_APPLY_HOT_PUSH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/apply_hot_push";

    /**
     * 获取私密照片付费金额
     */
    public String API_PRIVATE_PHOTO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/private_photo_price";

    /**
     * 获取私密视频付费金额
     */
    public String API_PRIVATE_VIDEO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/private_video_price";

    /**
     * 购买私密照片
     */
    public String API_PRIVATE_PHOTO_PAY = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/private_photo_pay";

    /**
     * 购买私密视频
     */
    public String API_PRIVATE_VIDEO_PAY = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/private_video_pay";

    /**
     * 设置语音状态
     */
    public String API_USER_SET_AUDIO_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_audio_status";
    /**
     * 设置视频状态
     */
    public String API_USER_SET_VIDEO_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_video_status";
    /**
     * 设置接单状态
     */
    public String API_USER_SET_CHAT_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_chat_status";
    /**
     * 设置勿扰模式
     */
    public String API_USER_SET_DISTURB_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_disturb";
    /**
     * 语音通话限额
     * 传参设置的值
     */
    public String API_USER_AUDIO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/audio_price";
    /**
     * 视频通话限额
     * 传参设置的值
     */
    public String API_USER_VIDEO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/video_price";
    /**
     * 聊天发消息限额
     * 传参设置的值
     */
    public String API_USER_CHAT_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/chat_price";
    /**
     * 更新语音通话限额
     */
    public String API_USER_SET_AUDIO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_audio_price";
    /**
     * 更新视频通话限额
     */
    public String API_USER_SET_VIDEO_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_video_price";
    /**
     * 更新聊天发消息限额
     */
    public String API_USER_SET_CHAT_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_chat_price";
    /**
     * 获取音视频价格
     */
    public String API_CHAT_ANCHOR_PRICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/anchor_price";
    /**
     * 撩一下领幸运币次数状态
     */
    public String API_CHAT_RICE_DAY_GIFT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/rice/day_gift";
    /**
     * 撩一下
     */
    public String API_CHAT_QUICK_SAY_HELLOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/fast_say_hello";
    /**
     * 语音通话及时费提醒
     */
    public String API_USER_AUDIO_PRICE_POPUP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/audio_price_popup";
    /**
     * 视频通话及时费提醒
     */
    public String API_USER_VIDEO_PRICE_POPUP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/video_price_popup";
    /**
     * 聊天及时费提醒
     */
    public String API_USER_CHAT_PRICE_POPUP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/chat_price_popup";

    /**
     * 个人钱包基本信息(vip、幸运币、接单状态、接单价格、账号互斥列表)
     */
    public String API_USER_WALLET = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/main";
    /**
     * 消费客服记录
     */
    public String API_WALLET_CONSUME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/consume_log";
    /**
     * 收入客服记录
     */
    public String API_WALLET_INCOME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/income_log";
    /**
     * 获得客服记录
     */
    public String API_WALLET_OBTAIN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/obtain_log";
    /**
     * 提现客服记录
     */
    public String API_WALLET_WITHDRAW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/withdraw_log";
    /**
     * 金币提现提现信息
     */
    public String API_WALLET_WITHDRAW_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/withdraw_info";
    /**
     * 金币提现执行接口
     */
    public String API_WALLET_WITHDRAW_DO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/withdraw";
    /**
     * 绑定提现账号，传参:type（0支付宝，1微信），nickname,wechat,wechat_active（0-电话，1二维码）,avatar
     */
    public String API_BIND_WITHDRAW_ACCOUNT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/bind_withdraw_account";

    /**
     * 主播提现比率查询
     */
    public String API_WALLET_WITHDRAW_RATE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/withdraw_rate_info";
    /**
     * 开启或关闭其它软件拒接状态
     */
    public String API_SYSTEM_SET_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/system_set_info";
    /**
     * 是否公开或保密联系方式
     */
    public String API_USER_CONTACT_STATUS_SET = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/contact_status_set";
    /**
     * 发布微信
     */
    public String API_USER_MODIFY_WECHAT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_wechat";

    /**
     * 发布QQ
     */
    public String API_USER_MODIFY_QQ = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_qq";
    /**
     * 用户隐私设置中，获取设置列表
     */
    public String API_USER_PRIVATE_SET_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/private_set_info";
    /**
     * 隐私一般开关修改
     */
    public String API_USER_PRIVATE_SET = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/private_set";
    /**
     * 获取撩一下设置时间
     */
    public String API_USER_RICE_NOTICE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/rice/rice_notice_info";
    /**
     * 用户设置撩一下时间
     */
    public String API_USER_SET_RICE_NOTICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/rice/set_rice_notice";
    /**
     * 关于
     */
    public String API_USER_ABOUT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/about";
    /**
     * 黑名单列表
     */
    public String API_USER_BLACK_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/black_lists";
    /**
     * 移出黑名单
     */
    public String API_USER_CANCEL_BLACK = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/cancel_black";
    /**
     * 加入黑名单
     */
    public String API_USER_BLACK = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/black";
    /**
     * 送礼物悬赏模式
     * 传参： to_user_id(用户ID），gift_id（礼物ID），seek_reward_id（悬赏ID）， total_price（悬赏总额）
     */
    public String API_CHAT_SEEK_REWARD = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/gift_seek_reward";
    /**
     * 存入悬赏或者赠送列表
     * 传参：键 blessing 祝福语内容 to_user_id   被悬赏或赠送人
     */
    public String API_CHAT_GIFT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/gift_lists";
    /**
     * 赠送礼物一直
     * 传参值 to_user_id  （被赠送人）
     */
    public String API_CHAT_GIFT_SEEKREWARD_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/gift_seek_reward_info";
    /**
     * 赠送礼物
     * 传参 gift_id   赠送人ID
     */
    public String API_CHAT_GIFT_REWARD = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/gift_reward";
    /**
     * 获取他人个人主页信息
     * 传参：to_user_id,被查看人ID
     */
    public String API_HOMEPAGE_MAIN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/main";
    /**
     * 取消关注
     * 传参：follow_userid
     */
    public String API_HOMEPAGE_CANCEL_FOLLOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/cancel_follow";
    /**
     * 关注
     * 传参：follow_userid
     */
    public String API_HOMEPAGE_FOLLOW = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/follow";
    /**
     * 查看并获取信息，获取返回的交流方式及悬赏礼物ID
     */
    public String API_HOMEPAGE_SEE_CONTACT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/see_contact";
    /**
     * 购买守护
     * 传参：seek_reward_id【礼物ID】，guard_user_id 【被守护人ID】，auto_renew【是否自动续费，1是，0否】月份
     */
    public String API_HOMEPAGE_GUARD = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/guard";
    /**
     * 被赠送礼物列表
     * 传参：to_user_id
     */
    public String API_HOMEPAGE_GIFT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/gift_lists";
    /**
     * 守护列表
     * 传参： guard_user_id，被守护ID
     */
    public String API_HOMEPAGE_GUARD_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/guard_lists";
    /**
     * 举报信息获取
     * 无需传参，返回 name（用户昵称）， reasons（举报内容数组说明列表）
     */
    public String API_HOMEPAGE_REPORT_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/report_info";
    /**
     * 用户举报
     * 传参：file(类型为数组字符串，否则提交一张图片格式无法正确识别)，reason_type【举报理由中文描述】，reason_code，【举报理由编码】，report_user_id【被举报ID】
     */
    public String API_UPLOAD_REPORT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/report";

    /**
     * 用户举报
     * 传参：reason_id【举报理由ID】，report_content 【如果选择其他，提供文字描述】 report_user_id【被举报用户ID】
     */
    public String API_HOMEPAGE_REPORT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/report";

    /**
     * 个人资料，头像，昵称，生日，个性签名，及时费
     */
    public String API_USER_MODIFY_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_info";
    /**
     * 修改昵称
     * 传参：nickname
     */
    public String API_USER_MODIFY_NICKNAME = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_nickname";
    /**
     * 修改年龄
     * 传参：age
     */
    public String API_USER_MODIFY_AGE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_age";
    /**
     * 修改个性签名
     * 传参：per_sign
     */
    public String API_USER_MODIFY_PER_SIGN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_per_sign";
    /**
     * 个人主页修改头像
     * file:图片数组
     */
    public String API_UPLOAD_AVATAR = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/avatar";
    /**
     * 相册上传
     * 传参：file:图片数组,id 影集ID
     */
    public String API_UPLOAD_ALBUM = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/album";
    /**
     * 删除相片
     * 传参：id
     */
    public String API_ALBUM_DEL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/del_album";
    /**
     * 我的关注列表
     * 传参：page,page_limit
     */
    public String API_USER_FOLLOW_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/follow_lists";
    /**
     * 我的粉丝列表
     * 传参：page,page_limit
     */
    public String API_USER_FANS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/fans_lists";
    /**
     * 我的浏览列表
     * 传参：page,page_limit
     */
    public String API_USER_VISIT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/visit_lists";
    /**
     * 我的足迹列表
     * 传参：page,page_limit
     */
    public String API_USER_FOOT_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/foot_lists";
    /**
     * 上传手持证照片
     * 传参：file【图片数组】
     */
    public String API_UPLOAD_HAND_IDENT_PHOTO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/hand_ident_photo";
    /**
     * 实名认证
     * 传参：real_name ,ident_no,img_url【手持证照片】,head_ident_photo【头像手持证照片】,ident_status【微挑认证-无要求提交0，有要求提交1，人脸对比提交通过2】
     */
    public String API_USER_REALNAME_AUTH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/realname_auth";
    /**
     * 实名认证结果获取
     */
    public String API_USER_REALNAME_AUTH_RESULT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/realname_auth_res";

    /**
     * 根据接口返回内容发起音视频呼叫请求
     * 传参：hid，room_id，media_method【音频AUDIO 视频VIDEO】
     */
    public String API_CHAT_INVITE_CALL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/invite_call";
    /**
     * 用户充值信息
     */
    public String API_CHAT_TO_INVITE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/to_invite_info";

    /**
     * 获取充值列表
     */
    public String API_WALLET_RECHARGE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/recharge_info";

    /**
     * 新版充值列表，链接为/v4/wallet/new_recharge_info
     */
    public String API_WALLET_NEW_RECHARGE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/new_recharge_info";
    
    /**
     * 开启关闭美颜
     */
    public String API_USER_SET_BEAUTY_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/set_beauty_status";

    /**
     * 让对方加好友，传参
     * 是否必填	字段	变量名	变量说明
     * 必填	被发给用户id	user_id	被表白人用户id
     * 必填	字段内容	msg_content	发送的文字内容
     * 必填	每次请求生成唯一字符串，如md5，防重复操作加密key	token
     */
    public String API_HOME_SAY_HELLO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/say_hello";

    /**
     * 关注陪聊
     * 传参： focus_type（关注陪聊 - 1：关注用户，2：关注陪聊服务），focus_value（当focus_type=1 时，传输关注的用户uid；当 focus_type=2 时，传输关注的服务属性值(值为1欣赏时可取：普通老司机,高级老司机), 值为2(欣赏时可取：颜值美女,小可爱,萝莉控) , 值为3(欣赏时可取：歌唱达人,欧巴,暖男), 值为4(欣赏时可取：可爱暖男,壁咚大神))
     */
    public String API_HOME_FOCUS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/focus_lists";

    /**
     * 音视频列表
     */
    public String API_AVCHAT_FAST_CHAT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/boss_lists";

    /**
     * 推荐列表(随机)
     */
    public String API_HOME_RECOMMEND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/recommend_lists";

    /**
     * 新人列表（新人、新注册、老板都可打招呼）
     */
    public String API_HOME_NEW_ANCHOR = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/new_lists";

    /**
     * 附近列表（新人、新注册、老板都可打招呼）
     */
    public String API_HOME_NEARBY_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/nearby_lists";

    /**
     * 搜索好友
     * 传参： keyword
     */
    public String API_USER_SEARCH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/search";

    /**
     * 总收入排行(按周，按 月)
     * 传参：rank_week
     */
    public String API_HOME_WEEK_RANKING = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/week_ranking";

    /**
     * 语音、视频呼叫列表
     * 传参： page,page_limit
     */
    public String API_USER_CALL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4//user/call_lists";

    /**
     * 删除语音、视频呼叫记录
     * 传参： id_list【恩是一个数组，所以选取多个，用逗号分隔】
     */
    public String API_USER_DEL_CALL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/del_call";

    /**
     * 视音频验证
     * 传参： room_id，method（0音频，1视频）
     */
    public String API_AVCHAT_CALL_INFO = YRBaseBizAppLike.getInstance().getAVChatServer() + "/v1/chat/verification";

    /**
     * 呼叫信息
     */
    public String API_AVCHAT_ANSWER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/answer_info";

    /**
     * 接听通话结果通知接口
     * 传参： room_id，call_id
     */
    public String API_AVCHAT_CALL_OFF_RES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/call_off_res";

    /**
     * 未接来电，传参：page，page_limit
     */
    public String API_USER_UN_CALL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4//user/un_call_lists";
    /**
     * 删除未接来电记录
     * 传参： id_list
     */
    public String API_USER_DEL_UN_CALL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/del_un_call";

    /**
     * 充值订单生成
     * 传参： recharge_id
     */
    public String API_USER_RECHARGE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/recharge";

    /**
     * VIP信息
     */
    public String API_WALLET_VIP_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/vip_info";

    /**
     * 贵族vip信息
     */
    public String API_WALLET_SVIP_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/svip_info";

    /**
     * 开通vip
     * 传参： months
     */
    public String API_WALLET_OPEN_VIP = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/open_vip";

    /**
     * 充值记录
     */
    public String API_WALLET_RECHARGE_LOG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/recharge_log";

    /**
     * 零钱规则信息
     */
    public String API_WALLET_RICE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/rice_info";

    /**
     * 开通零钱功能
     * 传参： agree【1是默认同意，0否】
     */
    public String API_WALLET_OPEN_RICE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/wallet/open_rice";

    /**
     * 发起呼叫，获取被呼叫信息
     * 传参： hid
     */
    public String API_CHAT_CALL_OFF_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/call_off_info";

    /**
     * 接受呼叫，发起者信息返回
     * 传参：hid
     */
    public String API_CHAT_CALL_ANSWER_OFF_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/answer_off_info";


    /**
     * 语音、视频结束通话评价
     * 传参： room_id，method（0音频，1视频）,score（分数），tag（好评0 差评1）hid
     */
    public String API_CHAT_SCORE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/score";

    /**
     * 联系客服服务信息，传参：type（1 QQ，2 微信，3 手机,4邮箱）,
     */
    public String API_ONLINE_SERVICE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/online_service_info";

    /**
     * 提交意见反馈，传参：user_score，content（意见内容）
     */
    public String API_USER_FEEDBACK = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/feedback";

    /**
     * 呼叫挂断调用
     * 传参： room_id，method（0音频，1视频），single被叫1主叫0
     */
    public String API_UN_CALL_RING_OFF = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/un_call_ring_off";

    /**
     * 修改用户定位
     * 传参：lng(double),lat(double),city
     */
    public String API_HOME_UPDATE_CUR_LOCATION = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/update_cur_location";

    /**
     * 聊天计费成功后信息
     * 传参：hid,room_id,method(0音频 1视频)
     */
    public String API_CHAT_CALL_CHARGING = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/call_charging";

    /**
     * 悬赏信息
     */
    public String API_SEEK_CHAT_NEEDS_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/needs_info";
    /**
     * 发布悬赏
     * 传参：duration(时长),is_refund【是否允许退款，0否，1是】,price(价格),who_look(查看权限 0-公开可见，1-加好友可见，2-仅陪聊可见)
     */
    public String API_SEEK_CHAT_SEND_SEEK = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/send_seek";
    /**
     * 发布悬赏后，确认页面
     */
    public String API_SEEK_CHAT_SEND_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/seek_status";
    /**
     * 取消悬赏
     */
    public String API_SEEK_CHAT_CANCEL_SEEK = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/cancel_seek";

    /**
     * 抢单按钮状态
     */
    public String API_SEEK_CHAT_ROB_CHAT_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/rob_chat_status";
    /**
     * 修改抢单按钮状态
     * 传参：status(状态0关闭,1开放)
     */
    public String API_SEEK_CHAT_SET_ROB_CHAT_STATUS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/set_rob_chat_status";
    /**
     * 悬赏用户信息
     */
    public String API_SEEK_CHAT_SEEK_USER_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/seek_user_info";
    /**
     * 悬赏用户列表
     * 传参：type（0-全部信息，1-仅显示有查看权限列表）
     */
    public String API_SEEK_CHAT_SEEK_USER_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/seek_user_lists";

    /**
     * 随机打招呼内容
     */
    public String API_HOME_SAY_HELLO_RAND_CONTENT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/say_hello_rand_content";

    /**
     * 执行点击抢单
     * 传参：id(id参数),duration(可视化时长单位秒数)
     */
    public String API_SEEK_CHAT_ROB_CHAT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/seek_chat/rob_chat";
    /**
     * 获取一些我页面的信息
     */
    public String API_HOME_EXTEND = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/extend";
    /**
     * 获取用户相册数量
     * 传参：page(num)default 10; page_limit(num, default 10)
     */
    public String API_USER_ALBUM_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/album_info";

    /**
     * Android 最新版本接口
     */
    public String API_VERSION_UPDATE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/version_update/android";

    /**
     * 主播认证失败结果
     */
    public String API_USER_GODDESS_AUTH_RES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/goddess_auth_res";

    /**
     * Shares the goddess_auth_res path with the field above and adds _report, making it a separate
     * endpoint. Editing either path leaves the other unchanged.
     */
    public String API_AUTHENTIC_POP_REPORT = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/goddess_auth_res_report";

    /**
     * 系统消息
     */
    public String API_CHAT_SYSTEM_MSG_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/system_msg_lists";

    /**
     * 一键清空系统消息
     */
    public String API_CHAT_CLEAR_SYSTEM_MSG = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/chat/clear_system_msg";

    /**
     * @param file[] 文件（二维数组）
     * @return img_url
     */
    public String API_UPLOAD_CALL_IMAGES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/call_images";

    /**
     * @param file[] 文件（二维数组）
     * @param time_length 视频时长
     * @return img_url
     */
    public String API_UPLOAD_CALL_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/call_video";

    /**
     * 个人主页视频
     */
    public String API_HOMEPAGE_MAIN_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/main_video";

    /**
     * 设置通话背景信息
     */
    public String API_USER_MODIFY_CALL_BG_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_call_bg_info";

    /**
     * 设置通话方式
     */
    public String API_USER_MODIFY_CALL_BG_TYPE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/user/modify_call_bg_type";

    /**
     * Login address in the passport group, alongside the mobile, IMEI, WeChat and one-tap login
     * paths near the top of the class. Like them, it is built from getApiServer() when the
     * singleton is created.
     */
    public String API_PASSPORT_QQ_LOGIN = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/qq_login";

    /**
     * 修改头像，昵称，城市，个性签名
     */
    public String API_PASSPORT_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/passport/info";

    /**
     * VIP视频
     */
    public String API_VIP_MOVIE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/movie/lists";

    /**
     * VIP视频详情
     */
    public String API_VIP_MOVIE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/movie/info";

    /**
     * Focus-list address for the movie group. The next field repeats this exact path with a
     * category query attached. Changing the path here does not change that field, so the two must
     * be edited together to keep pointing at the same endpoint.
     */
    public String API_VIP_MOVIE_FOCUS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/movie/focus_lists";

    /**
     * Holds the same path as API_VIP_MOVIE_FOCUS_LISTS with ?category=1 built into the stored
     * value, so the query string has already begun. A caller that adds parameters by string
     * concatenation needs & rather than ?. For example, appending &page=2 gives
     * .../focus_lists?category=1&page=2.
     */
    public String API_RECOMMEND_MOVIE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/movie/focus_lists?category=1";

    /**
     * VIP相册列表
     */
    public String API_VIP_PICTURE_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/album/lists";

    /**
     * VIP相册详情
     */
    public String API_VIP_PICTURE_INFO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/album/info";
    /**
     * Focus-list address for the album group. It parallels the movie focus-list field but carries
     * no category query, and it differs from API_VIP_PICTURE_LISTS only in its final path segment.
     */
    public String API_VIP_PICTURE_FOCUS_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/album/focus_lists";

    /**
     * 修改用户头像，接口返回值加hand_ident_photo字段，用作用户头像修改使用。
     */
    public String API_UPLOAD_HUMAN_AVATAR = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/human_avatar";
    /**
     * 女神认证语音，视频上传
     */
    public String API_UPLOAD_GODDESS_AUTH_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/goddess_auth_video";
    /**
     * 图片上传
     */
    public String API_UPLOAD_DYNAMIC_IMAGES = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/dynamic_imgaes";
    /**
     * 视频上传
     */
    public String API_UPLOAD_DYNAMIC_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/dynamic_video";

    /**
     * 个人空间公告 - 7然主播 小视频列表公告发布图片
     */
    public String API_HOMEPAGE_DYNAMIC = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/dynamic";
    /**
     * 个人主页小视频
     */
    public String API_HOMEPAGE_SMALL_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/small_video";
    /**
     * 个人主页相册小视频
     */
    public String API_HOMEPAGE_USER_ALBUM = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/user_album";
    /**
     * 发布文字动态,传参：content
     */
    public String API_DYNAMIC_PUBLISH = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/publish";
    /**
     * 文字动态列表，传参：page，page_limit
     */
    public String API_DYNAMIC_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/lists";
    /**
     * 发布图片动态，传参：img_type（图片尺寸数组），img_url（图片url地址数组），content（文字动态描述）
     */
    public String API_DYNAMIC_PUBLISH_IMAGE = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/publish_images";
    /**
     * 发布视频动态
     * 传参：video_info（视频宽高 va1*val2数组）  video_url（视频地址数组）video_cover（封面图地址数组), content（文字描述）
     */
    public String API_DYNAMIC_PUBLISH_VIDEO = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/publish_video";
    /**
     * 全部动态
     *传参：page,page_limit
     */
    public String API_DYNAMIC_ALL_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/all_lists";
    /**
     * 我的动态
     */
    public String API_DYNAMIC_MY_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/my_lists";
    /**
     * 删除动态
     * 传参：dynamic_id
     */
    public String API_DYNAMIC_DEL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/dynamic_new/del";
    /**
     * 相册删除
     */
    public String API_MY_IMAGE_DEL = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/homepage/user_album_del";
    /**
     * 小视频视频价格列表
     */
    public String API_SMALL_VIDEO_PRICE_LISTS =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/price_lists";
    /**
     * 有备小视频
     * 传参：file 文件（二维数组）
     */
    public String API_UPLOAD_SMALL_VIDEO =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/small_video";
    /**
     * 小视频发布
     * 传参：img_url_cover（封面图像地址）video:视频地址 video_length:视频长度 play_price：播放价格
     */
    public String API_SMALL_VIDEO_PUBLISH =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/publish";
    /**
     * 视频上传封面图
     * 传参：file
     */
    public String API_UPLOAD_VIDEO_IMG =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/upload/video_img";
    /**
     * 我的小视频列表
     * 传参：page,page_num
     */
    public String API_SMALL_VIDEO_LISTS =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/lists";
    /**
     * 小视频支付，传参：video_id
     */
    public String API_SMALL_VIDEO_PAY =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/pay";
    /**
     * 我的小视频
     */
    public String API_SMALL_VIDEO_MY_LISTS = YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/my_lists";

    /**
     * 删除小视频， 传参：id_list
     */
    public String API_SMALL_VIDEO_DEL =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/small_video/del";
    /**
     * 快速搭讪
     */
    public String API_SMALL_QUICK_MATCH =  YRBaseBizAppLike.getInstance().getApiServer() + "/v4/home/do_match";

}
