/*
 * Recognizes a bank card in a still bitmap with the native library and fills an EXBankCardInfo.
 * Built with a Context, it serves recognizeImage, which runs synchronously and returns a new
 * result object. Built with a CardRecoActivity, pickImage opens the gallery. handlePickedImage
 * then decodes the chosen image at reduced size and runs recognize on a worker thread. After that
 * the handler dismisses the progress dialog and passes the outcome to activity.onPhotoResult. The
 * fields recognized, cardInfo and photoBitmap carry state from the worker to the handler.
 */
package dalravex.bankcard;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;

/**
 * 银行卡图片识别
 */
class BankPhoto {
    public static final String TAG = "BankPhoto";
    public boolean recognized;
    public CardRecoActivity activity;
    public Bitmap photoBitmap = null;
    public EXBankCardInfo cardInfo;
    public ProgressDialog progressDialog;
    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so
     * BankPhoto must be created on the UI thread for the dialog and activity calls here.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 使之消失
            progressDialog.dismiss();
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap = null;
            }
            // A successful result is kept, while a failed one is reported and then cleared, so the
            // next recognize call creates a new object.
            if (recognized) {
                if (cardInfo != null) {
                    activity.onPhotoResult(recognized, cardInfo);
                }
            } else {
                if (cardInfo != null) {
                    activity.onPhotoResult(recognized, cardInfo);
                    cardInfo = null;
                }
            }
        }
    };

    public BankPhoto(Context context) {
        // The native signature check runs on every construction, before any recognition.
        EXBankCardReco.nativeCheckSignature(context);
    }

    public BankPhoto(CardRecoActivity activity) {
        this.activity = activity;
        EXBankCardReco.nativeCheckSignature(activity.getApplicationContext());
        // Only this constructor creates cardInfo up front; recognize creates one when it is
        // missing.
        cardInfo = new EXBankCardInfo();
    }

    /**
     * 对指定图片进行识别
     *
     * @param bitmap Bitmap对象
     */
    public final void recognize(Bitmap bitmap) {
        if (cardInfo == null) {
            cardInfo = new EXBankCardInfo();
        }
        // nRetBufLens[0] receives the length of the text result in cardInfoBuf, and rgCardLocation
        // receives the card's left, top, right and bottom edges.
        byte[] cardInfoBuf = new byte[4096];
        int[] nRetBufLens = new int[16];
        int[] rgCardLocation = new int[4];
        int processType = 1;

        Bitmap card = EXBankCardReco.nativeRecoStillImage2(bitmap, processType, 1, cardInfoBuf, 4096, nRetBufLens, rgCardLocation);
        // 裁切失败时保留原识别图片
        Bitmap cardBitmap = card;
        if (card != null) {
            try
            {
                // For a location of {10, 20, 410, 270} this cuts a 400x250 region at (10, 20). An
                // out-of-bounds rectangle throws, and the uncropped card image is kept.
                cardBitmap = Bitmap.createBitmap(card, rgCardLocation[0], rgCardLocation[1], rgCardLocation[2] - rgCardLocation[0], rgCardLocation[3] - rgCardLocation[1]);
            }
            catch (Exception e)
            {

            }
        }
        Log.i(TAG, "rect:" + rgCardLocation[0] + "*" + rgCardLocation[1] + "*" + rgCardLocation[2] + "*" + rgCardLocation[3]);
        // Parsing needs both text from the native call and a card image.
        if (nRetBufLens[0] > 0 && cardBitmap != null) {
            recognized = EXBankCardReco.parseCardInfo(cardInfoBuf, nRetBufLens[0], cardInfo);
            // In full-screen mode the whole input bitmap is stored as cardImage instead of the
            // crop.
            if(BankManager.getInstance().isFullScreen()){
                cardInfo.cardImage = bitmap;
            }
            else{
                cardInfo.cardImage = cardBitmap;
            }
            if(recognized)
            {
                if(cardInfo.fullImage!=null && !cardInfo.fullImage.isRecycled()){
                    cardInfo.fullImage = null;
                }
                cardInfo.fullImage = bitmap;
            }
        } else {
            recognized = false;
            if(cardInfo.fullImage!=null && !cardInfo.fullImage.isRecycled()){
                cardInfo.fullImage = null;
            }
            // On failure the input bitmap is still kept as fullImage so the activity can show it.
            cardInfo.fullImage = bitmap;
        }
    }

    public EXBankCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * 从相册选取图片
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0x1024);
    }

    public void handlePickedImage(Intent data) {
        // data must carry a URI, because it is dereferenced without a check.
        Uri selectedImage = data.getData();
        DebugLog.info(selectedImage.toString());
        ContentResolver cr = activity.getContentResolver();
        try {
            // The first pass decodes only the bounds, and the second decodes pixels with a sample
            // size worked out from them.
            int MAX_BMAP_SIDE = 500;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = cr.openInputStream(selectedImage)) {
                BitmapFactory.decodeStream(in, null,
                        opts);
            }
            int height = opts.outHeight;
            int width = opts.outWidth;
            DebugLog.debug(" width: " + width + " heigth:" + height);
            int scaleFactor = 1;
            // A 3000x1500 image has a shortest side of 1500, which is over 1000, so the factor is
            // 1500 / 500 = 3; an image whose shortest side is 900 stays at 1.
            if (Math.min(width, height) > MAX_BMAP_SIDE * 2) {
                scaleFactor = (int) (Math.min(width, height) * 1.0F / MAX_BMAP_SIDE);
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scaleFactor;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (InputStream in = cr.openInputStream(selectedImage)) {
                photoBitmap = BitmapFactory.decodeStream(in, null, opts);
            }

            if (photoBitmap != null) {
                DebugLog.debug("size: " + photoBitmap.getByteCount() + " width: " + photoBitmap.getWidth() + " heigth:" + photoBitmap.getHeight() + "inSampleSize:" + scaleFactor);
                progressDialog = ProgressDialog.show(activity, null, "正在识别，请稍候");
                // Recognition runs off the UI thread, and the empty message brings the result back
                // to the handler.
                new Thread() {
                    @Override
                    public void run() {
                        recognize(photoBitmap);
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }
    }

    /**
     * 对给定的图片进行识别
     * @param bitmap    实例Bitmap对象
     * @return EXBankCardInfo对象
     */
    public EXBankCardInfo recognizeImage(Bitmap bitmap) {
        // A new result object is made on each call, and the recognized field is also updated. A
        // failed crop leaves cardBitmap null, which counts as failure, unlike in recognize.
        EXBankCardInfo cardInfoObj = new EXBankCardInfo();
        byte[] cardInfoBuf = new byte[4096];
        int[] nRetBufLens = new int[16];
        int[] rgCardLocation = new int[4];
        int processType = 1;

        Bitmap card = EXBankCardReco.nativeRecoStillImage2(bitmap, processType, 1, cardInfoBuf, 4096, nRetBufLens, rgCardLocation);
        Bitmap cardBitmap = null;
        if (card != null) {
            try
            {
                cardBitmap = Bitmap.createBitmap(card, rgCardLocation[0], rgCardLocation[1], rgCardLocation[2] - rgCardLocation[0], rgCardLocation[3] - rgCardLocation[1]);
            }
            catch (Exception e)
            {

            }
        }
        if (nRetBufLens[0] > 0 && cardBitmap != null) {
            recognized = EXBankCardReco.parseCardInfo(cardInfoBuf, nRetBufLens[0], cardInfoObj);
            cardInfoObj.cardImage = cardBitmap;
            if(bitmap != null && !bitmap.isRecycled()){
                cardInfoObj.fullImage = bitmap;
            }
        } else {
            recognized = false;
            if(bitmap != null && !bitmap.isRecycled()){
                cardInfoObj.fullImage = bitmap;
            }
        }
        return cardInfoObj;
    }
}
