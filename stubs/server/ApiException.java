// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): a business error, sent back as
// {"status":"ERROR","errorCode":code,"errorMsg":message}.
package server;

public class ApiException extends Exception {

    static final String NOT_SIGNED_IN = "UC00101";
    static final String BAD_PARAM = "21900001";
    static final String NOT_FOUND = "21900100";
    static final String NO_PERMISSION = "21900101";
    static final String ORDER_NOT_PAYABLE = "21900201";
    static final String ORDER_EXPIRED = "21900202";
    static final String WRONG_PASSWORD = "21900203";
    static final String BALANCE_TOO_LOW = "21900204";
    static final String NO_PASSWORD = "21900205";
    static final String CARD_NOT_USABLE = "21900206";
    static final String AMOUNT_MISMATCH = "21900207";
    static final String NOT_ONLINE_PAY = "21900208";
    static final String ORDER_NOT_CLOSABLE = "21900209";
    static final String DUPLICATE_EVALUATION = "21900253";
    static final String NOT_EVALUABLE = "21900254";
    static final String STALE_VERSION = "21900301";
    static final String COMPANY_BALANCE_TOO_LOW = "21900302";
    static final String DUPLICATE_DRIVER = "21900303";
    static final String PASSWORD_FORMAT = "21900304";
    static final String PAY_CODE_INVALID = "21900401";
    static final String REFUND_NOT_ALLOWED = "21900402";

    final String code;

    ApiException(String code, String message) {
        super(message);
        this.code = code;
    }
}
