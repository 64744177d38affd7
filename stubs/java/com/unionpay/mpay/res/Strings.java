package com.unionpay.mpay.res;

/**
 * Stand-in for the quick-pay pages' text table (not in the checkout; the pages name it Strings and
 * Texts, one table): labels, prompts, the input rules with their messages, and the messages for
 * the error codes of the pages and the payment network.
 */
public final class Strings {

    public static final Strings instance = new Strings();

    public String loadingText = "正在处理，请稍候...";
    public String agreementLabel = "<u>《银联快捷支付服务协议》</u>";
    public String agreementTitle = "银联快捷支付服务协议";
    public String otherOptionsLabel = "其他方式";
    public String boundCardTitle = "已绑定的银行卡";
    public String boundCardHint = "点击卡号选择银行卡，点击右侧图标解除绑定";
    public String alertMessage = "是否继续使用银联快捷支付？";
    public String confirmText = "继续支付";
    public String cancelText = "放弃支付";
    public String agreementRequiredText = "请阅读并同意服务协议";
    public String topTip = "请选择银行卡，获取并输入短信验证码";
    public String agreementIntro = "同意";
    public String linkPageTitle = "银联在线支付";
    public String payButtonText = "确认支付";
    public String bindCardButtonText = "添加银行卡";
    public String cancelledText = "已取消";
    public String loginTip = "请输入开通快捷支付的手机号和短信验证码";
    public String loginButtonText = "登录";
    public String registerText = "开通银联快捷支付";
    public String doneButtonText = "完成";
    public String sendCodeText = "获取验证码";

    /** Field type, the rule its value must match, and the message when it doesn't. */
    public String[][] fieldRules = {
        {"pan", "\\d{13,19}", "请输入正确的银行卡号"},
        {"mobile", "1\\d{10}", "请输入正确的手机号"},
        {"sms", "\\d{6}", "请输入6位短信验证码"},
        {"cvn2", "\\d{3}", "请输入卡背面的3位安全码"},
        {"expire", "\\d{4}", "请输入4位有效期（月月年年）"},
    };

    /** By code; 1 stands for any code without its own message. */
    public String[] errors = {
        null,
        "交易失败，请稍后再试",
        "支付请求未被受理，请检查后重试",
        "短信验证码错误",
        "暂不支持该银行卡",
        "该手机号未开通银联快捷支付",
    };

    public String timeoutText = "交易结果查询超时，请稍后查看订单状态";

    public String errorText(int code) {
        return code == 19 ? timeoutText : code > 0 && code < errors.length ? errors[code] : errors[1];
    }
}
