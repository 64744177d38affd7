package com.unionpay.uppay.util;

/**
 * Stand-in for the UnionPay plugin's text and style table (not in the checkout): the texts its
 * screens show, in Chinese like the app, and their colours and sizes (sizes in design pixels,
 * scaled by DisplayUtil).
 */
public final class Strings {

    public static final String CANCEL_TEXT = "取消";
    public static final String CONFIRM_TEXT = "确定";
    public static final String LOADING = "正在加载…";
    public static final String LOADING_MESSAGE = "正在处理，请稍候…";
    public static final String PAA_INVALID_MESSAGE = "订单信息有误";
    public static final String PAY_FAILED = "支付失败";
    public static final String PAY_PROCESSING = "正在支付…";
    public static final String POWER_ON_FAILED = "安全模块未就绪";
    public static final String RESEND_LABEL = "秒后重发";
    public static final String ROOT_WARNING_MESSAGE = "本机已获取最高权限，支付存在风险，是否继续？";

    public static String agreementTitle = "用户协议";
    public static String altAmountLabel = "还款金额";
    public static String altTitleLabel = "还款单位";
    public static String amountLabel = "订单金额";
    public static String amountSuffix = "元";
    public static String amountUnit = "元";
    public static String bankInfoTitle = "支持的银行";
    public static String banksTitle = "支持的借记卡";
    public static String bindCardOption = "记住此卡，下次支付更便捷";
    public static String bindCardTitle = "支付成功";
    public static String cancelLabel = "取消";
    public static String cancelPayPrompt = "确定放弃本次支付吗？";
    public static String cancelText = "取消";
    public static String cardNameLabel = "卡名";
    public static String cardNumberHint = "请输入银行卡号";
    public static String cardNumberLabel = "卡号";
    public static String cardSelectTitle = "选择银行卡";
    public static String confirmLabel = "确定";
    public static String confirmText = "确定";
    public static String couponsTitle = "支持的预付卡";
    public static String creditCardLabel = "信用卡";
    public static String cvnError = "请输入卡背面的3位CVN2";
    public static String cvvHint = "短信验证码";
    public static String debitCardLabel = "借记卡";
    public static String detailLabel = "订单描述";
    public static String detailTitle = "订单详情";
    public static String expiryError = "请输入有效期（月月年年）";
    public static String expiryHint = "月月年年";
    public static String expiryLabel = "有效期";
    public static String footerText = "请注意查收短信";
    public static String headerLabel = "银联支付";
    public static String headerPrefix = "验证码已发送至";
    public static String headerText = "交易信息";
    public static String hintText = "提示";
    public static String hintTitle = "提示";
    public static String historyTitle = "支持的信用卡";
    public static String label = "银行卡";
    public static String labelCardNumber = "卡号";
    public static String labelPrefix = "卡内余额：";
    public static String labelSuffix = "：";
    public static String loadingFooterText = "银联在线支付";
    public static String loadingMessage = "正在加载…";
    public static String mobileAccountLabel = "手机账户";
    public static String mobileAmountLabel = "充值金额";
    public static String mobileTimeLabel = "充值时间";
    public static String msgCardInvalid = "请输入正确的银行卡号";
    public static String msgCvvInvalid = "请输入6位短信验证码";
    public static String msgPhoneInvalid = "请输入正确的手机号";
    public static String msgSmsRequired = "请阅读并同意用户协议";
    public static String noticeText = "请确认订单信息";
    public static String noticeTitle = "提示";
    public static String okText = "确定";
    public static String orderInfoLabel = "订单号";
    public static String passwordHint = "请输入6位密码";
    public static String passwordIncompleteMessage = "请输入6位密码";
    public static String passwordLabel = "密码";
    public static String payButtonText = "确认支付";
    public static String payTitle = "银联支付";
    public static String phoneEmptyMessage = "请输入手机号";
    public static String phoneHint = "请输入手机号";
    public static String phoneInvalidMessage = "请输入正确的手机号";
    public static String phoneVerifyTip = "支付金额超过限额，请验证手机";
    public static String phoneVerifyTitle = "手机验证";
    public static String placeholderText = " ";
    public static String prepaidCardLabel = "预付卡";
    public static String queryButtonText = "查询余额";
    public static String queryTitle = "余额查询";
    public static String remainingAmountPrefix = "商户剩余额度";
    public static String remainingAmountSuffix = "元";
    public static String secondaryButtonText = "更换银行卡";
    public static String selectButtonText = "下一步";
    public static String sendCodeText = "获取验证码";
    public static String sendSmsCodeText = "获取验证码";
    public static String smsCodeHint = "短信验证码";
    public static String smsCodeInvalidMessage = "请输入正确的短信验证码";
    public static String timeLabel = "交易时间";
    public static String tipContent = "请妥善保管您的银行卡信息";
    public static String tipTitle = "温馨提示";
    public static String titleLabel = "商户名称";
    public static String titleText = "银联支付";
    public static String toggleLabel = "同意《用户协议》";
    public static String viewAllText = "查看全部";

    public static int accentColor = 0xFFE60012;
    public static int backgroundColor = 0xFFF2F2F2;
    public static int buttonTextColor = 0xFFFFFFFF;
    public static int cancelTextColor = 0xFF333333;
    public static int colorBackground = 0xFFFFFFFF;
    public static int confirmTextColor = 0xFFFFFFFF;
    public static int detailTextColor = 0xFF666666;
    public static int headerTextColor = 0xFF333333;
    public static int hintColor = 0xFF999999;
    public static int hintTextColor = 0xFF999999;
    public static int itemTextColor = 0xFF333333;
    public static int labelColor = 0xFF333333;
    public static int labelTextColor = 0xFF333333;
    public static int lineColor = 0xFFD0D0D0;
    public static int linkTextColor = 0xFF1A5FB4;
    public static int messageTextColor = 0xFF333333;
    public static int pageBackgroundColor = 0xFFF2F2F2;
    public static int primaryButtonTextColor = 0xFFFFFFFF;
    public static int primaryTextColor = 0xFF333333;
    public static int secondaryButtonTextColor = 0xFF333333;
    public static int secondaryTextColor = 0xFF666666;
    public static int tipTextColor = 0xFF888888;
    public static int titleColor = 0xFF333333;
    public static int toggleTextColor = 0xFF1A5FB4;

    public static int buttonLeftMargin = 20;
    public static int buttonRightMargin = 20;
    public static int buttonTextSize = 18;
    public static int cardRadius = 8;
    public static int detailTextSize = 14;
    public static int expiryLabelSize = 14;
    public static int gapSize = 10;
    public static int headerTextSize = 18;
    public static int inputSize = 16;
    public static int inputTextSize = 16;
    public static int itemTextSize = 15;
    public static int labelSize = 15;
    public static int labelTextSize = 15;
    public static int loadingTextSize = 16;
    public static int messageMarginBottom = 15;
    public static int messageMarginHorizontal = 15;
    public static int messageMarginTop = 15;
    public static int messageTextSize = 15;
    public static int optionTextSize = 15;
    public static int remainingAmountTextSize = 13;
    public static int smallTextSize = 12;
    public static int tipTextSize = 13;

    public static float[] cornerRadii = {8, 8, 8, 8, 8, 8, 8, 8};
    public static float[] headerRadii = {8, 8, 8, 8, 0, 0, 0, 0};
    public static float[] rowRadii = {0, 0, 0, 0, 8, 8, 8, 8};

    private Strings() {
    }
}
