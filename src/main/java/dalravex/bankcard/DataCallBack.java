package dalravex.bankcard;

import android.graphics.Bitmap;

/**
 * 银行卡识别结果回调接口
 *
 */
public interface DataCallBack {

    /**
     * 回调标记值
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * These values are the resultCode values that BankManager.dispatchResult maps to these
     * callbacks. -2 may still pass a null image when none was captured.
     */
    public static final int RESULT_PARTIAL = 1;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_FAILED_WITH_IMAGE = -2;
    /**
     * 识别回调
     * @param resultCode    返回码，0-成功识别
     * @param bankCardInfo  识别结果dataInfo描述
     */
    public void onRecognized(int resultCode, EXBankCardInfo bankCardInfo);

    /**
     * 识别失败回调
     * @param errorCode     错误代码，-2时有识别图片信息，否则为空
     * @param errorImage    错误图片信息
     */
    public void onRecognitionFailed(int errorCode, Bitmap errorImage);

    /**
     * 识别状态回调
     * @param streamCode    数据流标记
     */
    public void onStreamStatus(int streamCode);

    /**
     * 相机无法使用，通知用户使用其他方式
     */
    public void onCameraUnavailable();
}
