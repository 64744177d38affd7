package com.unionpay.uppay.util;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.OrderInfo;
import com.unionpay.uppay.model.SessionInfo;
import com.unionpay.uppay.model.TransactionData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UnionPay card engine and payment network (its native library, SD-card secure
 * element and servers can't be had). It works from its input: the order for a trade number is the
 * one the shop server made it for (Pay/unionPayTrade); a card is known by its number's first six
 * digits from a small table of banks and card types; the SMS code sent to a phone is 123456, as the
 * shop server's codes; there is no SD card (powerOn answers false) unless a test put one in with
 * setSdCardForTest. A purchase is declined unless a test has called setPaidForTest(true).
 */
public class PayEngine {

    /** The payment network's address: the shop server stand-in, which made the trade numbers. */
    static final String NETWORK = "http://api.fashion-shop.example/api.php/";

    /** First six digits, bank and card type of the cards the network knows. */
    static final String[][] BANKS = {
        {"622202", "中国工商银行", "DebitCard"},
        {"622848", "中国农业银行", "DebitCard"},
        {"621700", "中国建设银行", "DebitCard"},
        {"622588", "招商银行", "CreditCard"},
        {"436742", "中国建设银行", "CreditCard"},
        {"620009", "中国银行", "PrepaidCard"},
    };

    static final String SMS_CODE = "123456";

    /** Amounts from this on (in fen) need the phone check. */
    static final String LIMIT = "100000";

    /** Cards bound after a payment, by their unique id: number and phone. */
    private static final Map<String, String[]> boundCards = new HashMap<String, String[]>();

    static boolean paid;

    /** The bank cards on the SD card a test put in (number, PIN, balance in fen); none: no SD card. */
    private static final List<String[]> sdCards = new ArrayList<String[]>();

    private final int[] pinKey = new int[6];

    private String message = "";

    private int code;

    private TransactionData order;

    private String cardNumber, phone, bankName, cardType, smsPhone;

    /** Only tests call this: makes every later UnionPay purchase answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Only tests call this: the network forgets bound and unbound cards, as the shop server's reset does its trades. */
    public static void resetForTest() {
        boundCards.clear();
        sdCards.clear();
        QuickPayNetwork.seed();
    }

    /** Only tests call this: puts an SD card with these bank cards ({number, PIN, balance in fen}) in the device. */
    public static void setSdCardForTest(String[]... cards) {
        sdCards.clear();
        for (String[] card : cards) {
            sdCards.add(card.clone());
        }
    }

    /** A request to the payment network, with timeouts, as the plugin's threads wait on it. */
    static HttpURLConnection open(String path) throws java.io.IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(NETWORK + path).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    /** The payment network's order for the trade number, in the plugin's order form (amounts in fen). */
    public static TransactionData requestOrder(String tn, boolean testMode) throws Exception {
        HttpURLConnection c = open("Pay/unionPayTrade?tn=" + URLEncoder.encode(tn, "UTF-8"));
        JSONObject trade;
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;) {
                out.write(b, 0, n);
            }
            trade = new JSONObject(out.toString("UTF-8"));
        }
        TransactionData t = new TransactionData();
        t.setTestMode(testMode);
        if (!trade.has("order_sn")) {
            return t;
        }
        t.setVersion("1.0.0");
        t.setSignature("Purchase");
        t.setSignMethod("01");
        t.setBizType("000201");
        t.setAccessType("0");
        t.setChannelType("08");
        t.setCurrencyCode("156");
        t.setPayMode("1");
        t.setTransId(tn);
        t.setTraceNo(tn);
        t.setMerchantId("898000000000001");
        t.setSubject(trade.getString("merchant"));
        t.setOrderId(trade.getString("order_sn"));
        t.setOrderDesc(trade.getString("order_desc"));
        t.setTxnAmount(trade.getString("txn_amount"));
        t.setTxnTime(trade.getString("txn_time"));
        t.setBackUrl(NETWORK + "Pay/unionPayNotify");
        return t;
    }

    public void initJNIEnv(Activity activity, boolean testMode, int envMode) {
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < pinKey.length; i++) {
            pinKey[i] = random.nextInt(10);
        }
    }

    /** The SD-card secure element answers only when a test put an SD card in. */
    public boolean powerOn() {
        return !sdCards.isEmpty() || fail(Operation.DO_NOTHING.code, Strings.POWER_ON_FAILED);
    }

    public void powerDown() {
    }

    /** Takes the order; a bound card (its id in reqReserved) must be one the network knows. */
    public int init(TransactionData transaction, String model, String brand, String deviceInfo, int transType) {
        order = transaction;
        String bound = transaction.getReqReserved();
        if (bound != null) {
            String[] card = boundCards.get(bound);
            if (card == null) {
                return fail(Operation.BINDING_INVALID.code, "绑定的银行卡已失效，请重新输入卡号") ? 0 : -1;
            }
            setCard(card[0]);
            phone = card[1];
        }
        return 0;
    }

    public String getResponseMsg(int[] codeOut) {
        codeOut[0] = code;
        return message;
    }

    public String getUpgradeURL() {
        return null;
    }

    public String getLimitedAmout() {
        return LIMIT;
    }

    public String getMerchantRemainingAmount() {
        return LIMIT;
    }

    public String getPhoneNumber() {
        return phone;
    }

    /** The card number as screens show it: first six and last four digits. */
    public String getCardNumber() {
        return cardNumber == null ? null : mask(cardNumber);
    }

    /** The SD card's bank cards, each by its index: bank, number as screens show it, and type. */
    public boolean getBankCardList(Context context, List cards, SessionInfo session) {
        for (int i = 0; i < sdCards.size(); i++) {
            String[] bank = bank(sdCards.get(i)[0]);
            cards.add(new IconInfo(i, bank[1], mask(sdCards.get(i)[0]), bank[2], null, null));
        }
        return !sdCards.isEmpty();
    }

    /** Looks the card up by its number, once the phone has the SMS code the network sent it. */
    public int requestCardInfo(String pan, String phoneNumber, String sms) {
        if (smsPhone == null || !smsPhone.equals(phoneNumber) || !SMS_CODE.equals(sms)) {
            return fail(Operation.SHOW_CARD_INFO.code, "短信验证码错误") ? 0 : -1;
        }
        if (!setCard(pan.replace(" ", ""))) {
            return fail(Operation.SHOW_CARD_INFO.code, "暂不支持该银行卡") ? 0 : -1;
        }
        phone = phoneNumber;
        return 0;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public byte[] getBankLogo() {
        return null;
    }

    public int sendMobileVerifyCode(String phoneNumber) {
        smsPhone = phoneNumber;
        return 0;
    }

    public int verifySmsCode(String phoneNumber, String sms) {
        if (smsPhone == null || !smsPhone.equals(phoneNumber) || !SMS_CODE.equals(sms)) {
            return fail(Operation.SHOW_LOGIN.code, "短信验证码错误") ? 0 : -1;
        }
        return 0;
    }

    /**
     * Pays the order with the chosen card: a debit or prepaid card needs its 6-digit password, a
     * credit card its CVN2 and expiry. The bank declines unless a test set paid.
     */
    public int purchase(String purchaseParams, OrderInfo info) {
        if (info.getDetail() != null && boundCards.containsKey(info.getDetail())) {
            setCard(boundCards.get(info.getDetail())[0]);
        }
        if (order == null || cardNumber == null) {
            return fail(Operation.PAY_FAIL.code, Strings.PAA_INVALID_MESSAGE) ? 0 : -1;
        }
        if ("CreditCard".equals(cardType) ? info.getCvn2() == null || info.getCvn2().length() != 3
                || info.getExpireDate() == null || info.getExpireDate().length() != 4
                : info.getPassword() == null || info.getPassword().length() != 6) {
            return fail("CreditCard".equals(cardType) ? Operation.SHOW_SMS_CODE.code : Operation.SHOW_PASSWORD.code,
                    "银行卡信息有误，请重新输入") ? 0 : -1;
        }
        if (!paid) {
            return fail(Operation.PAY_FAIL.code, "交易失败：银行拒绝，未扣款") ? 0 : -1;
        }
        return 0;
    }

    /** Pays from the SD card's bank card with its PIN (the plugin hands it in as card). */
    public boolean remotePurchase(TransactionData transaction, int cardCode, String card, String orderNo,
            SessionInfo session) {
        return sdPay(transaction, cardCode, card, session);
    }

    public boolean remotePreAuth(TransactionData transaction, int cardCode, String card, String orderNo,
            SessionInfo session) {
        return sdPay(transaction, cardCode, card, session);
    }

    /** The balance of the SD card's bank card cid, once its PIN is right. */
    public boolean balanceEnquiry(String account, String cid, String pwd, String orderNo, SessionInfo session) {
        String[] card = sdCard(Integer.parseInt(cid), pwd, session);
        if (card == null) {
            return false;
        }
        session.balance = FormatUtil.formatAmount(card[2]) + Strings.amountUnit;
        return true;
    }

    public String[] getCreditCardBankList() {
        return banks("CreditCard");
    }

    public String[] getDebitCardBankList() {
        return banks("DebitCard");
    }

    public String[] getPrepaidCardBankList() {
        return banks("PrepaidCard");
    }

    /** The id under which the network remembers the card just paid with, for a later payment. */
    public String getAccountUniqueID() {
        String id = "UID" + Integer.toHexString((cardNumber + phone).hashCode());
        boundCards.put(id, new String[] {cardNumber, phone});
        return id;
    }

    /** One PIN digit at a position, as the keypad keeps it until the confirm. */
    public String encryptPwdOnce(int position, int digit) {
        return String.valueOf((digit + pinKey[position]) % 10);
    }

    public String decryptPwd(int position, String digit) {
        return String.valueOf((Integer.parseInt(digit) + 10 - pinKey[position]) % 10);
    }

    private boolean setCard(String pan) {
        String[] bank = bank(pan);
        if (bank != null) {
            cardNumber = pan;
            bankName = bank[1];
            cardType = bank[2];
        }
        return bank != null;
    }

    private static String[] bank(String pan) {
        for (String[] bank : BANKS) {
            if (pan.length() >= 13 && pan.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private static String mask(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /** The amount must be within the card's balance, which it lowers once the bank pays (only when a test set paid). */
    private boolean sdPay(TransactionData transaction, int cardCode, String pin, SessionInfo session) {
        String[] card = sdCard(cardCode, pin, session);
        if (card == null) {
            return false;
        }
        long amount = Long.parseLong(transaction.getTxnAmount());
        if (amount > Long.parseLong(card[2])) {
            return sdFailure(session, Operation.PAY_FAIL.code, "余额不足");
        }
        if (!paid) {
            return sdFailure(session, Operation.PAY_FAIL.code, "交易失败：银行拒绝，未扣款");
        }
        card[2] = String.valueOf(Long.parseLong(card[2]) - amount);
        setCard(card[0]);
        return true;
    }

    /** The SD card's bank card by its index (as the card list gave it); null, with the session's answer, for a wrong PIN. */
    private static String[] sdCard(int code, String pin, SessionInfo session) {
        if (!sdCards.get(code)[1].equals(pin)) {
            sdFailure(session, Operation.SHOW_PASSWORD.code, "密码错误，请重新输入");
            return null;
        }
        return sdCards.get(code);
    }

    private static String[] banks(String type) {
        List<String> names = new ArrayList<String>();
        for (String[] bank : BANKS) {
            if (bank[2].equals(type) && !names.contains(bank[1])) {
                names.add(bank[1]);
            }
        }
        return names.toArray(new String[0]);
    }

    private static boolean sdFailure(SessionInfo session, int errorCode, String message) {
        session.errorCode = errorCode;
        session.message = message;
        return false;
    }

    /** Keeps the answer for getResponseMsg; always false. */
    private boolean fail(int responseCode, String responseMessage) {
        code = responseCode;
        message = responseMessage;
        return false;
    }
}
