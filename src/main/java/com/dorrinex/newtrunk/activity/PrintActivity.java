/*
 * Shows the signed-in user's QR code and prints the typed text followed by a QR code through
 * mIzkcService, a print service object held by the base class. The button handler sends the text
 * as UTF-8, then a QR image built by the service, then two line feeds. A background thread started
 * in onCreate checks the service once a second while detectFlag is set; onResume sets it. The flag
 * is cleared once the firmware version is non-empty, or after a timeout that also posts message 22
 * to the base handler. onMessageReceived shows toasts for codes 17, 18, 21 and 22, and onDestroy
 * stops the thread by clearing runFlag.
 */
package com.dorrinex.newtrunk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.QRCodeUtil;

import java.nio.charset.StandardCharsets;

public class PrintActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private EditText edittext_print;
    private ImageView codeImg;
    private Bitmap mBitmip;
    /**
     * Keeps the detect thread's loop running; onDestroy clears it so the loop exits on its next
     * pass.
     */
    private boolean runFlag = true;
    /**
     * Written on the UI thread in onResume and on the detect thread when detection ends, so each
     * return to the foreground starts a new round of checks.
     */
    private boolean detectFlag = false;
    /**
     * 脱机连不上打印机30秒超时 30000ms
     */
    private final float PINTER_LINK_TIMEOUT_MAX = 30 * 1000;
    private String android_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_layout);
        initTitleViews();
        titleCenterText.setText("");
        android_id = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);

        edittext_print = (EditText) findViewById(R.id.print_edit);
        codeImg = (ImageView) findViewById(R.id.code_img);
        // Only users whose identity is "1" see the QR code on screen, but mBitmip below is built
        // for every user.
        if ("1".equals(LoginManager.getUserInfo().getIdentity())) {
            QRCodeUtil.createQRImage("mineCode@" + LoginManager.getUserInfo().getId() + "", 320, 320, null, codeImg);
        }
        mBitmip = QRCodeUtil.getBitmip("mineCode@" + LoginManager.getUserInfo().getId() + "", 320, 320, null);

        edittext_print.setText("");
        Button button_print = (Button) findViewById(R.id.button_print);
        button_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String print_word = edittext_print.getText().toString();
                try {
                    byte[] buffer = print_word.getBytes(StandardCharsets.UTF_8);
                    // An empty payload goes out on the "print" channel before the text itself.
                    mIzkcService.sendRAWData("print", new byte[]{});
                    mIzkcService.sendRAWData("print", buffer);
                    // This local bitmap hides the field; the printed QR comes from the service's
                    // own createQRCode, not from mBitmip.
                    Bitmap mBitmip = mIzkcService.createQRCode("mineCode@" + LoginManager.getUserInfo().getId() + "", 320, 320);
                    mIzkcService.printImageGray(mBitmip);
                    String NEXT_LINE = "\n\n";
                    // Two line feeds follow the image so the printed code is not left at the edge
                    // of the output.
                    mIzkcService.sendRAWData("print", NEXT_LINE.getBytes(StandardCharsets.UTF_8));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        //开启检测打印机的线程
        detectThread = new DetectPrinterThread();
        detectThread.start();

    }


    /**
     * Sends four empty payloads with 100 ms pauses, so it blocks the calling thread for at least
     * 400 ms.
     */
    public void permitPrint() throws RemoteException {
        // 连续发送四次打印许可
        mIzkcService.sendRAWData("", new byte[]{});
        SystemClock.sleep(100);
        mIzkcService.sendRAWData("", new byte[]{});
        SystemClock.sleep(100);
        mIzkcService.sendRAWData("", new byte[]{});
        SystemClock.sleep(100);
        mIzkcService.sendRAWData("", new byte[]{});
        SystemClock.sleep(100);
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        switch (msg.what) {
            case 21:
                String macAddress = (String) msg.obj;
                Toast.makeText(this, "printer link success", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                Toast.makeText(this, "printer link timeout", Toast.LENGTH_SHORT).show();
                break;
            case 18:
                Toast.makeText(this, " service bind fail", Toast.LENGTH_SHORT).show();
                break;
            case 17:
                Toast.makeText(this, "service bind success", Toast.LENGTH_SHORT).show();
                try {
                    // Module flag 8 is set only after a successful bind; if the call fails, the
                    // error is only logged.
                    mIzkcService.setModuleFlag(8);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测打印机线程
     */
    DetectPrinterThread detectThread;

    class DetectPrinterThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (runFlag) {
                float currentTimeMills = SystemClock.currentThreadTimeMillis();
                if (detectFlag) {
                    try {
                        // The check is skipped while the service is not bound yet, and polling
                        // carries on.
                        if (mIzkcService != null) {
                            // An empty firmware version is treated as no printer link: the module
                            // flag is reset to 0 and polling continues; any non-empty version ends
                            // detection.
                            if (TextUtils.isEmpty(mIzkcService.getFirmwareVersion1())) {
                                mIzkcService.setModuleFlag(0);
                                // 搜索超过30秒未连上
                                if (SystemClock.currentThreadTimeMillis() - currentTimeMills > PINTER_LINK_TIMEOUT_MAX) {
                                    detectFlag = false;
                                    sendEmptyMessageToHandler(22);
                                }
                            } else {
                                detectFlag = false;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // SystemClock.sleep ignores interrupts, so the interrupt from onDestroy does not
                // cut this pause short; the loop stops when it next reads runFlag.
                SystemClock.sleep(1000);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        detectFlag = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        runFlag = false;
        detectThread.interrupt();
        detectThread = null;
    }
}
